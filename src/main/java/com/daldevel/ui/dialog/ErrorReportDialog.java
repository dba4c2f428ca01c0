/*
 * Builds a dialog that cannot be cancelled and asks whether to send an error report. Builder
 * inflates the layout, puts the app's label into the tips text, and shows the error text in place
 * of the tips when the earlier report failed. Each of the two actions runs its listener and then
 * dismisses the dialog.
 */
package com.daldevel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldevel.ui.R;

/**
 * 错误日志报告对话框
 */
public class ErrorReportDialog extends Dialog {
    public ErrorReportDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private TextView tipsView;
        private TextView errorView;
        private TextView sendView;
        private TextView noSendView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Both listeners are called without a null check, so each must be non-null or the matching
         * click throws.
         */
        public ErrorReportDialog build(boolean reportFailed,
                                       final ErrorReportListener noSendListener,
                                       final ErrorReportListener sendListener) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report_error, null);
            final ErrorReportDialog dialog = new ErrorReportDialog(context);
            dialog.setContentView(contentView);
            tipsView = contentView.findViewById(R.id.report_tips);
            errorView = contentView.findViewById(R.id.report_error);
            sendView = contentView.findViewById(R.id.send);
            noSendView = contentView.findViewById(R.id.no_send);
            // The app label comes from the PackageManager and fills the placeholder in the
            // god_sorry format string.
            tipsView.setText(context.getString(R.string.god_sorry, context.getApplicationInfo()
                    .loadLabel(context.getPackageManager()).toString()));
            // Only the true case changes visibility. When false, the tips and error views keep the
            // visibility set in the layout.
            if (reportFailed) {
                tipsView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendListener.onAction();
                    // The listener runs before dismiss, so it can still act while the dialog is
                    // showing.
                    dialog.dismiss();
                }
            });
            noSendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noSendListener.onAction();
                    dialog.dismiss();
                }
            });
            // Back presses and outside touches are both blocked, so only the send and no-send
            // views close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }
    }

    public interface ErrorReportListener {
        void onAction();
    }
}
