/*
 * Shows a dialog fragment with a title, a prefilled editable text field and two buttons.
 * newInstance stores the texts as a serializable DialogExtra under the "data" argument key, and
 * onViewCreated reads them back into the views. A click on either button reports to the optional
 * listener set through setCallback, then closes the dialog.
 */
package com.daldevel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldevel.ui.R;

import java.io.Serializable;

/**
 * 带输入框的两个按钮对话框
 */
public class EditDialog extends DialogFragment implements View.OnClickListener{
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;
    private EditText contentEdit;

    /**
     * Kept only in this field and not in the arguments bundle. It stays null until setCallback is
     * called on this instance, and onClick skips a null callback.
     */
    private EditDialogListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_two_green_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmButton = (Button) findView(R.id.btn_confirm);
        cancelButton = (Button) findView(R.id.btn_cancel);
        titleView = (TextView) findView(R.id.title);
        contentEdit = (EditText) findView(R.id.edit_text);
        // Requires the "data" argument that only newInstance puts in. A dialog made with the bare
        // constructor has no arguments and fails here.
        DialogExtra extra = (DialogExtra) getArguments().getSerializable("data");
        titleView.setText(extra.title);
        confirmButton.setText(extra.okBtn);
        cancelButton.setText(extra.cancelBtn);
        contentEdit.setText(extra.content);
        // Puts the cursor after the prefilled text. For example, content "abc" gives selection 3.
        contentEdit.setSelection(contentEdit.getText().length());
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * getView returns the view from onCreateView, so this helper works only from onViewCreated
     * onwards.
     */
    private View findView(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            if (callback != null) {
                // Sends the text as it is now in the field, which may differ from the prefilled
                // content.
                callback.onConfirm(contentEdit.getText().toString());
            }
        } else if (id == R.id.btn_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }
        // Runs for every click routed here, whether or not a callback exists.
        dismiss();
    }

    public void setCallback(EditDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before any content is added to the window, so it belongs here,
        // before the fragment attaches its view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Serializable so it can travel in the arguments Bundle and survive fragment recreation.
     */
    private static class DialogExtra implements Serializable{
        public String title;
        public String okBtn;
        public String cancelBtn;
        public String content;
    }

    public static EditDialog newInstance(DialogExtra extra) {
        EditDialog dialog = new EditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", extra);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The button labels come from the cancel and ok string resources. Note the parameter order:
     * content first, then title.
     */
    public static EditDialog newInstanceWithText(Context context,
            String content, String title) {
        DialogExtra extra = new DialogExtra();
        extra.cancelBtn = context.getString(R.string.cancel);
        extra.okBtn = context.getString(R.string.ok);
        extra.title = title;
        extra.content = content;
        return newInstance(extra);
    }

    /**
     * 监听器
     */
    public interface EditDialogListener {
        void onConfirm(String content);

        void onCancel();
    }
}
