package com.daldevel.android.wifip2p;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager: one tab per page title, the current one highlighted, each with an
 * optional count badge and check mark.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Says whether a tab shows its check mark. */
    public interface CheckedProvider {
        boolean isChecked(int position);
    }

    private ViewPager pager;
    private CheckedProvider checkedProvider;
    private ViewPager.OnPageChangeListener listener;
    private int[] badges = new int[0];
    private boolean[] checked = new boolean[0];

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        badges = new int[count];
        checked = new boolean[count];
        removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setCheckedProvider(CheckedProvider provider) {
        this.checkedProvider = provider;
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setTabBadge(int position, int count) {
        badges[position] = count;
        updateTabs();
    }

    public void setTabChecked(int position, boolean check) {
        checked[position] = check;
        updateTabs();
    }

    private void updateTabs() {
        if (pager == null)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            StringBuilder text = new StringBuilder(String.valueOf(pager.getAdapter().getPageTitle(i)));
            if (badges[i] > 0)
                text.append(" (").append(badges[i]).append(')');
            if (checked[i] || (checkedProvider != null && checkedProvider.isChecked(i)))
                text.append(" \u2713");
            tab.setText(text);
            tab.setSelected(i == pager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null)
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs();
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }
}
