/*
 * Shows a dialog fragment with a title, a message and two buttons, where the confirm button is
 * tinted with the theme's primary color. The texts reach the fragment as a DialogExtra stored
 * under the "data" argument key by newInstance and are applied in onViewCreated. Either button
 * notifies the optional listener and then dismisses the dialog.
 */
package com.daldevel.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daldevel.ui.R;

import java.io.Serializable;

/**
 * 两个按钮的提示对话框，确认按钮使用主题色
 */
public class OpenNotifyDialog extends DialogFragment implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private TextView titleView;
    private TextView contentView;

    /**
     * Held only in memory, not in the arguments. It is null unless setCallback is called on this
     * instance, and null is checked before each call.
     */
    private OpenNotifyListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_two_red, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The tint is applied on every view creation, so it also survives recreation of the
        // fragment.
        confirmButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Needs the "data" argument put in by newInstance. Without it, extra is null and the
        // setText calls throw.
        DialogExtra extra = (DialogExtra) getArguments().getSerializable("data");
        titleView.setText(extra.title);
        confirmButton.setText(extra.okBtn);
        cancelButton.setText(extra.cancelBtn);
        contentView.setText(extra.content);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_cancel == id) {
            if (callback != null) {
                callback.onCancel();
            }
        } else if (R.id.btn_confirm == id) {
            if (callback != null) {
                callback.onConfirm();
            }
        }
        // Dismisses after any click handled here, whether or not a callback is set.
        dismiss();
    }

    public void setCallback(OpenNotifyListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must precede adding the content view, which is why it is done in onCreateDialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Public, so callers fill these fields themselves and pass the object to newInstance.
     */
    public static class DialogExtra implements Serializable {
        public String title;
        public String okBtn;
        public String cancelBtn;
        public String content;
    }

    public static OpenNotifyDialog newInstance(DialogExtra extra) {
        OpenNotifyDialog dialog = new OpenNotifyDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", extra);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 监听器
     */
    public interface OpenNotifyListener {
        void onConfirm();

        void onCancel();
    }
}
