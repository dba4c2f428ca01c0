/*
 * Shows four native ads from a single feed item inside one LinearLayout. bindData records the item
 * and picks a path by the prefix of its sdkCompany: either bindPlaceholder or a native ad request
 * built from the item's sdkAppId and sdkPosId. The request listener compares the item it was made
 * for with the latest adData and ignores results from an earlier bind. When four or more ads
 * arrive, the first four each fill one slot; fewer ads, an error or no ad hide the whole view and
 * ask the remove listener to drop the item. Each slot sets its texts right away, but its container
 * is shown, reports exposure and takes clicks only after its icon image has loaded.
 */
package com.daltabex.feedad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.daltabex.feed.ad.AdFilter;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

import java.util.List;

/**
 * ImageConfig supplies iconImageOptions, the display options that every slot's icon load passes to
 * ImageLoader.
 */
public class FeedAdFourImgView extends LinearLayout implements ImageConfig {
    /**
     * Inflating with this view as the root attaches the layout's children to it and returns it, so
     * rootView is this view; setting its visibility hides or shows all four slots together.
     */
    private View rootView;

    /**
     * Set only when the constructor's context is an Activity; otherwise it stays null.
     */
    private Activity activity;
    private Context context;
    private RelativeLayout oneContainer;
    private ImageView oneImage;
    private TextView oneTitle;
    private TextView oneDesc;
    private RelativeLayout oneBottomContainer;
    private TextView oneButton;

    private RelativeLayout twoContainer;
    private ImageView twoImage;
    private TextView twoTitle;
    private TextView twoDesc;
    private RelativeLayout twoBottomContainer;
    private TextView twoButton;

    private RelativeLayout threeContainer;
    private ImageView threeImage;
    private TextView threeTitle;
    private TextView threeDesc;
    private RelativeLayout threeBottomContainer;
    private TextView threeButton;

    private RelativeLayout fourContainer;
    private ImageView fourImage;
    private TextView fourTitle;
    private TextView fourDesc;
    private RelativeLayout fourBottomContainer;
    private TextView fourBottomButton;


    /**
     * The item from the most recent bindData call; each request's callbacks compare their own
     * captured item against it to detect that the view has been rebound.
     */
    private FeedAdData adData;

    //广告列表的移除监听
    private AdFilter<FeedAdData> removeListener;
    /**
     * Replaced by each new request from loadGdtAd; every request has its own listener, bound to
     * the item it was created for.
     */
    private NativeAD nativeAd;//广点通的广告引用实例

    /**
     * Each slot's ad reference is stored when that slot is bound; exposure and click handling use
     * the method parameter captured by the listeners, not these fields.
     */
    private NativeADDataRef oneAdRef;
    private NativeADDataRef twoAdRef;
    private NativeADDataRef threeAdRef;
    private NativeADDataRef fourAdRef;
    /**
     * 当该广告被系统移除的时候，回调该接口
     */
    public void setOnFeedAdRemoveListen(AdFilter<FeedAdData> listener) {
        // May be left null; each removal path checks it before calling shouldRemove.
        this.removeListener=listener;
    }

    public FeedAdFourImgView(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // findViews below depends on this inflation, because it looks up every slot's views in the
        // inflated tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_ad_four_img, this);
        // Fills the parent's width and takes only the height the four slots need.
        rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        findViews();
    }



