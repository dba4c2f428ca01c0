/*
 * Video data for VideoPlayer: the URL to play and progress thresholds.
 */
package com.daldevel.universe.omb.video;

public class VideoInfo {
    public String url;
    public String coverUrl;
    public String downloadUrl;
    public String landingUrl;
    /**
     * Defaults to 15, 50 and 75, the starts of the three preset ranges.
     */
    public float[] progressRanges = new float[]{
            VideoPlayer.ProgressRange.LOW_RANGE.min,
            VideoPlayer.ProgressRange.MID_RANGE.min,
            VideoPlayer.ProgressRange.HIGH_RANGE.min};
    public String fallbackValue = "__na__";
    public int progress = 0;
}
