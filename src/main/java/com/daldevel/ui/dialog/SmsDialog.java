/*
 * Builds a green two-button dialog with the SMSDialog style. Builder.build inflates
 * dialog_two_green and keeps references to its title, content and two buttons. The setters and
 * getters then work on those views after build. No click listeners or dismiss logic are set up
 * here, so callers attach them through the button getters.
 */
package com.daldevel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevel.ui.R;

/**
 * 两个按钮的时候用这个对话框
 * 绿色
 */
public class SmsDialog extends Dialog {

    /**
     * themeResId is passed to Dialog. Builder always uses R.style.SMSDialog.
     */
    public SmsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private TextView titleView;
        private TextView contentView;
        private Button cancelButton;
        private Button confirmButton;

        /**
         * Each call creates a new dialog and replaces the stored view references. After that, the
         * setters and getters act on the most recently built dialog.
         */
        public SmsDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SmsDialog dialog = new SmsDialog(context,R.style.SMSDialog);
            View view = inflater.inflate(R.layout.dialog_two_green,null);
            titleView = view.findViewById(R.id.title);
            contentView = view.findViewById(R.id.content);
            cancelButton = view.findViewById(R.id.btn_cancel);
            confirmButton = view.findViewById(R.id.btn_confirm);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Returns null until build has run. This also applies to getConfirmButton.
         */
        public Button getCancelButton() {
            return cancelButton;
        }

        public Button getConfirmButton() {
            return confirmButton;
        }

        /**
         * The views are assigned only in build, so calling any of these setters before it throws
         * NullPointerException.
         */
        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setContent(String content) {
            contentView.setText(content);
        }

        public void setCancelText(String cancelText) {
            cancelButton.setText(cancelText);
        }

        public void setConfirmText(String confirmText) {
            confirmButton.setText(confirmText);
        }
    }
}