    /**
     * Caches six views for each of the four slots; an id missing from the layout leaves its field
     * null, and the later bind for that slot would throw.
     */
    private void findViews() {
            oneContainer = rootView.findViewById(R.id.one_rl_container);
            oneImage = rootView.findViewById(R.id.one_ad_img);
            oneTitle = rootView.findViewById(R.id.one_ad_title);
            oneDesc = rootView.findViewById(R.id.one_ad_desc);
            oneBottomContainer = rootView.findViewById(R.id.one_bottom_container);
            oneButton = rootView.findViewById(R.id.one_bottom_button);

            twoContainer = rootView.findViewById(R.id.two_rl_container);
            twoImage = rootView.findViewById(R.id.two_ad_img);
            twoTitle = rootView.findViewById(R.id.two_ad_title);
            twoDesc = rootView.findViewById(R.id.two_ad_desc);
            twoBottomContainer = rootView.findViewById(R.id.two_bottom_container);
            twoButton = rootView.findViewById(R.id.two_bottom_button);

            threeContainer = rootView.findViewById(R.id.three_rl_container);
            threeImage = rootView.findViewById(R.id.three_ad_img);
            threeTitle = rootView.findViewById(R.id.three_ad_title);
            threeDesc = rootView.findViewById(R.id.three_ad_desc);
            threeBottomContainer = rootView.findViewById(R.id.three_bottom_container);
            threeButton = rootView.findViewById(R.id.three_bottom_button);

            fourContainer = rootView.findViewById(R.id.four_rl_container);
            fourImage = rootView.findViewById(R.id.four_ad_img);
            fourTitle = rootView.findViewById(R.id.four_ad_title);
            fourDesc = rootView.findViewById(R.id.four_ad_desc);
            fourBottomContainer = rootView.findViewById(R.id.four_bottom_container);
            fourBottomButton = rootView.findViewById(R.id.four_bottom_button);
    }

    /**
     * data must be non-null, since sdkCompany is read from it directly. A view reused for a new
     * item gets bindData again; assigning adData first makes callbacks still pending for the old
     * item return early.
     */
    public void bindData(FeedAdData data) {
        // A previous bind may have set the view to GONE after a failed load, so each bind makes it
        // visible again.
        rootView.setVisibility(VISIBLE);
        adData =data;

        // A company that is empty, or matches neither prefix, starts no load and leaves the view
        // visible with whatever it last showed.
        if(!TextUtils.isEmpty(data.sdkCompany)&& data.sdkCompany.startsWith("jrt-xx")){
            Log.e("feedad","FeedAdFourImgView bindData: 四图样式----头条sdk信息流");
            bindPlaceholder(data);
        }else if(!TextUtils.isEmpty(data.sdkCompany)&& data.sdkCompany.startsWith("gdt-xx")){
           Log.e("feedad","FeedAdFourImgView bindData: 四图样式----广点通sdk信息流");
            loadGdtAd(data);
        }
    }

