package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.quamevo.api.moives.MVITVideo;

/**
 * Detail of one movie: its title and uploader, and the video played from the play URL
 * ("7B4CACFB1C9E947E"); "isPlay" starts it at once. On leaving, the Intent under
 * "55CF6E0716248405" (if any) is opened.
 */
public class MovieDetailActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO = "2B9523DAEA65E571";
    public static final String EXTRA_URL = "7B4CACFB1C9E947E";
    public static final String EXTRA_SOURCE = "D5DCC8A49A2C5FFE";
    public static final String EXTRA_POSITION = "DC768244CD3A74B8";
    public static final String EXTRA_PLAY = "isPlay";
    public static final String EXTRA_BACK = "55CF6E0716248405";
    public static final String EXTRA_TAB = "tabId";

    private VideoView videoView;

    public static void start(Context context, MVITVideo video, String tabId, int position, String source, String url) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra(EXTRA_TAB, tabId);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PLAY, true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVITVideo video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView title = new TextView(this);
        TextView name = new TextView(this);
        if (video != null) {
            title.setText(video.title);
            name.setText(video.name);
        }
        root.addView(title);
        root.addView(name);
        setContentView(root);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            if (getIntent().getBooleanExtra(EXTRA_PLAY, false)) {
                videoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void finish() {
        Intent back = getIntent().getParcelableExtra(EXTRA_BACK);
        if (back != null) {
            startActivity(back);
        }
        super.finish();
    }
}
