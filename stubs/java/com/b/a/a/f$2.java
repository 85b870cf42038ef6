package com.b.a.a;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the rating library (obfuscated, not served): when the prompt is cancelled, starts
 * the tracking over if "TwoStageRateShouldRefreshOnPrimaryDISMISS" is set.
 */
public class f$2 implements DialogInterface.OnCancelListener {
    private final f prompt;

    public f$2(f prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Context context = prompt.g_3;
        if (g.a("TwoStageRateShouldRefreshOnPrimaryDISMISS", context, false)) {
            g.a("TWOSTAGESTOPTRACK", false, context);
            g.a("TWOSTAGELAUNCHCOUNT", 0, context);
            g.a("TWOSTAGEEVENTCOUNT", 0, context);
            g.a("TWOSTAGEINSTALLDATE", 0L, context);
        }
    }
}