    private void loadGdtAd(FeedAdData data) {
        nativeAd = new NativeAD(context, data.sdkAppId, data.sdkPosId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                // The view has been rebound since this request started, so these ads belong to an
                // item it no longer shows.
                if (adData != data) {
                    return;
                }
                // For example, five returned ads fill all four slots and the fifth is not shown;
                // three ads go to the else branch and the whole item is removed rather than shown
                // partly filled.
                if (adList != null&&adList.size()>=4) {
                     Log.e("feedad","FeedAdFourImgView onADLoaded: 广点通四图广告请求到了满足四条");
                    NativeADDataRef nativeADDataRef = adList.get(0);
                    // Slot order follows list order: index 0 goes to slot one and index 3 to slot
                    // four.
                    bindGdtOneViewData(nativeADDataRef);

                    NativeADDataRef nativeADDataRef2 = adList.get(1);
                    bindGdtTwoViewData(nativeADDataRef2);

                    NativeADDataRef nativeADDataRef3 = adList.get(2);
                    bindGdtThreeViewData(nativeADDataRef3);

                    NativeADDataRef nativeADDataRef4 = adList.get(3);
                    bindGdtFourViewData(nativeADDataRef4);
                }else {
                    Log.e("feedad","FeedAdFourImgView onADLoaded: 广点通四图广告，不能满足四条");
                    //四个广告位的广告不够4个，直接抛弃并移除
                   rootView.setVisibility(GONE);
                    if (removeListener!=null){
                        Log.e("feedad","FeedAdFourImgView onClick: listener != null");
                        // adData is the item from the last bindData call. A callback for an earlier
                        // bind returns above, so only the item this request was made for is removed.
                        removeListener.shouldRemove(adData);
                    }
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef adItem) {
            }

            @Override
            public void onADError(NativeADDataRef adItem, AdError error) {
                // This is the same stale-item guard as in onADLoaded, so a late error for an old
                // item cannot hide the view while it shows a newer one.
                if (adData != data) {
                    return;
                }
                Log.e("feedad","FeedAdFourImgView onADError: 四图样式----gdt 出错了 = "+error.getErrorMsg()+","+error.getErrorCode());
                rootView.setVisibility(GONE);
                if (removeListener!=null){
                    Log.e("feedad","FeedAdRightImgView onClick: listener != null");
                    // adData is the item this request was made for, because the guard above
                    // returned for any other item.
                    removeListener.shouldRemove(adData);
                }

            }

            @Override
            public void onNoAD(AdError error) {
                // Again a stale request returns here, so only the current item is hidden and
                // removed.
                if (adData != data) {
                    return;
                }
                Log.e("feedad","FeedAdFourImgView onNoAD: 四图样式----gdt 出错了 = "+error.getErrorMsg()+","+error.getErrorCode());
                rootView.setVisibility(GONE);

                if (removeListener!=null){
                    Log.e("feedad","FeedAdRightImgView onClick: listener != null");
                    removeListener.shouldRemove(adData);
                }
            }

        });
        // Asks for five ads, of which onADLoaded uses at most four.
        nativeAd.loadAD(5);//一次加载5条广告
    }

    /**
     * Binds the ad for slot four; the three other slot binders follow the same steps on their own
     * views.
     */
    private void bindGdtFourViewData(NativeADDataRef data) {
        fourAdRef= data;

        Log.e("feedad","FeedAdFourImgView bindGdtFourViewData: 开始渲染Four布局");
        String logoImgUrl = data.getIconUrl();
        String title = data.getTitle();
        String desc = data.getDesc();
        Log.e("feedad","四图样式-gdt bindGdtFourViewData: logoImgUrl = "+logoImgUrl+",标题 = "+title+",描述= "+desc);
        fourTitle.setText(title);
        fourDesc.setText(desc);

        // The label is computed once, at bind time; onADStatusChanged is empty, so the label does
        // not change when the app status or download progress changes later.
        fourBottomButton.setText(getButtonText(data));
        //注意只有在图片加载完成以后再将View展现出来
        ImageLoader.getInstance().displayImage(logoImgUrl, fourImage, iconImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("feedad","FeedAdFourImgView onLoadingComplete: four logo加载成功");
                fourContainer.setVisibility(View.VISIBLE);
                // The container, not just the image, is passed as the exposed view, and the same
                // container receives clicks right after.
                data.onExposured(fourContainer);
                fourContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards the tap to this slot's ad object, which takes care of the click
                        // itself.
                        data.onClicked(v);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("feedad","FeedAdFourImgView onLoadingFailed: Four logo加载失败");
                // A failed icon hides only this slot; the other slots and the item stay, and the
                // remove listener is not called.
                fourContainer.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Binds slot three from the third ad in the list, with the same show-after-icon-loads steps as
     * slot four.
     */
    private void bindGdtThreeViewData(NativeADDataRef data) {
        threeAdRef= data;

        Log.e("feedad","FeedAdFourImgView bindGdtThreeViewData: 开始渲染Three布局");
        String logoImgUrl = data.getIconUrl();
        String title = data.getTitle();
        String desc = data.getDesc();
        Log.e("feedad","四图样式-gdt bindGdtThreeViewData: logoImgUrl = "+logoImgUrl+",标题 = "+title+",描述= "+desc);
        threeTitle.setText(title);
        threeDesc.setText(desc);

        threeButton.setText(getButtonText(data));
        //注意只有在图片加载完成以后再将View展现出来
        ImageLoader.getInstance().displayImage(logoImgUrl, threeImage, iconImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("feedad","FeedAdFourImgView onLoadingComplete: three logo加载成功");
                threeContainer.setVisibility(View.VISIBLE);
                data.onExposured(threeContainer);
                threeContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.onClicked(v);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("feedad","FeedAdFourImgView onLoadingFailed: three logo加载失败");
                threeContainer.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Binds slot two from the second ad in the list.
     */
    private void bindGdtTwoViewData(NativeADDataRef data) {
        twoAdRef = data;

        Log.e("feedad","FeedAdFourImgView bindGdtTwoViewData: 开始渲染Two布局");
        String logoImgUrl = data.getIconUrl();
        String title = data.getTitle();
        String desc = data.getDesc();
        Log.e("feedad","四图样式-gdt bindGdtTwoViewData: logoImgUrl = "+logoImgUrl+",标题 = "+title+",描述= "+desc);
        twoTitle.setText(title);
        twoDesc.setText(desc);

        twoButton.setText(getButtonText(data));
        //注意只有在图片加载完成以后再将View展现出来
        ImageLoader.getInstance().displayImage(logoImgUrl, twoImage, iconImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("feedad","FeedAdFourImgView onLoadingComplete: two logo加载成功");
                twoContainer.setVisibility(View.VISIBLE);
                data.onExposured(twoContainer);
                twoContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.onClicked(v);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("feedad","FeedAdFourImgView onLoadingFailed: two logo加载失败");
                twoContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds slot one from the first ad in the list; its container appears only once its icon has
     * loaded.
     */
    private void bindGdtOneViewData(NativeADDataRef data) {
        oneAdRef= data;
        Log.e("feedad","FeedAdFourImgView bindGdtOneViewData: 开始渲染one布局");
        String logoImgUrl = data.getIconUrl();
        String title = data.getTitle();
        String desc = data.getDesc();
        Log.e("feedad","四图样式-gdt bindGdtOneViewData: logoImgUrl = "+logoImgUrl+",标题 = "+title+",描述= "+desc);
        oneTitle.setText(title);
        oneDesc.setText(desc);
        oneButton.setText(getButtonText(data));
        //注意只有在图片加载完成以后再将View展现出来
        ImageLoader.getInstance().displayImage(logoImgUrl, oneImage, iconImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("feedad","FeedAdFourImgView onLoadingComplete: one logo加载成功");
                oneContainer.setVisibility(View.VISIBLE);
                data.onExposured(oneContainer);
                oneContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.onClicked(v);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("feedad","FeedAdFourImgView onLoadingFailed: one logo加载失败");
                oneContainer.setVisibility(View.GONE);
            }
        });
    }

    private void bindPlaceholder(FeedAdData adInfo) {
    }

    /**
     * Picks the button label from the ad's state: null gives a placeholder, a non-app ad gives the
     * details label, and an app ad maps its status code to a label. An unlisted status falls back
     * to the same label as a non-app ad.
     */
    private String getButtonText(NativeADDataRef adItem) {
        if (adItem == null) {
            return "……";
        }
        if (!adItem.isAPP()) {
            return "查看详情";
        }
        switch (adItem.getAPPStatus()) {
            case 0:
                return "点击下载";
            case 1:
                return "点击启动";
            case 2:
                return "点击更新";
            case 4:
                String progress = "下载中";
                // For example, status 4 with progress 37 gives the downloading text followed by
                // "37%", while progress 0 gives the downloading text alone.
                if (adItem.getProgress() > 0) {
                    progress += adItem.getProgress() + "%";
                }
                return progress;
            case 8:
                return "下载完成";
            case 16:
                return "下载失败,点击重试";
            default:
                return "查看详情";
        }
    }
}
