/*
 * Camera preview container that stacks a SurfaceView, a scanner background image, an ad view
 * pinned to the bottom and a text overlay. The surface holder's callbacks drive the camera:
 * surfaceCreated attaches the preview display, surfaceChanged starts the preview with a one-shot
 * frame callback and an autofocus request, and surfaceDestroyed stops focus and preview. Each
 * callback does nothing while no camera is set, so the owner calls setCamera with an open camera
 * first. onMeasure picks previewSize from the sizes that setCamera cached.
 */
package com.daldevel.presenter.ui.qrcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.presenter.R;
import com.daldevel.ui.views.ADView;
import com.daldevel.universe.server.AdError2;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.FeedAdViewHolder;
import com.daldevel.universe.server.OmbSdkResponse;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
    private final String LOG_TAG = "CameraPreview";
    /**
     * Supplied by the owning activity and handed to the camera in surfaceChanged.
     */
    Camera.AutoFocusCallback autoFocusCallback;
    Camera.PreviewCallback previewCallback;

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera camera;
    /**
     * Filled by setCamera with a non-null camera and left as it is by setCamera(null). While it is
     * null, onMeasure does not choose a size.
     */
    List<Camera.Size> supportedSizes;
    Camera.Size previewSize;
    ImageView backgroundImage;

    public CameraPreview(Context context, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);

        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;

        surfaceView = new SurfaceView(context);
        addView(surfaceView);

        backgroundImage = new ImageView(context);
        backgroundImage.setBackgroundResource(R.drawable.bg_scanner);
        // Children added later draw over earlier ones. The background image therefore covers the
        // surface, and the ad view and the text sit above both.
        addView(backgroundImage);
        final ADView adView = new ADView(context, null);

        // 设置广告
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        );

        lp.gravity = Gravity.BOTTOM;
        addView(adView, lp);


        // 加载广告

        final AdListener adListener = new AdListener();
        // On load, the current ad is reported as shown before the response is rendered in the ad
        // view. The error callbacks only log or do nothing, leaving the ad view empty.
        adListener.requestAd("POS00082", new AdListener.OmbAdCallback() {

            @Override
            public void onError(AdError2 code) {
            }

            @Override
            public void onLoaded(OmbSdkResponse response) {
                adListener.getCurrentAd().onShown();
                adView.showResponse(response, adListener);

                Log.e("karma", "onLoaded:加载发送广告成功 " + response);
            }

            @Override
            public void onError(String message) {
                Log.e("karma", "onError:加载我要发送广告错误：" + message);
            }
        });
        // Touches on the ad view reach the current ad's click handler as down and up points.
        FeedAdViewHolder.setTouchListener(adView, new FeedAdViewHolder.ClickListener() {
            @Override
            public void onTouch(PointF downPoint, PointF upPoint) {
                if (adListener != null) {
                    adListener.getCurrentAd().onClick(downPoint, upPoint);
                }
            }
        });

        final TextView textView = new TextView(context);
        textView.setText("对方没有生成二维码请点击这里");
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(16);
        // The third argument is the gravity for these layout params. FILL_PARENT in both
        // directions spans the whole frame.
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 60));

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The push-buffer surface type is what camera preview needs on older platform versions.
        // Newer versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Caches the camera's supported preview sizes and requests a layout, so that onMeasure chooses
     * a preview size. Passing null only clears the camera reference.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (this.camera != null) {
            supportedSizes = this.camera.getParameters().getSupportedPreviewSizes();
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (supportedSizes != null) {
            // The measured width and height read here come from the previous pass, because
            // super.onMeasure has not yet updated them.
            previewSize = chooseBestSize(supportedSizes,
                    this.getMeasuredWidth(), this.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void hidePreview() {
        surfaceView.setVisibility(View.INVISIBLE);
    }

    public void showPreview() {
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException ex) {
            // On failure the preview display stays unset and the error is only logged.
            Log.e(LOG_TAG, "IOException caused by setPreviewDisplay()", ex);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Stops focus and preview while the surface is gone. Releasing the camera is left to
            // the activity's onPause.
            camera.cancelAutoFocus();
            camera.stopPreview();
        }
    }


    /**
     * Keeps a running best and replaces it only with a size at least as wide and at least as tall.
     * For 640x480, 1280x720 and 800x600 the result is 1280x720, because 800 is narrower than 1280.
     * An empty list yields null.
     */
    private Camera.Size chooseBestSize(List<Camera.Size> sizes, int desiredWidth, int destHeight) {
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            bestSize = bestSize == null ? size
                    : size.width < bestSize.width ? bestSize
                    : size.height < bestSize.height ? bestSize
                    : size;
        }
        return bestSize;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Runs on every surface size change, but only once both a surface and a camera exist.
        if (holder.getSurface() != null && camera != null) {

            camera.getParameters().
                    setPreviewSize(previewSize.height, previewSize.width);
            // The one-shot callback delivers a single frame. The activity re-arms it after each
            // frame that fails to decode.
            camera.setOneShotPreviewCallback(previewCallback);
            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Autofocus starts after the preview. Its callback in the activity schedules the next
            // focus cycle.
            camera.autoFocus(autoFocusCallback);

        }

    }
}
