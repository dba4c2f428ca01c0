package com.oblevex.store.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblevex.store.bean.StoreApkInfo;
import com.oblevex.store.bean.StoreListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog of recommended apps shown over home: tapping an app opens its download, "another batch"
 * asks the host to reload (new data comes through setData + reLoad), closing tells the host.
 */
public class SplashRecommend extends DialogFragment {

    private StoreLoadResourceListener listener;
    private StoreListInfo data;
    private ArrayAdapter<String> adapter;

    public void setStoreLoadResourceListener(StoreLoadResourceListener listener) {
        this.listener = listener;
    }

    public void setData(StoreListInfo data) {
        this.data = data;
    }

    /** Shows the data last set. */
    public void reLoad() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(names());
            adapter.notifyDataSetChanged();
        }
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        if (data != null && data.list != null) {
            for (StoreApkInfo info : data.list) {
                names.add(info.appname);
            }
        }
        return names;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names());
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                StoreApkInfo info = data.list.get(position);
                if (info.href_download != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.href_download)));
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle("Recommended apps")
                .setView(listView)
                .setPositiveButton("Another batch", null)
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reload button keeps the dialog open.
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
    }
}
