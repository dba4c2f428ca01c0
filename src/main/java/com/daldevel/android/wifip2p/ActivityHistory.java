package com.daldevel.android.wifip2p;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Transfer history: the files received into the app's root folder, newest first.
 */
public class ActivityHistory extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifip2p_history);
        setTitle(R.string.history);
        List<String> names = new ArrayList<String>();
        File[] files = FileStore.getInstance().getRootDir() == null ? null
                : FileStore.getInstance().getRootDir().listFiles();
        if (files != null) {
            Arrays.sort(files, new java.util.Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File f : files)
                if (f.isFile())
                    names.add(f.getName());
        }
        ((ListView) findViewById(R.id.history_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
