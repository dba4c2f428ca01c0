package com.daldevel.ui.impl.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.home.HomeView;
import com.daldevel.ui.home.HomeView.HomeListener;

/**
 * Receive screen: waits for a sender while the listener runs the receiving services.
 */
public class ReceiveWaitFragment extends BaseFragment implements HomeView {

    private HomeListener listener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_receive_wait);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        listener = (HomeListener) viewListener;
    }
}
