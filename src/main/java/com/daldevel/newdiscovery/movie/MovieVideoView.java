package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.aigestudio.avatar.utils.HashUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.moives.MVITVideo;

/**
 * Inline player of one video row: the cover with a play button; a tap asks the play URL, plays it
 * in place and tells the other rows (LocalBroadcast "action.ACTION_VIDEO_STARTED", "HASH"). The
 * corner buttons open full screen and the detail. The view knows no tab, so listeners get a null
 * tab id and the row's adapter position.
 */
public class MovieVideoView extends FrameLayout implements View.OnClickListener {

    public static final String ACTION_VIDEO_STARTED = "action.ACTION_VIDEO_STARTED";

    public interface OnStateChangeListener {
        void show();
    }

    public interface OnFullScreenListener {
        void onFullScreen(MVITVideo item, String tabId, int position);
    }

    public interface OnDetailClickListener {
        void onDetailClick(MVITVideo item, String tabId, int position);
    }

    private final VideoView videoView;
    private final ImageView coverView;
    private final TextView playView, fullScreenView, detailView;
    private MVITVideo video;
    private boolean fullScreen;
    private OnStateChangeListener stateListener;
    private OnFullScreenListener fullScreenListener;
    private OnDetailClickListener detailClickListener;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public MovieVideoView(Context context) {
        this(context, null);
    }

    public MovieVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playView = button(context, "\u25B6", Gravity.CENTER);
        fullScreenView = button(context, "\u26F6", Gravity.BOTTOM | Gravity.END);
        detailView = button(context, "\u2026", Gravity.TOP | Gravity.END);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });
    }

    private TextView button(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        fullScreenView.setVisibility(fullScreen ? GONE : VISIBLE);
        detailView.setVisibility(fullScreen ? GONE : VISIBLE);
    }

    public void setVideo(MVITVideo video) {
        this.video = video;
        coverView.setVisibility(VISIBLE);
        playView.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(video.cover, coverView, displayOptions);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        this.detailClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (video == null) {
            return;
        }
        if (v == playView) {
            play();
        } else if (v == fullScreenView && fullScreenListener != null) {
            fullScreenListener.onFullScreen(video, null, position());
        } else if (v == detailView && detailClickListener != null) {
            detailClickListener.onDetailClick(video, null, position());
        }
    }

    /** Asks the play URL of the video and plays it here. */
    public void play() {
        final MVITVideo asked = video;
        playView.setVisibility(GONE);
        fetchPlayUrl(getContext(), asked, new Callback<String>() {
            @Override
            public void onFinish(boolean success, String data, APIError error, Object tag) {
                if (asked != video) {
                    return;
                }
                if (!success || data == null) {
                    playView.setVisibility(VISIBLE);
                    return;
                }
                videoView.setVideoURI(Uri.parse(data));
                videoView.start();
                coverView.setVisibility(GONE);
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(new Intent(ACTION_VIDEO_STARTED).putExtra("HASH", MovieVideoView.this.hashCode()));
                if (stateListener != null) {
                    stateListener.show();
                }
            }
        });
    }

    /**
     * The play URL is asked at url + "?" + params (SZST__TIME__SECOND set to the Unix seconds) +
     * "&auth_code=" + the MD5 of those params and the secret.
     */
    static void fetchPlayUrl(Context context, MVITVideo video, Callback<String> callback) {
        String query = video.params.replace("SZST__TIME__SECOND", System.currentTimeMillis() / 1000 + "");
        String authCode = HashUtils.hash(query + video.secret, false, false);
        Api.movies(context).fetchMVUrl(video.url + "?" + query + "&auth_code=" + authCode, callback);
    }

    private int position() {
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof View) {
            if (parent instanceof RecyclerView) {
                return ((RecyclerView) parent).getChildAdapterPosition(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return RecyclerView.NO_POSITION;
    }

    public void resume() {
        if (coverView.getVisibility() == GONE) {
            videoView.start();
        }
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        coverView.setVisibility(VISIBLE);
        playView.setVisibility(VISIBLE);
    }

    public void release() {
        stopPlayback();
        video = null;
        coverView.setImageBitmap(null);
    }
}
