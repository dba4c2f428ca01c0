package com.daldevel.android.wifip2p;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

/**
 * Builds link text that opens a URL when tapped (with LinkMovementMethod on the TextView).
 */
public class LinkTextBuilder {

    public static CharSequence build(Context context, String url, String text) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new URLSpan(url), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }
}
