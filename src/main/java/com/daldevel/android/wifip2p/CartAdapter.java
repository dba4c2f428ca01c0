package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

import java.util.List;

/**
 * The cart dialog's rows: each chosen file with a button that takes it out of the cart.
 */
public class CartAdapter extends BaseAdapter {

    private final Activity activity;
    private final List entries;
    private final DialogFragment dialog;

    public CartAdapter(Activity activity, List entries, DialogFragment dialog) {
        this.activity = activity;
        this.entries = entries;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public CartEntry getItem(int position) {
        return (CartEntry) entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cart, parent, false);
        final CartEntry entry = getItem(position);
        ((TextView) convertView.findViewById(R.id.cart_file_name)).setText(entry.file.getName());
        convertView.findViewById(R.id.cart_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileSelection.getInstance().remove(entry);
            }
        });
        return convertView;
    }
}
