package com.daldevel.android.wifip2p;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files browsers have fetched from the web share, with the fetching address.
 */
class WebRecvAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> rows = new ArrayList<String>();

    WebRecvAdapter(ActivityWebShare activity, Context context) {
        this.context = context;
    }

    void add(String client, File file) {
        rows.add(file.getName() + " \u2192 " + client);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position));
        return view;
    }
}
