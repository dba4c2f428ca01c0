package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.quamevo.api.moives.MVITVideo;

/**
 * Full-screen player of one movie row: the video ("2B9523DAEA65E571") plays at once in a
 * full-screen MovieVideoView; tab id and position ride along for the caller.
 */
public class MovieVideoPlayer extends AppCompatActivity {

    private MovieVideoView videoView;

    public static void start(Context context, MVITVideo video, String tabId, int position) {
        Intent intent = new Intent(context, MovieVideoPlayer.class);
        intent.putExtra(MovieDetailActivity.EXTRA_VIDEO, video);
        intent.putExtra(MovieDetailActivity.EXTRA_TAB, tabId);
        intent.putExtra(MovieDetailActivity.EXTRA_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = new MovieVideoView(this);
        videoView.setFullScreen(true);
        setContentView(videoView);
        MVITVideo video = getIntent().getParcelableExtra(MovieDetailActivity.EXTRA_VIDEO);
        if (video != null) {
            videoView.setVideo(video);
            videoView.play();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.release();
        super.onDestroy();
    }
}
