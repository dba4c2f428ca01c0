package com.daldevel.ui.impl.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.home.ProfileView;
import com.daldevel.ui.home.ProfileView.ProfileListener;

/**
 * iPhone menu: send files (pick them first) or receive files.
 */
public class TransferMenuFragment extends BaseFragment implements ProfileView {

    private ProfileListener listener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_transfer_menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.select_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openSelectFiles();
                }
            }
        });
        view.findViewById(R.id.receive_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openReceiveFiles();
                }
            }
        });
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
        listener = (ProfileListener) viewListener;
    }
}
