/*
 * Binds movie entries to grid cells and puts each movie behind a rewarded video ad. Tapping a cell
 * requests an ad from the ad SDK and shows it once it loads. When the ad is closed, the movie's
 * playUrl opens in the TbsVideo player. The adapter's context also hosts the ad, so it must be an
 * Activity. The list grows only through addMovies, and each call triggers a full rebind.
 */
package com.daldevel.ui.impl.incentiveVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevo.api.common.MovieInfo;
import com.daldevel.ui.R;
import com.daldevel.ui.core.FileIcons;
import com.tencent.smtt.sdk.TbsVideo;

import java.util.List;

public class VideoRewardAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first addMovies call; getItemCount reports 0 until then.
     */
    private List<MovieInfo>movies;
    private Context context;
    public VideoRewardAdapter(Context context,List<MovieInfo>movies){
        this.movies=movies;
        this.context=context;
    }

    /**
     * While movies is null, m becomes the backing list itself rather than a copy, so later calls
     * addAll into the caller's list object.
     */
    public void addMovies(List<MovieInfo>m){
        if (movies==null) {
            movies=m;
        }else {
            movies.addAll(m);
        }
        notifyDataSetChanged();
    }

    public VideoViewHolder createItemHolder(ViewGroup parent,int viewType){
        View itemView= View.inflate(parent.getContext(),R.layout.item_incentive_video,null);
        return new VideoViewHolder(itemView);
    }

    public void bindItem(VideoViewHolder holder,int position){
        if (movies!=null&&movies.get(position)!=null) {
            final MovieInfo movie=movies.get(position);
            // Strips the last extension: "film.mp4" gives "film" and "a.b.mp4" gives "a.b". A
            // title with no dot, or whose only dot comes first as in ".mp4", leaves t empty, so
            // the full title is shown instead.
            String t="";
            if (movie.title.contains(".")) {
                t=movie.title.substring(0,movie.title.lastIndexOf("."));
            }
            if (TextUtils.isEmpty(t)) {
                holder.titleText.setText(movie.title);
            }else {
                holder.titleText.setText(t);
            }

            ImageLoader.getInstance().displayImage(movie.coverUrl,holder.coverImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a recycled cell always plays the
                    // movie from its most recent bind.
                    showRewardVideo(movie.playUrl);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder,position);
    }

    private TTRewardVideoAd rewardAd;
    /**
     * Loads a new rewarded ad on every tap; nothing is kept between taps. The slot passes the
     * appId from FileIcons as the code id and a reward of 3 units. The orientation, image size and
     * ad count values are passed as they stand.
     */
    private void showRewardVideo(final String playUrl) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);


        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(FileIcons.appId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(300, 50)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id,必传参数
                .setOrientation(1)//设置期望视频播放的方向：VERTICAL or HORIZONTAL
                .setMediaExtra("media_extra") //可选参数
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // On a load failure, only the SDK's message is shown; the movie does not play.
                Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                //广告可用
                rewardAd = ttRewardVideoAd;
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Playback starts when the ad closes, which is the one path to playVideo,
                        // whether or not onVideoComplete fired first.
                        playVideo(playUrl);
                    }

                    @Override
                    public void onVideoComplete() {
                        // Shows a fixed message when the ad video finishes; playback still waits
                        // for onAdClose.
                        rewardAd = null;
                        Toast.makeText(context,"恭喜你,可以观看电影了.",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                rewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {

                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
                // The cast requires context to be an Activity; ActivityIncentiveVideo passes
                // itself, which meets that.
                rewardAd.showRewardVideoAd((Activity)context);
                // The field is cleared right after show, but the listeners set above stay attached
                // to the ad object and still fire.
                rewardAd = null;
            }

            public void onRewardVideoCached() {
            }
        });
    }

    private void playVideo(String playUrl) {
        // If the TbsVideo player cannot be used on this device, the method returns without playing
        // anything or telling the user.
        boolean canUseSdk = TbsVideo.canUseTbsPlayer(context);
        if (canUseSdk) {
            Bundle bundle = new Bundle();
            bundle.putInt("screenMode", 102);
            TbsVideo.openVideo(context, playUrl,bundle);
        }
    }

    @Override
    public int getItemCount() {
        return movies==null?0:movies.size();
    }

    /**
     * Looks up the cover and title views once per inflated cell, so binding only sets their
     * content.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView titleText;
        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage=(ImageView)itemView.findViewById(R.id.iv_video);
            titleText=(TextView)itemView.findViewById(R.id.tv_video_desc);
        }
    }
}
