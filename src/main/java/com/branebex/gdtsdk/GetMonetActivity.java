/*
 * Credits a small random reward to a balance kept in default shared preferences, shows it, and
 * opens ExchangeActivity for withdrawal once the balance reaches 10. onCreate reads the stored
 * float, wires the back and withdraw buttons, draws the reward, adds and saves it on a fresh
 * start, and hides the reward views after three seconds. A RESULT_OK return from ExchangeActivity
 * with request code 0 closes this screen too.
 */
package com.branebex.gdtsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Random;

public class GetMonetActivity extends AppCompatActivity{

    private Handler handler = new Handler();

    /**
     * Balance in memory; it starts from the stored "left_money" value, 0 if none, and is read
     * again at each withdraw click.
     */
    private float leftMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_monet);
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GetMonetActivity.this);
        leftMoney = sharedPreferences.getFloat("left_money", 0f);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.tixian);
        // Tested before the reward is added, so a stored 9.98 plus a 0.03 reward gives 10.01 yet
        // leaves the button disabled on this open.
        textView.setEnabled(leftMoney >= 10);
        final View moneyAnim = findViewById(R.id.money_anim);
        TextView leftMoneyTV = findViewById(R.id.left_money);
        // Shown before the reward is added; the text passed to ExchangeActivity is built on click
        // from the current balance.
        final String leftMoneyText = "余额:"+decimalFormat.format(leftMoney)+"￥";
        leftMoneyTV.setText(leftMoneyText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetMonetActivity.this,ExchangeActivity.class);
                String moneyString = "余额:"+decimalFormat.format(leftMoney)+"￥";
                Log.e("yzy", "GetMonetActivity->onClick->第45行:"+moneyString);

                intent.putExtra("money_string",moneyString);
                startActivityForResult(intent,0);
            }
        });

        Random random = new Random();
        // nextInt(4) gives 0 to 3, so after +1 and the division v is 0.01 to 0.04; the cast comes
        // first, so 3/100 gives 0.03, not integer 0.
        float  v = (float) (random.nextInt(4) + 1) / 100;
        final TextView numberTv = findViewById(R.id.number_tv);
        final TextView numberTv2 = findViewById(R.id.number_tv2);
        numberTv.setText(decimalFormat.format(v)+"元\n获得奖励");
        numberTv2.setText("￥"+ decimalFormat.format(v));
       // Saved at once, only on a fresh open, so recreation does not add another reward to the
       // stored float.
       if (savedInstanceState == null) {
           leftMoney += v;
           sharedPreferences.edit().putFloat("left_money",leftMoney).apply();
       }
       // Replaces the text set earlier with the updated balance, this time without the currency
       // sign.
       leftMoneyTV.setText("余额:"+decimalFormat.format(leftMoney));
      handler.postDelayed(new Runnable() {
          @Override
          public void run() {

              numberTv.setVisibility(View.GONE);
              moneyAnim.setVisibility(View.GONE);
          }
      },3000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one passed when ExchangeActivity is started from the withdraw
        // button.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }

    }
}
