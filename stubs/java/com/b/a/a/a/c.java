package com.b.a.a.a;

/**
 * Stand-in for the rating library (obfuscated, not served): the prompt's texts and settings.
 */
public class c {
    /** The prompt's title. */
    public static String a = "How would you rate this app?";
    /** Whether back or an outside touch may cancel the prompt. */
    public boolean d = true;
}
