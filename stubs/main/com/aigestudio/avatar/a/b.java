/*
 * Stand-in for the com.aigestudio.avatar library (not served): dp/px maths, under the obfuscated
 * name its callers write.
 */
package com.aigestudio.avatar.a;

import android.content.Context;

import com.aigestudio.avatar.utils.DisplayUtils;

public class b {

    /** dp to px. */
    public static int a(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
