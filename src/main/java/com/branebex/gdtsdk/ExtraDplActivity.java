package com.branebex.gdtsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trampoline with no layout. It reads a JSON object from the "msg" query parameter and opens its
 * "tdpl" link. The "c_rpt" URLs are reported only if that link opened. Every path ends in
 * finish().
 */
public class ExtraDplActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.e("mkim", "ExtraDplActivity onCreate: " );

        // Must run before the report call below.
        EventReporter.getInstance().init(getApplicationContext());

        Intent intent = getIntent();
        // A missing intent, data URI or msg finishes without reporting anything.
        if (null == intent) {
            Log.e("mkim", "ExtraDplActivity onCreate: intent = null" );
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (null == uri) {
            Log.e("mkim", "ExtraDplActivity onCreate: uri = null" );
            finish();
            return;
        }
        String msgStr = uri.getQueryParameter("msg");
        if (TextUtils.isEmpty(msgStr)) {
            Log.e("mkim", "ExtraDplActivity onCreate: msg = null" );
            finish();
            return;
        }

        Log.e("mkim", "ExtraDplActivity onCreate: 获取到的参数msg = " + msgStr );

        try {
            JSONObject msgObj = new JSONObject(msgStr);


            String tDpl = msgObj.optString("tdpl");
            // Null when "c_rpt" is absent or empty, and report then receives null.
            List<String> cReport = parseReportList(msgObj.optJSONArray("c_rpt"));

            Log.e("mkim", "ExtraDplActivity onCreate: 跳转咯。。。tDpl = " + tDpl );

            boolean dpl = DisplayUtils.openDeepLink(getApplicationContext(), tDpl);
            if (dpl) {
                Log.e("mkim", "ExtraDplActivity onCreate: deeplink跳转成功,需要上报c" );
                EventReporter.getInstance().report(cReport);

            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("mkim", "ExtraDplActivity onCreate: 解析msg异常" );
            finish();
        }
    }

    /**
     * Keeps array order. Non-string entries are added in their text form.
     */
    private List<String> parseReportList(JSONArray url) {
        List<String> cReport = null;
        if (null != url && url.length() != 0) {
            cReport = new ArrayList<>();
            for (int i = 0; i < url.length(); i++) {
                String url2 = url.optString(i);
                cReport.add(url2);
            }
        }
        return cReport;
    }

}
