package com.branebex.gdtsdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

/**
 * Shows the amount passed in "money_string". The back button and system back both return
 * RESULT_OK.
 */
public class ExchangeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange);

        TextView moneyTv = (TextView) findViewById(R.id.money_tv);
        // Null when the extra is absent, in which case setText shows empty text.
        String money = getIntent().getStringExtra("money_string");
        Log.e("tlee", "ExchangeActivity->onCreate->第" + 22 + "行:" + money);
        moneyTv.setText(money);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Fills the field with a random 8-digit number
        EditText uuidTv = (EditText) findViewById(R.id.uuid_tv);
        // Leading zeros are kept, e.g. "04718263". The value is never stored, so a new one appears
        // on every onCreate, including after rotation.
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            int digit = random.nextInt(10);
            sb.append(digit + "");
        }
        uuidTv.setText(sb.toString());
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
