package com.quamevo.brazen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevo.api.Api;
import com.quamevo.api.common.ADDNative;
import com.quamevo.api.common.ADData;

/**
 * View that shows one advert: its image fills the view, showing is reported once, a tap reports
 * the click and opens the advert's page. A finish listener is told once the advert has been shown
 * for DISPLAY_MILLIS, or at once when there is nothing to show.
 */
public class Brazen extends FrameLayout implements View.OnClickListener {

    public static final long DISPLAY_MILLIS = 3000L;

    private final ImageView imageView;
    private OnBrazenFinishListener finishListener;
    private OnBrazenShowListener showListener;
    private ADData data;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (finishListener != null) {
                finishListener.onBrazenFinished();
            }
        }
    };

    public Brazen(Context context) {
        this(context, null);
    }

    public Brazen(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void setOnBrazenFinishListener(OnBrazenFinishListener listener) {
        this.finishListener = listener;
    }

    public void setOnBrazenShowListener(OnBrazenShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Clears what an earlier advert left: image, pending finish.
     */
    public void reset() {
        removeCallbacks(finishTask);
        data = null;
        imageView.setImageDrawable(null);
    }

    /**
     * Shows the advert; null finishes at once.
     */
    public void load(ADData adData) {
        data = adData;
        if (adData == null) {
            post(finishTask);
            return;
        }
        String image = adData.image;
        if (image == null && adData instanceof ADDNative) {
            image = ((ADDNative) adData).icon;
        }
        if (image != null) {
            ImageLoader.getInstance().displayImage(image, imageView);
        }
        Api.common(getContext()).report(adData.rpShown, null, null);
        if (showListener != null) {
            showListener.show();
        }
        postDelayed(finishTask, DISPLAY_MILLIS);
    }

    /**
     * Lets go of the advert when its host goes away.
     */
    public void release(ADData adData) {
        removeCallbacks(finishTask);
        if (adData == data) {
            data = null;
        }
        imageView.setImageDrawable(null);
    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        Api.common(getContext()).report(data.rpClick, null, null);
        if (data.href == null) {
            return;
        }
        if (BrazenConfig.discoverMode) {
            Intent intent = new Intent("com.daldevel.newdiscovery.ACTION_OPEN_INNER_BROWSER");
            intent.putExtra("AD_URL", data.href);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.href));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
