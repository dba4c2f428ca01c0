package com.daldevel.view.compat;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * Check box that toggles on tap and tells its OnCheckListener only of the user's changes;
 * setChecked from code does not call the listener.
 */
public class CheckBoxCompat extends AppCompatCheckBox {

    private OnCheckListener onCheckListener;

    public CheckBoxCompat(Context context) {
        super(context);
    }

    public CheckBoxCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    @Override
    public void toggle() {
        super.toggle();
        if (onCheckListener != null) {
            onCheckListener.onCheck(isChecked());
        }
    }

    public interface OnCheckListener {
        void onCheck(boolean checked);
    }
}
