/*
 * Runs as an Activity styled as a dialog with a title, an optional "don't remind" checkbox and two
 * buttons. onCreate reads a DialogExtra from the Intent's "data" extra. A null title or a null
 * remind hides its part of the layout, and the subclass can also hide the checkbox group. On
 * confirm the checkbox state and the stored content go to the subclass, cancel calls onCancel, and
 * the activity then finishes. Two static factories build the extra for the receive-file and
 * transport-alert cases.
 */
package com.daldevel.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.core.BaseAppCompatActivity;
import com.daldevel.view.compat.CheckBoxCompat;

import java.io.Serializable;

/**
 * 底部两个主要的按钮，只包含标题与提示
 */
public abstract class PrimaryDialogActivity extends BaseAppCompatActivity implements
        View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private CheckBoxCompat remindCheckBox;
    private TextView titleView;
    private TextView remindView;
    /**
     * Never shown on screen. It is kept only so it can be handed to onConfirm.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_accept_file);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        remindCheckBox = findViewById(R.id.is_remind);
        titleView = findViewById(R.id.title);
        remindView = findViewById(R.id.no_remind);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        DialogExtra extra = (DialogExtra) getIntent().getSerializableExtra("data");
        // A null title hides the title view instead of showing empty text.
        if (extra.title != null) {
            titleView.setText(extra.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // A null remind hides the whole checkbox group, not just its label.
        if (extra.remind != null) {
            remindView.setText(extra.remind);
        } else {
            findViewById(R.id.check_box_group).setVisibility(View.GONE);
        }
        confirmButton.setText(extra.okBtn);
        cancelButton.setText(extra.cancelBtn);
        content = extra.content;
        // Runs after the remind check and can only hide, so a subclass can remove the checkbox
        // even when remind is set, but never bring it back.
        if (shouldHideRemindBox()) {
            findViewById(R.id.check_box_group).setVisibility(View.GONE);
        }
    }

    /**
     * fileName and size fill the weixin_send format string in that order. The lint annotation
     * silences the format-argument check on that call.
     */
    @SuppressLint("StringFormatMatches")
    public static DialogExtra getAcceptReceiveDialogExtra(Context context, String fileName,
                                                          String content, String size) {
        DialogExtra extra = new DialogExtra();
        extra.cancelBtn = context.getString(R.string.refuse);
        extra.okBtn = context.getString(R.string.accept);
        extra.title = String.format(context.getResources().getString(R.string.weixin_send),
                fileName, size);
        extra.remind = context.getString(R.string.not_remind);
        extra.content = content;
        return extra;
    }

    public static DialogExtra getTransportAlertDialogExtra(Context context) {
        DialogExtra extra = new DialogExtra();
        extra.cancelBtn = context.getString(R.string.keep_transport);
        extra.okBtn = context.getString(R.string.stop_transfer);
        extra.title = context.getString(R.string.transport_window_hint);
        // A null remind makes onCreate hide the checkbox group. The content "N/A" is what
        // onConfirm receives.
        extra.remind = null;
        extra.content = "N/A";
        return extra;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_cancel == id) {
            onCancel();
        } else if (R.id.btn_confirm == id) {
            // isChecked is read even when the checkbox group is hidden.
            onConfirm(remindCheckBox.isChecked(), content);
        }
        // Finishes after any click routed here, once the handler has returned.
        finish();
    }

    protected abstract void onConfirm(boolean isRemind, String content);

    protected abstract boolean shouldHideRemindBox();

    protected abstract void onCancel();

    /**
     * Private, so intents can only be filled through the two static factories, with the result put
     * under "data".
     */
    private static class DialogExtra implements Serializable {
        public String title;
        public String okBtn;
        public String cancelBtn;
        public String content;
        public String remind;
    }
}
