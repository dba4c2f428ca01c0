package com.daldevel.android.wifip2p;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

/**
 * One intro page: a picture and its text; the last page has the start button.
 */
public class WelcomePageFragment extends Fragment {

    static WelcomePageFragment newInstance(int position, boolean last) {
        WelcomePageFragment fragment = new WelcomePageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("last", last);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature_page, container, false);
        int position = getArguments().getInt("position");
        ((ImageView) view.findViewById(R.id.feature_image)).setImageResource(WelcomePagerAdapter.IMAGES[position]);
        ((TextView) view.findViewById(R.id.feature_text)).setText(WelcomePagerAdapter.TEXTS[position]);
        View start = view.findViewById(R.id.btn_start);
        start.setVisibility(getArguments().getBoolean("last") ? View.VISIBLE : View.GONE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
                ((WelcomePagerAdapter) pager.getAdapter()).finishIntro();
            }
        });
        return view;
    }
}
