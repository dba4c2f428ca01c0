package com.daldevel.android.wifip2p;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

import java.util.ArrayList;

/**
 * The transfer screen's peer page: on the hotspot side it shows this device's SSID to join; on the
 * wifi side the peers found by the scan, around a circle, to tap.
 */
public class PeerListFragment extends Fragment {

    private AdapterCircleLayout circle;
    private TextView info;
    private ArrayAdapter<HotspotInfo> adapter;
    private final DataSetObserver wifiObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    static PeerListFragment newInstance(int transferMethod, int titleRes) {
        PeerListFragment fragment = new PeerListFragment();
        Bundle args = new Bundle();
        args.putInt("transfer_method", transferMethod);
        args.putInt("title", titleRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_peer_list, container, false);
        ((TextView) view.findViewById(R.id.peer_title)).setText(getArguments().getInt("title"));
        info = (TextView) view.findViewById(R.id.peer_info);
        circle = (AdapterCircleLayout) view.findViewById(R.id.peer_circle);
        circle.setMethod(getArguments().getInt("transfer_method"));
        adapter = new ArrayAdapter<HotspotInfo>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<HotspotInfo>());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Wifi.getInstance().registerObserver(wifiObserver);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        Wifi.getInstance().unregisterObserver(wifiObserver);
    }

    private void refresh() {
        if (Wifi.getInstance().getState() == WifiMode.AP) {
            info.setText(getString(R.string.peer_join_ssid, Wifi.getInstance().getSsid()));
        } else {
            info.setText(R.string.peer_searching);
        }
        adapter.clear();
        for (Object o : Wifi.getInstance().getScanResults())
            adapter.add((HotspotInfo) o);
        circle.setAdapter(adapter);
    }
}
