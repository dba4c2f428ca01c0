/*
 * Shows a balance screen built from a JSON payload passed in the launching intent under
 * "reward_bzy". onCreate parses it and finishes at once unless a first ad item exists. It then
 * binds the views and fills them from that item. Two footer buttons each open a MessageDialog,
 * kept in one shared dialog field.
 */
package com.branebex.gdtsdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.dialog.MessageDialog;

public class TTSDKGetMoneyActivity extends BaseActivity {

    private RelativeLayout topLeftContainer;
    private TextView prizeText;
    private TextView rightText;
    private TextView helpText;
    private TextView shengmingButton;
    private TextView fankuiButton;

    private BzyResponse adResponse;
    private AdItem2 adInfo;
    /**
     * The single %s receives the balance value, so a value of 10.0 renders as "余额：10.0￥".
     */
    private String priceFormat = "余额：%s￥";
    /**
     * Shared by both footer buttons, so at most one dialog is tracked at a time.
     */
    private MessageDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the screen appear above the lock screen and hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_get_money);
        // Must run before the null check below; it leaves both fields null when the extra is
        // missing, empty or holds no ad items.
        readIntentData();
        if (adResponse == null || adInfo == null) {
            Log.e("TTSDK", "TTSDKGetMoneyActivity onCreate: 空的广告数据，就没必要往下走了");
            finish();
            return;
        }

        // Assigned only after the data has been checked, so an aborted launch never sets it.
        appContext = this;

        // Views must be bound first because fillViews writes into them.
        bindViews();
        fillViews();
    }



    private void fillViews() {
        // A balance of exactly 0.0 is treated as absent, and the screen falls back to showing
        // 10.0.
        if (adInfo.getHavePrize() != 0.0) {
            Log.e("TTSDK", "TTSDKGetMoneyActivity initIntentData: have_prize字段不为空");
            String s = String.format(priceFormat, adInfo.getHavePrize());
            prizeText.setText(s);
        } else {
            Log.e("TTSDK", "TTSDKGetMoneyActivity initIntentData: have_prize字段为空");
            String s = String.format(priceFormat, 10.0);
            prizeText.setText(s);
        }

        rightText.setText(adInfo.getDesc());
        // The replacement string is a backslash plus a newline, which replaceAll turns into a
        // plain newline, so "a<br>b" becomes two lines.
        String s = adInfo.getMemo().replaceAll("<br>", "\\\n");
        helpText.setText(s);
    }

    private void bindViews() {
        topLeftContainer = findViewById(R.id.get_money_top_left_container);
        prizeText = findViewById(R.id.get_money_middle_top_tx);
        rightText = findViewById(R.id.get_money_middle_middle_right_tx);
        helpText = findViewById(R.id.get_money_help);
        shengmingButton = findViewById(R.id.get_money_bottom_shengming_tx);
        fankuiButton = findViewById(R.id.get_money_bottom_fankui_tx);

        topLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TTSDK", "TTSDKGetMoneyActivity onClick: 点击了返回按钮，此时要注意是否能回退到上一页面");
                finish();
            }
        });

        shengmingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any dialog still showing is closed and dropped before a new one is built, so two
                // dialogs never stack.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    dialog = null;
                }
                dialog = new MessageDialog(TTSDKGetMoneyActivity.this);
                dialog.setTitleText(getResources().getString(R.string.shengming_title));
                dialog.setMessageText(getResources().getString(R.string.shengming));
                dialog.setOnPositiveListener(new MessageDialog.OnPositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        Log.e("TTSDK", "TTSDKGetMoneyActivity onPositiveClick: 声明的确定按钮被点击了");
                        // Reads the field at click time, so it dismisses whichever dialog is
                        // currently stored.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        fankuiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    dialog = null;
                }
                dialog = new MessageDialog(TTSDKGetMoneyActivity.this);
                dialog.setTitleText(getResources().getString(R.string.fankui_title));
                // The four leading spaces indent the first line of the feedback message.
                dialog.setMessageText("    " + getResources().getString(R.string.fankui));
                dialog.setOnPositiveListener(new MessageDialog.OnPositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        Log.e("TTSDK", "TTSDKGetMoneyActivity onPositiveClick: 反馈的确定按钮被点击了");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private void readIntentData() {
        // Returns with adResponse and adInfo both still null, and onCreate then finishes the
        // activity.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("reward_bzy"))) {
            // 根本就没有数据可以处理
            return;
        }
        Log.e("TTSDK", "TTSDKGetMoneyActivity getIntentData: 能接收传递过来的数据");
        adResponse = BzyResponse.fromJson(getIntent().getStringExtra("reward_bzy"));
        // Only the first ad item is used. A parsed response with an empty or null list leaves
        // adInfo null, and onCreate rejects that as well.
        if (adResponse != null && adResponse.adList != null && adResponse.adList.size() > 0) {
            Log.e("TTSDK", "TTSDKGetMoneyActivity getIntentData: 数据是真实存在的");
            adInfo = adResponse.adList.get(0);
        }
    }

}
