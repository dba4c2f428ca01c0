/*
 * Runs as an Activity styled as a dialog that offers root use, with a "don't remind" checkbox.
 * onCreate reads a DialogExtra from the launching Intent's "data" extra and fills the views from
 * it. A button click hands the checkbox state to the abstract handlers and then finishes the
 * activity. Subclasses supply the handlers, and newOpenRootInstance builds the extra from string
 * resources.
 */
package com.daldevel.ui.dialog;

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
 * 获取root对话框
 */
public abstract class OpenRootDialog extends BaseAppCompatActivity implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private TextView titleView;
    private TextView contentView;
    private TextView remindView;
    private CheckBoxCompat remindCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_root);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        remindView = findViewById(R.id.no_remind);
        remindCheckBox = findViewById(R.id.is_remind);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The launching Intent must carry a DialogExtra under "data". Otherwise extra is null and
        // the setText calls below throw.
        DialogExtra extra = (DialogExtra) getIntent().getSerializableExtra("data");
        titleView.setText(extra.title);
        confirmButton.setText(extra.okBtn);
        cancelButton.setText(extra.cancelBtn);
        contentView.setText(extra.content);
        remindView.setText(extra.remindText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_cancel == id) {
            // Passes the raw checked state. What it means is decided by the subclass's
            // onCancelClick.
            onCancelClick(remindCheckBox.isChecked());
        } else if (R.id.btn_confirm == id) {
            onOKClick(remindCheckBox.isChecked());
        }
        // finish runs after either handler and after any other click routed here.
        finish();
    }

    public static class DialogExtra implements Serializable {
        public String title;
        public String okBtn;
        public String cancelBtn;
        public String content;
        public String remindText;
    }

    /**
     * Returns only the extra. The caller must put it into the Intent under "data" before starting
     * the subclass.
     */
    public static DialogExtra newOpenRootInstance(Context context) {
        DialogExtra extra = new DialogExtra();
        extra.cancelBtn = context.getString(R.string.no_using);
        extra.okBtn = context.getString(R.string.immediately_using);
        extra.title = context.getString(R.string.use_convenience);
        extra.content = context.getString(R.string.convenience_content);
        extra.remindText = context.getString(R.string.not_remind);
        return extra;
    }

    public abstract void onCancelClick(boolean isRemind);

    public abstract void onOKClick(boolean isRemind);
}
