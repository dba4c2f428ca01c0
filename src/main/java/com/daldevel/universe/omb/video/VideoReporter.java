/*
 * Maps video events to report URL lists. A builder collects one rule per event, or per progress
 * range for PROGRESS_RANGE. The built listener, set on a player, gives a matching rule's URLs to
 * the rule's callback and then to the UrlListener, always naming the controller given to the
 * builder.
 */
package com.daldevel.universe.omb.video;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoReporter {
    public static class AdReportEventListener implements VideoEventListener {
        private final VideoController controller;
        private UrlListener listener;

        private AdReportEventListener(VideoController controller, UrlListener listener) {
            this.controller = controller;
            this.listener = listener;
        }

        public static AdReportListenerBuilder newBuilder() {
            return new AdReportListenerBuilder();
        }

        public static class AdReportListenerBuilder {
            private final Map<VideoEvent, ReportRule> eventRules = new HashMap<>();
            private final Map<VideoPlayer.ProgressRange, ReportRule> progressRules = new HashMap<>();
            private VideoController controller;
            private UrlListener listener;

            private AdReportListenerBuilder() {

            }

            /**
             * Adding the same event or range again replaces the earlier rule.
             */
            public AdReportListenerBuilder addRule(VideoEvent event, List<String> urls,
                                                   VideoPlayer.ProgressRange rangeToReport, ReportCallback callback) {
                ReportRule rule = new ReportRule();
                rule.urls = urls;
                rule.range = rangeToReport;
                rule.callback = callback;
                if (event == VideoEvent.PROGRESS_RANGE) {
                    // The key must have the same min and max as a range from createRanges, or the
                    // player's events will not find it.
                    progressRules.put(rangeToReport, rule);
                    // The null entry only marks that PROGRESS_RANGE has rules; onEvent looks up
                    // progress events in progressRules instead.
                    eventRules.put(event, null);
                } else {
                    eventRules.put(event, rule);
                }
                return this;
            }

            public AdReportListenerBuilder setController(VideoController controller) {
                this.controller = controller;
                return this;
            }

            public AdReportListenerBuilder setListener(UrlListener listener) {
                this.listener = listener;
                return this;
            }

            public AdReportEventListener build() {
                if (null == listener ||
                        null == controller) {
                    // Both are required, so the NullPointerException is thrown here rather than
                    // when an event arrives.
                    throw new NullPointerException("controller or runner can not be null!");
                }
                AdReportEventListener listener1 = new AdReportEventListener(controller, listener);
                // Rules are copied, so later builder changes do not affect this listener.
                listener1.eventRules.putAll(eventRules);
                listener1.progressRules.putAll(progressRules);
                return listener1;
            }
        }

        private static class ReportRule {
            List<String> urls = Collections.emptyList();
            VideoPlayer.ProgressRange range = null;
            ReportCallback callback = null;
        }

        private final Map<VideoEvent, ReportRule> eventRules = new HashMap<>();
        private final Map<VideoPlayer.ProgressRange, ReportRule> progressRules = new HashMap<>();

        private void dispatchUrls(VideoEvent event, ReportRule rule) {
            Log.e("VideoPlayer", "AdReportEventListener#handleUrlReport() with: event = [" + event + "]");
            if (null != rule.callback) {
                // The callback runs before the UrlListener, both on the thread that delivered the
                // event.
                rule.callback.onReport(controller, event, rule.urls);
            }
            if (null != listener) {
                Log.e("VideoPlayer", "AdReportEventListener.urls=" + rule.urls);
                listener.onUrls(controller, rule.urls);
            }
        }

        private void checkProgress(VideoEvent event, ReportRule rule, Object obj) {
            Log.e("VideoPlayer", "AdReportEventListener#checkEventRange() with: event = [" + event + "]");
            // args[1] is the boxed int percent from VideoPlayer. The player only sends a range
            // that contains it, so this check passes for a matching rule.
            boolean contains = rule.range.contains((Integer) obj);
            if (contains) {
                dispatchUrls(event, rule);
            }
        }

        @Override
        public void onEvent(VideoController controller, VideoEvent event, VideoInfo info, Object... args) {
            Log.e("VideoPlayer", "AdReportEventListener.onEvent=" + event);
            // Non-progress events fire only when a rule was added for them, and PROGRESS_RANGE
            // always takes the second branch.
            if (event != VideoEvent.PROGRESS_RANGE && eventRules.containsKey(event)) {
                dispatchUrls(event, eventRules.get(event));
            } else if (event == VideoEvent.PROGRESS_RANGE) {
                // args[0] is the range the player just reached; with no rule for it, nothing is
                // reported.
                ReportRule rule = progressRules.get(args[0]);
                if (progressRules.isEmpty()) {
                }
                if (null != rule) {
                    checkProgress(event, rule, args[1]);
                }
            }
        }
    }

    public interface ReportCallback {
        void onReport(VideoController controller, VideoEvent event, List<String> urls);
    }

    public interface UrlListener {
        void onUrls(VideoController controller, List<String> urls);
    }
}
