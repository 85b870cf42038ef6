package com.b.a.a;

import android.content.Context;

/**
 * Stand-in for the rating library (obfuscated, not served): the two-stage rating prompt. It holds
 * no anonymous class, whose name would clash with the top-level f$1.
 */
public class f {
    /** The thresholds: launches (a_4), days since install (b), events (c) and a good rating (d). */
    public static class e {
        public int a_4 = 10;
        public int b = 3;
        public int c = 5;
        public float d = 4.0f;
    }

    public static final e e_3 = new e();

    public Context g_3;
    public com.b.a.a.a.c b_3 = new com.b.a.a.a.c();
    /** Receives a rating below the threshold with the typed thoughts. */
    public c h;
    /** Shows the prompt whatever the counters say. */
    public boolean f_3 = false;

    public static f a(Context context) {
        f prompt = new f();
        prompt.g_3 = context;
        return prompt;
    }
}
