package com.daldevel.presenter.impl.filehistory;

import android.content.Context;

import com.daldevel.presenter.R;
import com.daldevel.presenter.ui.history.ReceivedHistoryPage;
import com.daldevel.presenter.ui.history.SentHistoryPage;
import com.daldevel.ui.files.TabView;

/**
 * History screen: the sent and the received tab.
 */
public class HistoryPagerPresenter implements TabView.TabListener {

    private final TabView view;

    public HistoryPagerPresenter(TabView view) {
        this.view = view;
        view.setViewListener(this);
        view.addFragment(view.getActivity().getString(R.string.history_sent), new SentHistoryPage());
        view.addFragment(view.getActivity().getString(R.string.history_received), new ReceivedHistoryPage());
    }

    @Override
    public void onTabSelected(int position) {
    }

    @Override
    public void onViewDidLoad(Context context) {
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onBackPressed() {
    }
}
