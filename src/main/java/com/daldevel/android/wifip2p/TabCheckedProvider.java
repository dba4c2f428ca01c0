package com.daldevel.android.wifip2p;

/**
 * A send-screen tab is checked while its page has items in the cart.
 */
class TabCheckedProvider implements PagerSlidingTabStrip.CheckedProvider {

    private final ActivitySend activity;

    TabCheckedProvider(ActivitySend activity) {
        this.activity = activity;
    }

    @Override
    public boolean isChecked(int position) {
        Object page = activity.pageFragments[position];
        return page instanceof SelectableFragment && ((SelectableFragment) page).getSelectedCount() > 0;
    }
}
