package com.daldevel.android.wifip2p;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;

/**
 * The send screen's apps tab.
 */
public class AppListFragment extends BaseListFragment implements SelectableFragment {

    public static Fragment newInstance() {
        return new AppListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_app_hot;
    }

    @Override
    protected void initListView() {
        listView = findView(R.id.appListView);
    }

    @Override
    protected void setupList(ListAdapter adapter) {
        ((ListView) listView).setAdapter(adapter);
    }

    @Override
    public int getSelectedCount() {
        return Utils.countEntries("app");
    }
}
