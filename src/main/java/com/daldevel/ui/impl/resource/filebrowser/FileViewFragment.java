/*
 * Provides an empty FrameLayout (content_view) that other fragments can be placed into through the
 * support FragmentManager taken in setupInteraction. getContentViewId returns the id to use for
 * those transactions. Presenters passed to setViewListener are ignored.
 */
package com.daldevel.ui.impl.resource.filebrowser;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.nav.home.HomeView;
import com.daldevel.ui.core.BaseFragment;

public class FileViewFragment extends BaseFragment implements HomeView {

    public FragmentManager fragmentManager;

    public FrameLayout contentView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fileview, container, false);
    }

    @Override
    public void setViewListener(ViewListener viewListener) {

    }

    @Override
    public void setupInteraction() {
        // fragmentManager stays null until setupInteraction runs.
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (FrameLayout) view.findViewById(R.id.content_view);
    }

    public int getContentViewId(){
        return R.id.content_view;
    }
}
