package com.daldevel.android.wifip2p;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

/**
 * Shows the stage a transfer has reached.
 */
public class TransferProgressFragment extends Fragment {

    private TransferState state = TransferState.IDLE;

    public TransferProgressFragment() {
    }

    public TransferProgressFragment(TransferState state) {
        this.state = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_progress, container, false);
        ((TextView) view.findViewById(R.id.transfer_state)).setText(
                getResources().getStringArray(R.array.transfer_states)[state.ordinal()]);
        return view;
    }
}
