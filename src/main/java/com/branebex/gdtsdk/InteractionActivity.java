/*
 * Full-screen relay that requests an ad for the position id passed in the "posid" extra and hands
 * the result on. A loaded response's extra is forwarded to TTSDKRewardVideoActivity under
 * "sdk_dgfly". In every outcome, including a missing intent or empty id, this activity finishes.
 */
package com.branebex.gdtsdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.daldevel.universe.server.AdError2;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.OmbSdkResponse;

import java.util.HashMap;
import java.util.Map;

public class InteractionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("wsj", "InteractionActivity onCreate: ");
        Intent intent = getIntent();
        // Without an intent there is no position id, so the screen closes before any request is
        // made.
        if (intent == null) {
            Log.e("wsj", "InteractionActivity onCreate: intent = null");
            finish();
            return;
        }

        final String posId = intent.getStringExtra("posid");
        // TextUtils.isEmpty covers both null and an empty string, so either ends the screen
        // without a request.
        if (TextUtils.isEmpty(posId)) {
            Log.e("wsj", "InteractionActivity onCreate: posid不存在");
            finish();
            return;
        }

        Log.e("wsj", "InteractionActivity onCreate: posid = " + posId);

        Map<String,String> map = new HashMap<>();
        map.put("posid", posId);
        AdListener adListener = new AdListener();
        // The callbacks run later; the activity stays open with no content view until one of them
        // calls finish.
        adListener.requestAd(posId, new AdListener.OmbAdCallback(){

            @Override
            public void onLoaded(OmbSdkResponse ombSdkResponse) {
                Log.e("wsj", "InteractionActivity onLoaded: 使用omb请求广告成功");
                Log.e("wsj", "InteractionActivity onLoaded: 开始跳转到TTSDKRewardVideoActivity里面做处理");
                Intent intent = new Intent(InteractionActivity.this, TTSDKRewardVideoActivity.class);
                intent.putExtra("sdk_dgfly", ombSdkResponse.getExtra());
                startActivity(intent);
                // Finishing after startActivity drops this relay from the back stack, so pressing
                // back on the video screen skips it.
                finish();
            }

            @Override
            public void onError(AdError2 adError2) {
                finish();
            }

            @Override
            public void onError(String s) {
                Log.e("wsj", "InteractionActivity onError: s = " + s);
                finish();
            }
        });
    }

}
