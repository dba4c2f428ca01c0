/*
 * Binds one advert row of the movie list. bind takes the ad data out of an MVITAdvert item, hands
 * it to a Brazen view to reset and load, and fills an optional title and icon. The Brazen view
 * calls show() back through OnBrazenShowListener, and show() reveals the info block. unbind
 * reverses this: it detaches the listener, releases the same ad data and hides the title, icon and
 * info views, so bind and unbind are expected to alternate on each recycled holder. The stop,
 * resume and pause hooks do nothing for adverts.
 */
package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quamevo.api.common.ADDNative;
import com.quamevo.api.common.ADData;
import com.quamevo.api.moives.MVITAdvert;
import com.quamevo.api.moives.MVItem;
import com.quamevo.brazen.Brazen;
import com.quamevo.brazen.OnBrazenShowListener;
import com.daldevel.newdiscovery.R;

import java.util.List;

final class AdvertViewHolder extends MovieViewHolder implements OnBrazenShowListener {
    /**
     * Kept from bind so that unbind can pass the same object to release.
     */
    private ADData adData;
    private final TextView titleView;
    private final Brazen brazenView;
    private final ImageView iconView;
    private final View infoView;

    /**
     * Icon image options: scaled to exact bounds, cached in memory and on disk, transparent while
     * loading or for an empty URI, and decoded as RGB_565, which uses two bytes per pixel instead
     * of the four of ARGB_8888.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(android.R.color.transparent)
            .showImageOnLoading(android.R.color.transparent)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


    AdvertViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.movie_advert_title);
        brazenView = (Brazen) view.findViewById(R.id.movie_advert_brazen);
        iconView = (ImageView) view.findViewById(R.id.movie_advert_icon);
        infoView = view.findViewById(R.id.movie_advert_info);
    }

    @Override
    void bind(MVItem item, int position) {
        // Only MVITAdvert items carry ad data; any other item is logged and the row is left as it
        // was.
        if(!(item instanceof MVITAdvert)){
            Log.e("movie_ad", "绑定非原生广告数据得到不正确的类型");
            return;
        }
        adData = ((MVITAdvert)item).mADData;
        if(adData instanceof ADDNative ){
            Log.e("movie_ad", "onBind: 是小程序的广告位");
                // An ad whose show type is bb_lprogram is not loaded at all when the hard-coded
                // package checked below is absent. adData is already stored at this point, so a
                // later unbind still releases it.
                if((((ADDNative) adData).showType.type.equals("bb_lprogram")) && !isWeChatInstalled(context)){
                    Log.e("movie_ad", "onBind: 没有安装微信，不显示UI");
                    return;
                }
        }

        brazenView.setOnBrazenShowListener(this);
        // reset clears whatever an earlier ad left in this recycled view before the new ad is
        // loaded into it.
        brazenView.reset();
        brazenView.load(adData);
        // Title and icon appear only for native ads with a non-empty title, so an icon is never
        // shown without a title.
        if(adData instanceof ADDNative && !TextUtils.isEmpty(((ADDNative) adData).title)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(((ADDNative) adData).title);
            if(((ADDNative) adData).icon != null){
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((ADDNative) adData).icon,iconView, displayOptions);
            }
        }

    }

    @Override
    public void show() {
        // The Brazen view calls this through OnBrazenShowListener; until then the info block stays
        // as unbind left it, GONE.
        infoView.setVisibility(View.VISIBLE);
    }

    @Override
    void unbind(int position) {
        // Detaching first means a late show callback can no longer reach this holder once the row
        // is recycled.
        brazenView.setOnBrazenShowListener(null);
        brazenView.release(adData);
        titleView.setText("");
        titleView.setVisibility(View.GONE);
        iconView.setImageBitmap(null);
        iconView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }

    @Override
    void onStop() {}

    @Override
    void onResume() {

    }

    @Override
    void onPause() {

    }

    /**
     * @descript 检测微信是否安装
     */
    private boolean isWeChatInstalled(Context context) {
        // Scans every installed package for a case-insensitive match on one hard-coded package
        // name; a null package list counts as not installed.
        boolean installFlag = false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null) {
            return installFlag;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            String pName = packageInfos.get(i).packageName;
            if (pName.equalsIgnoreCase("com.tencent.mm")) {
                return true;
            }
        }
        return installFlag;
    }

}
