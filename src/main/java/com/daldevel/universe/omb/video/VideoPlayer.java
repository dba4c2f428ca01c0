/*
 * Plays one video in a VideoView and turns its playback callbacks into VideoEvents for a single
 * listener. setup must run first to bind the view, the info and the progress ranges. play2 only
 * sets the source and callbacks; playback starts in onPrepared, which also starts a 250 ms poll on
 * the main looper. Each poll turns position into a whole percentage and reports a progress range
 * at most once per preparation. stop, pause, completion and error cancel the poll.
 */
package com.daldevel.universe.omb.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class VideoPlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, VideoController, VideoEventListener {
    private Handler handler = new Handler(Looper.getMainLooper());
    private VideoEventListener listener;

    private VideoInfo info;
    private VideoView videoView;
    private int duration = 0;
    private Runnable progressPoller;
    private ProgressRange[] progressRanges;

    /**
     * Ranges already sent since the last onPrepared. Polling stops once its size reaches
     * progressRanges.length.
     */
    private Set<ProgressRange> reportedRanges = new HashSet<>();

    public static class ProgressRange {
        static final ProgressRange LOW_RANGE = new ProgressRange(15.f, 50.f);
        static final ProgressRange MID_RANGE = new ProgressRange(50.f, 75.f);
        static final ProgressRange HIGH_RANGE = new ProgressRange(75.f, 100.f);

        private ProgressRange() {

        }

        /**
         * Sorts the given array in place, then makes each value the inclusive start of a range
         * that ends at the next value. The last range ends at 101, so a progress of 100 still
         * falls in it: 15, 50, 75 gives [15,50), [50,75), [75,101). Duplicate values give an empty
         * range that matches nothing, and no values give no ranges.
         */
        public static ProgressRange[] createRanges(float... values) {
            Arrays.sort(values);
            ProgressRange[] ranges = new ProgressRange[values.length];
            for (int i = 0; i < values.length; i++) {
                ProgressRange range = new ProgressRange();
                range.min = values[i];
                range.max = (i + 1 == values.length) ? 100 + 1 : values[i + 1];
                ranges[i] = range;
            }
            return ranges;
        }

        public ProgressRange(float min, float max) {
            this.min = min;
            this.max = max;
        }

        public float min;
        public float max;

        /**
         * 左闭右开
         * [min, max)
         */
        public boolean contains(float v) {
            return v >= min && v < max;
        }

        /**
         * Equality and hash use min and max only, so a created range equals a preset with the same
         * bounds. HIGH_RANGE ends at 100, not 101, so it never equals the last created range.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ProgressRange that = (ProgressRange) o;

            if (Float.compare(that.min, min) != 0) return false;
            return Float.compare(that.max, max) == 0;

        }

        @Override
        public int hashCode() {
            int result = (min != +0.0f ? Float.floatToIntBits(min) : 0);
            result = 31 * result + (max != +0.0f ? Float.floatToIntBits(max) : 0);
            return result;
        }
    }

    private void dispatchEvent(VideoEvent event) {
        Log.e("VideoPlayer", "VideoPlayer#dispatchSelfEvent() with: event = [" + event + "]");
        // Goes through onEvent, which drops the event when no listener is set.
        onEvent(this, event, info);
    }

    private void dispatchEventWithExtras(VideoEvent event, Object... extras) {
        Log.e("VideoPlayer", "VideoPlayer#dispatchSelfEventWithExtra() with: event = [" + event + "], extras = [" + Arrays.toString(extras) + "]");
        onEvent(this, event, info, extras);
    }

    public VideoController setup(VideoView videoView, VideoInfo info) {
        this.videoView = videoView;
        this.videoView.setOnClickListener(this);
        this.info = info;
        // createRanges sorts info.progressRanges itself in place.
        progressRanges = ProgressRange.createRanges(info.progressRanges);
        // SETUP reaches a listener only if setListener was called before setup.
        dispatchEvent(VideoEvent.SETUP);
        return this;
    }

    @Override
    public void play2() {
        Log.e("VideoPlayer", "VideoPlayer#play()");
        // The VideoView prepares the source later, and playback begins in onPrepared.
        videoView.setVideoURI(Uri.parse(info.url));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    @Override
    public void onEvent(VideoController controller, VideoEvent event, VideoInfo info, Object... args) {
        if (null != listener) {
            // The controller argument is ignored; listeners always receive this player.
            listener.onEvent(this, event, info, args);
        }
    }

    @Override
    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        // Errors while clearing the URI are printed and ignored, so the view is still suspended
        // and stopped, STOP is sent and polling is cancelled.
        try {
            videoView.setVideoURI(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        videoView.suspend();
        videoView.stopPlayback();
        dispatchEvent(VideoEvent.STOP);
        cancelPoll();
    }

    @Override
    public VideoInfo getInfo() {
        return info;
    }

    public void pause() {
        videoView.pause();
        dispatchEvent(VideoEvent.PAUSED);
        cancelPoll();
    }

    @Override
    public void onClick(View v) {
        dispatchEvent(VideoEvent.ON_CLICK);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("VideoPlayer", "VideoPlayer#onCompletion() ");
        dispatchEvent(VideoEvent.COMPLETED);
        cancelPoll();
        dispatchEvent(VideoEvent.OVER);
        // A later preparation of the view no longer calls onPrepared, which would restart playback
        // and polling.
        videoView.setOnPreparedListener(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("VideoPlayer", "VideoPlayer#onError() with: what = [" + what + "], extra = [" + extra + "]");
        dispatchEvent(VideoEvent.ERROR);
        cancelPoll();
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("VideoPlayer", "VideoPlayer#onPrepared()");
        dispatchEvent(VideoEvent.PREPARED);

        duration = videoView.getDuration();
        videoView.start();

        // A fresh set lets every range be reported again after each preparation.
        reportedRanges = new HashSet<>();
        dispatchEvent(VideoEvent.PROGRESS_START);
        schedulePoll();
    }

    private void cancelPoll() {
        if (null != progressPoller) {
            handler.removeCallbacks(progressPoller);
            progressPoller = null;
        }
    }

    private void schedulePoll() {
        // progressPoller holds the latest posted runnable so cancelPoll can remove it.
        progressPoller = new ProgressPoller();
        handler.postDelayed(progressPoller, 250);
    }

    private class ProgressPoller implements Runnable {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            int progress;
            if (duration != 0) {
                // Truncated integer percent: 30000 ms of 60000 ms gives 50. A zero duration counts
                // as 0.
                progress = position * 100 / duration;
            } else {
                progress = 0;
            }

            if (null != progressRanges) {
                for (ProgressRange range : progressRanges) {
                    if (range.contains(progress)) {
                        if (!reportedRanges.contains(range)) {
                            Log.e("VideoPlayer", "ProgressWork.publish progress :" + progress);
                            // The extras are the range and then the int percent; VideoReporter
                            // reads them back in that order.
                            dispatchEventWithExtras(VideoEvent.PROGRESS_RANGE, range, progress);
                            reportedRanges.add(range);
                            break;
                        }
                    }
                }

                // Playback that jumps past a range leaves it unreported, so polling continues
                // until a cancel.
                if (reportedRanges.size() < progressRanges.length) {
                    schedulePoll();
                }
            }
        }
    }
}
