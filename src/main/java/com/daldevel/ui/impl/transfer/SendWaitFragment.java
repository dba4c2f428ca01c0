package com.daldevel.ui.impl.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.home.SearchView2;
import com.daldevel.ui.home.SearchView2.SearchListener;

/**
 * Send screen: shows the hotspot name the receiver joins and waits for it.
 */
public class SendWaitFragment extends BaseFragment implements SearchView2 {

    private SearchListener listener;
    private TextView nameView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_send_wait);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = (TextView) view.findViewById(R.id.hotspot_name);
        if (listener != null) {
            listener.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onViewWillDisappear(getActivity());
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    @Override
    public void setupInteraction() {
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        listener = (SearchListener) viewListener;
    }

    /**
     * Shows the name of the hotspot to join.
     */
    @Override
    public void setQuery(String query) {
        nameView.setText(query);
    }
}
