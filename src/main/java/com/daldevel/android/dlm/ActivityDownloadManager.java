package com.daldevel.android.dlm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The download list screen: titles of the downloads added this run.
 */
public class ActivityDownloadManager extends Activity {

    public static void start(Activity from) {
        from.startActivity(new Intent(from, ActivityDownloadManager.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new ArrayList<String>(DownloadTaskManager.getInstance().getTasks().values())));
        setContentView(list);
    }
}
