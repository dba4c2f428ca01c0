/*
 * A TextView that treats every text it receives as HTML, converting it with Html.fromHtml before
 * the normal setText stores it.
 */
package com.daldevel.android.wifip2p;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The one-argument setText and the XML text attribute also pass through here.
        super.setText(Html.fromHtml(text.toString()), type);
    }

}
