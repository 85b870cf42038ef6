package com.b.a.a;

/**
 * Stand-in for the rating library (obfuscated, not served): the ids (a) and layouts (b) of its
 * prompt, kept in stubs/res.
 */
public final class d {
    public static final class a {
        public static final int tvRatePromptTitle = R.id.tvRatePromptTitle;
        public static final int rbRatePromptBar = R.id.rbRatePromptBar;
        public static final int ivAppIcon = R.id.ivAppIcon;
    }

    public static final class b {
        public static final int dialog_rate_initial = R.layout.dialog_rate_initial;
    }
}
