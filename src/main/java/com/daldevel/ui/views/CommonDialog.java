package com.daldevel.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevel.ui.R;

/**
 * 一个按钮的提示对话框（绿色），布局与 SmsDialog 相同，取消按钮隐藏
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * create() must be called before any setter or getter, since the views are only looked up
     * there.
     */
    public static class CommonDialogBuilder {
        private final Context context;
        private TextView titleView;
        private TextView messageView;
        private Button confirmButton;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context, R.style.SMSDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_green, null);
            titleView = (TextView) view.findViewById(R.id.title);
            messageView = (TextView) view.findViewById(R.id.content);
            confirmButton = (Button) view.findViewById(R.id.btn_confirm);
            view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            dialog.setContentView(view);
            return dialog;
        }

        public View getConfirmButton() {
            return confirmButton;
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        public void setConfirmText(String confirmText) {
            confirmButton.setText(confirmText);
        }
    }
}
