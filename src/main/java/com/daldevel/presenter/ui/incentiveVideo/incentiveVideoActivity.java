/*
 * Activity for the incentive video screen that attaches a MoviePresenter during setup. The static
 * start method launches it from any Context.
 */
package com.daldevel.presenter.ui.incentiveVideo;

import android.content.Context;
import android.content.Intent;

import com.daldevel.presenter.impl.movie.MoviePresenter;
import com.daldevel.ui.impl.incentiveVideo.ActivityIncentiveVideo;

/**
 * 激励视频
 */
public class incentiveVideoActivity extends ActivityIncentiveVideo {
    @Override
    public void setupInteraction() {
        new MoviePresenter(this);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, incentiveVideoActivity.class);
        context.startActivity(intent);
    }

}
