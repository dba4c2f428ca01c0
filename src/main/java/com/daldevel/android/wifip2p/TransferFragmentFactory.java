package com.daldevel.android.wifip2p;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The send list: the files of FileSelection that the peer fetches.
 */
public class TransferFragmentFactory {

    public static Fragment newInstance(int transferMethod) {
        return new SendListFragment();
    }

    public static class SendListFragment extends ListFragment {
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            List<String> names = new ArrayList<String>();
            for (Object o : FileSelection.getInstance().getEntries())
                names.add(((CartEntry) o).file.getName());
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        }
    }
}
