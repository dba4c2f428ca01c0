/*
 * Stand-in for the com.aigestudio.avatar library (not served): the logging switch, under the
 * obfuscated name its callers write.
 */
package com.aigestudio.avatar.a;

import com.aigestudio.avatar.utils.LogUtils;

public class c_2 {

    /** Turns the library's debug logging on or off. */
    public static void a(boolean enabled) {
        LogUtils.setEnabled(enabled);
    }
}
