package com.daldevel.android.wifip2p;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;

/**
 * The cart: lists the chosen files (the send screen's or the hot-apps page's adapter).
 */
public class CartDialog extends DialogFragment {

    private ActivitySend sendActivity;
    private AppHotFragment hotFragment;

    public CartDialog() {
    }

    public CartDialog(ActivitySend activity) {
        this.sendActivity = activity;
    }

    public CartDialog(AppHotFragment fragment) {
        this.hotFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cart, container, false);
        ListAdapter adapter = hotFragment != null ? hotFragment.appAdapter
                : sendActivity != null ? sendActivity.fileAdapter
                : getActivity() instanceof ActivitySend ? ((ActivitySend) getActivity()).fileAdapter : null;
        ((ListView) view.findViewById(R.id.cart_list)).setAdapter(adapter);
        return view;
    }
}
