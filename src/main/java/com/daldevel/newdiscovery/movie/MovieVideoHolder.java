/*
 * Binds one video row. bind fills the avatar, title, uploader name and a play count with an mm:ss
 * duration, hands the video to MovieVideoView and registers this holder for its state, full-screen
 * and detail callbacks. It also reports the item as shown and starts listening for a local
 * video-started broadcast. show() slides the title up and the count sideways after one second.
 * restoreInfo slides them back and stops playback; it runs on full screen, or when the broadcast
 * comes from another video view. unbind undoes bind and onStop runs that same teardown, so bind
 * and unbind must alternate to keep the receiver registered once.
 */
package com.daldevel.newdiscovery.movie;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.avatar.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quamevo.api.Api;
import com.quamevo.api.moives.MVITVideo;
import com.quamevo.api.moives.MVItem;
import com.daldevel.newdiscovery.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class MovieVideoHolder extends MovieViewHolder
        implements MovieVideoView.OnStateChangeListener, MovieVideoView.OnFullScreenListener,
        MovieVideoView.OnDetailClickListener {
    /**
     * Shared by every holder. The duration is formatted as minutes and seconds of an instant after
     * the epoch.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        // With UTC the epoch starts at 00:00 in this format, so only the duration shows: 125
        // seconds formats as 02:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final MovieVideoView videoView;
    private final TextView titleView, countView, userView;
    private final ImageView avatarView;
    private final String source;
    private final View gradientView;
    /**
     * Extra slide distance in pixels beyond each view's own size, converted from 12 dp and 16 dp.
     */
    private final int titleOffset, countOffset;
    /**
     * Stored so that unbind and restoreInfo can remove slides that have not fired yet.
     */
    private Runnable titleSlide, countSlide;


    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(android.R.color.transparent)
            .showImageOnLoading(android.R.color.transparent)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    MovieVideoHolder(View itemView, String movieTabId) {
        super(itemView);
        videoView = (MovieVideoView) itemView.findViewById(R.id.movie_content);
        videoView.setFullScreen(false);
        titleView = (TextView) itemView.findViewById(R.id.movie_title);
        countView = (TextView) itemView.findViewById(R.id.movie_count);
        avatarView = (ImageView) itemView.findViewById(R.id.movie_avatar);
        userView = (TextView) itemView.findViewById(R.id.movie_user);
        gradientView = itemView.findViewById(R.id.movie_gradient);
        titleOffset = DisplayUtils.dp2px(context, 12f);
        countOffset = DisplayUtils.dp2px(context, 16f);
        this.source = movieTabId;
    }

    @SuppressLint("SetTextI18n")
    @Override
    void bind(MVItem item, int position) {
        if (item instanceof MVITVideo) {
            MVITVideo iVideo = (MVITVideo) item;
            // Each of these views is made visible only when its data is present; unbind hides them
            // again, so a recycled row does not keep an earlier item's avatar or title.
            if (null != iVideo.avatar) {
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(iVideo.avatar, avatarView, displayOptions);
            }
            if (null != iVideo.title) {
                titleView.setVisibility(View.VISIBLE);
                gradientView.setVisibility(View.VISIBLE);
                titleView.setText(iVideo.title);
            }
            if (null != iVideo.name) {
                userView.setText(iVideo.name);
            }
            // duration is in seconds and is scaled to milliseconds for Date; 1234 plays and 95
            // seconds show the count followed by 01:35.
            countView.setText(iVideo.play + "次播放 " + timeFormat.format(new Date(iVideo.duration * 1000L)));

            videoView.setVideo(iVideo);
            videoView.setOnStateChangeListener(this);
            videoView.setOnFullScreenListener(this);
            videoView.setOnDetailClickListener(this);
            // Passes the item's rpShown value to the common report call on every bind, so a row
            // that scrolls back into view reports again.
            Api.common(context).report(iVideo.rpShown, null, null);
            // Registered on each bind and unregistered in unbind; there is one receiver field per
            // holder, so this pairing must hold.
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(receiver, new IntentFilter("action.ACTION_VIDEO_STARTED"));
        }
    }

    @Override
    void unbind(int position) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        videoView.release();
        titleView.removeCallbacks(titleSlide);
        countView.removeCallbacks(countSlide);
        titleView.animate().cancel();
        countView.animate().cancel();
        titleView.setTranslationY(0);
        countView.setTranslationX(0);
        titleView.setText("");
        titleView.setVisibility(View.GONE);
        countView.setText("");
        avatarView.setImageBitmap(null);
        avatarView.setVisibility(View.GONE);
        userView.setText("");
        gradientView.setVisibility(View.GONE);
    }

    @Override
    void onStop() {
        // Stopping runs the full unbind teardown at the current adapter position; the row is
        // filled again only on its next bind.
        unbind(getAdapterPosition());
    }

    @Override
    void onResume() {
        videoView.resume();
    }

    @Override
    void onPause() {
        videoView.pause();
    }

    @Override
    public void show() {
        // Both slides start one second after show; the runnables are stored so they can be removed
        // before they fire.
        titleView.postDelayed(titleSlide = new Runnable() {
            @Override
            public void run() {
                titleView.clearAnimation();
                // Moves the title up by its own height plus 12 dp; unbind puts translationY back
                // to 0.
                titleView.animate().translationY(-(titleView.getHeight() + titleOffset))
                        .setDuration(500L)
                        .setInterpolator(new DecelerateInterpolator());
                gradientView.setVisibility(View.GONE);
            }
        }, 1000);

        countView.postDelayed(countSlide = new Runnable() {
            @Override
            public void run() {
                countView.clearAnimation();
                countView.animate().translationX(countView.getWidth() + countOffset)
                        .setDuration(500L)
                        .setInterpolator(new DecelerateInterpolator());
            }
        }, 1000);
    }

    /**
     * Removes pending slides, animates both views back to their resting places, shows the gradient
     * again and stops playback.
     */
    private void restoreInfo() {
        titleView.removeCallbacks(titleSlide);
        countView.removeCallbacks(countSlide);
        titleView.clearAnimation();
        titleView.animate().translationY(0)
                .setDuration(500L)
                .setInterpolator(new DecelerateInterpolator());
        gradientView.setVisibility(View.VISIBLE);
        countView.clearAnimation();
        countView.animate().translationX(0)
                .setDuration(500L)
                .setInterpolator(new DecelerateInterpolator());
        videoView.stopPlayback();
    }

    @Override
    public void onFullScreen(MVITVideo item, String tabId, int position) {
        // Resets this row before the full-screen player starts.
        restoreInfo();
        MovieVideoPlayer.start(context, item, tabId, position);
    }

    @Override
    public void onDetailClick(MVITVideo item, String tabId, int position) {
        MovieDetailActivity.start(context, item, tabId, position, source, null);
    }

    // another video started playing: put this item's info back
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the hash of the view that started playing. A different hash
            // means another video began; a missing extra reads as 0.
            if (videoView != null && intent.getIntExtra("HASH", 0) != videoView.hashCode()) {
                restoreInfo();
            }

        }
    };
}
