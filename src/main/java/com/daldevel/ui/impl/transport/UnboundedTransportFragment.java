/*
 * Shows a waiting screen with a loading animation until a connection title arrives, then shows the
 * connection details. An ImportPresenter set through setViewListener pushes the title, message, QR
 * bitmap and the busy, cancel and confirm states into the views. While waiting, a java.util.Timer
 * task posts a runnable to the presenter's handler every 1200 ms to swap three loading images;
 * setTitle, stopLoadingAnimation and onDestroy end it. canExit gates leaving with a disconnect
 * prompt. When the presenter reports a dismiss, a dialog can open the tethering settings, and
 * onResume on API 25+ checks again three seconds after the user returns.
 */
package com.daldevel.ui.impl.transport;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.restore.ImportView;
import com.daldevel.ui.core.BaseFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ImportView so the presenter can drive it; the callbacks that write to views without
 * null checks assume onViewCreated has already bound them.
 */
public class UnboundedTransportFragment extends BaseFragment implements ImportView {


    /**
     * Red, blue and orange are the three loading images; each animation tick passes their
     * drawables round so the images appear to rotate.
     */
    private ImageView redLoadImage;
    private ImageView blueLoadImage;
    private ImageView orangeLoadImage;
    private ImageView qrCodeImage;

    private LinearLayout secondView;
    private LinearLayout inviteButton;
    private LinearLayout warnLayout;
    private LinearLayout warnResLayout;

    private RelativeLayout loadingView;
    private TextView wifiText;
    private TextView urlText;
    private TextView urlPromptText;
    /**
     * Presenter cast from the ViewListener in setViewListener; the timer task uses it without a
     * check, so it has to be set before the first tick.
     */
    private ImportPresenter listener;
    /**
     * Kept so onDestroy can dismiss a connecting dialog that is still showing.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Timer behind the loading animation; replaced on each startLoadingAnimation and cancelled by
     * stopLoadingAnimation and onDestroy.
     */
    private Timer timer;
    private TimerTask animationTask;
    private Runnable animationRunnable;
    /**
     * Built once by the create methods and reused on every tick.
     */
    private TranslateAnimation leftAnimation;
    private TranslateAnimation rightAnimation;
    private ImageView warnImage;
    private TextView tipsText;
    /**
     * True except after the user has been sent to the tethering settings from the onDismiss
     * dialog; the next onResume on API 25+ sets it back and runs the delayed check.
     */
    private boolean resumeHandled;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starting as true keeps onResume from running its delayed check on the first resume after
        // the view is made.
        resumeHandled = true;
        return inflater.inflate(R.layout.fragment_unbounded_transport, container, false);
    }

    /**
     * Binds every view before any presenter callback can touch it. The animation starts before the
     * presenter is notified, so a title pushed from onViewDidLoad through setTitle ends the
     * animation instead of being followed by it.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        redLoadImage = (ImageView) view.findViewById(R.id.load_red);
        blueLoadImage = (ImageView) view.findViewById(R.id.load_blue);
        orangeLoadImage = (ImageView) view.findViewById(R.id.load_orange);
        loadingView = (RelativeLayout) view.findViewById(R.id.load_view);
        secondView = (LinearLayout) view.findViewById(R.id.second_view);
        wifiText = (TextView) view.findViewById(R.id.wifi);
        urlText = (TextView) view.findViewById(R.id.url);
        qrCodeImage = (ImageView) view.findViewById(R.id.image_code);
        inviteButton = (LinearLayout) view.findViewById(R.id.invite);
        warnLayout = (LinearLayout) view.findViewById(R.id.warn);
        warnResLayout = (LinearLayout) view.findViewById(R.id.warn_res);
        urlPromptText = (TextView) view.findViewById(R.id.url_prompt);
        warnImage = (ImageView) view.findViewById(R.id.iv_warn);
        tipsText = (TextView) view.findViewById(R.id.tv_tips_app);
        // The invite button only forwards to the presenter's onCreate; the view itself does not
        // change here.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCreate();
                }
            }
        });
        startLoadingAnimation();
        if (null != listener) {
            listener.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void setupInteraction() {

    }

    /**
     * Hides the second view; onConfirm shows it again.
     */
    @Override
    public void onCancel() {
        secondView.setVisibility(View.GONE);
    }


    /**
     * Shows the loading area and its three images and hides the Wi-Fi title. It then schedules a
     * fresh timer whose task hands the swap runnable to the presenter's handler, so the view
     * changes run on that handler's thread rather than on the Timer thread.
     */
    public void startLoadingAnimation() {
        wifiText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        redLoadImage.setVisibility(View.VISIBLE);
        blueLoadImage.setVisibility(View.VISIBLE);
        orangeLoadImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        animationRunnable = new Runnable() {
            private Drawable redDrawable;
            private Drawable blueDrawable;
            private Drawable orangeDrawable;

            @Override
            public void run() {
                // Blue slides 80 px left and red 80 px right, each then coming back, while orange
                // stays put. Then the drawables move one place: red takes blue's, blue takes
                // orange's and orange takes red's. After three ticks every image is back to its
                // first drawable.
                blueLoadImage.startAnimation(createLeftAnimation());
                redLoadImage.startAnimation(createRightAnimation());
                redLoadImage.setDrawingCacheEnabled(true);
                blueLoadImage.setDrawingCacheEnabled(true);
                orangeLoadImage.setDrawingCacheEnabled(true);
                // All three drawables are read before any is replaced, so the swap works from the
                // old values.
                redDrawable = redLoadImage.getDrawable();
                blueDrawable = blueLoadImage.getDrawable();
                orangeDrawable = orangeLoadImage.getDrawable();
                redLoadImage.setDrawingCacheEnabled(false);
                blueLoadImage.setDrawingCacheEnabled(false);
                orangeLoadImage.setDrawingCacheEnabled(false);
                redLoadImage.setImageDrawable(blueDrawable);
                blueLoadImage.setImageDrawable(orangeDrawable);
                orangeLoadImage.setImageDrawable(redDrawable);
            }
        };
        animationTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts the view work. listener and its
                // handler have to be non-null by the first tick, which fires at once because the
                // delay is 0.
                listener.getHandler().post(animationRunnable);
            }
        };
        // A new Timer is made on every call; one left by an earlier call (e.g. before the view was
        // recreated) is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        //开始执行
        timer.schedule(animationTask, 0, 1200);

    }

    /**
     * Returns the cached left animation, creating it on first use. It moves 0 to -80 px on x in
     * 600 ms and repeats once in reverse, so the trip out and back takes 1200 ms, the same as the
     * timer period, and each slide ends as the next tick starts.
     */
    private TranslateAnimation createLeftAnimation() {
        if (leftAnimation != null) {
            return leftAnimation;
        }
        leftAnimation = new TranslateAnimation(0, -80, 0, 0);
        leftAnimation.setRepeatCount(1);
        leftAnimation.setDuration(600);
        leftAnimation.setRepeatMode(Animation.REVERSE);
        return leftAnimation;
    }

    /**
     * Mirror of createLeftAnimation toward +80 px, with the same 1200 ms out-and-back timing.
     */
    private TranslateAnimation createRightAnimation() {
        if (rightAnimation != null) {
            return rightAnimation;
        }
        rightAnimation = new TranslateAnimation(0, 80, 0, 0);
        rightAnimation.setRepeatCount(1);
        rightAnimation.setDuration(600);
        rightAnimation.setRepeatMode(Animation.REVERSE);
        return rightAnimation;
    }

    /**
     * Each view is null-checked, so this can run before onViewCreated binds them. The orange image
     * has no animation to clear and is only hidden. Cancelling both the task and the timer stops
     * further posts to the handler.
     */
    public void stopLoadingAnimation() {
        if (redLoadImage != null) {
            redLoadImage.clearAnimation();
            redLoadImage.setVisibility(View.GONE);
        }
        if (blueLoadImage != null) {
            blueLoadImage.clearAnimation();
            blueLoadImage.setVisibility(View.GONE);
        }
        if (animationTask!= null){
            animationTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (orangeLoadImage != null){
            orangeLoadImage.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Shows an indeterminate progress dialog and keeps it in progressDialog.
     */
    public void showConnectingDialog() {
        String title = getString(R.string.connect_hint);
        String message = getString(R.string.recover_connect);
        progressDialog = ProgressDialog.show(getActivity(), title, message, true);
    }

    /**
     * Asks the user to confirm leaving. The back button only closes the dialog, while OK shows the
     * connecting dialog and then tells the presenter through onBackPressed. The dialog is not
     * cancelable, so one of the two buttons must be pressed.
     */
    public void showDisconnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.reminder);

        builder.setMessage(R.string.query_disconnect);

        builder.setNegativeButton(R.string.ws_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showConnectingDialog();
                dialog.dismiss();
                if (listener != null) {
                    listener.onBackPressed();
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Returns true, letting the caller exit, only when there is no presenter or its source is
     * "WebShareDisplay". Otherwise it returns false and either asks to disconnect, when the
     * presenter is ready or cancelled, or shows a toast asking the user to wait for the
     * connection.
     */
    public boolean canExit() {
        if (null != listener && !listener.getSource().equals("WebShareDisplay")) {
            if (listener.isReady() || listener.isCancelled()) {
                showDisconnectDialog();
            } else {
                Toast.makeText(getActivity(), R.string.wait_for_connect, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tells the presenter the view is going away, closes any progress dialog and stops the timer
     * so no more animation ticks are posted.
     */
    public void onDestroy() {
        super.onDestroy();
        if (null != listener) {
            listener.onViewWillDisappear(getActivity());
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The cast means only an ImportPresenter may be passed; any other ViewListener throws
     * ClassCastException here.
     */
    @Override
    public void setViewListener(ViewListener listener) {
        this.listener = (ImportPresenter) listener;
    }

    /**
     * A non-empty title means the wait is over: the animation stops and the title shows in place
     * of the loading area. A null or empty title is ignored, and the animation keeps running.
     */
    @Override
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            stopLoadingAnimation();
            wifiText.setVisibility(View.VISIBLE);
            wifiText.setText(title);
        }
    }

    /**
     * A null or empty message leaves the previous text in place.
     */
    @Override
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            urlText.setText(message);
        }
    }

    /**
     * A null bitmap keeps the current image.
     */
    @Override
    public void setThumbnail(Bitmap thumbnail) {
        if (null != thumbnail) {
            qrCodeImage.setImageBitmap(thumbnail);
        }
    }

    /**
     * Only busy == true has an effect: the URL and QR image are hidden, and so are the warning
     * image and tips text if shown. The warn_res layout is then shown and the prompt text
     * replaced. Passing false does not undo any of this.
     */
    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            urlText.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            if (warnImage.getVisibility() == View.VISIBLE) {
                warnImage.setVisibility(View.GONE);
            }
            if (tipsText.getVisibility() == View.VISIBLE) {
                tipsText.setVisibility(View.GONE);
            }
            warnResLayout.setVisibility(View.VISIBLE);
            urlPromptText.setText(getString(R.string.root_receive));
        }
    }

    /**
     * Shows exactly one of the two warning layouts: warn_res when cancelable, warn otherwise.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        if (cancelable) {
            warnLayout.setVisibility(View.GONE);
            warnResLayout.setVisibility(View.VISIBLE);
        } else {
            warnLayout.setVisibility(View.VISIBLE);
            warnResLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Reveals the second view that onCancel hides.
     */
    @Override
    public void onConfirm() {
        secondView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when the presenter reports a dismiss. Cancel shows a permission toast and the
     * connecting dialog, then asks the presenter to go back. The other button clears resumeHandled
     * and opens the system tethering settings in a new task, so onResume can check again when the
     * user returns.
     */
    @Override
    public void onDismiss() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.reminder);
        builder.setMessage(R.string._7_1_tips);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getContext(), R.string.not_permission, Toast.LENGTH_SHORT).show();
                showConnectingDialog();
                dialog.dismiss();
                if (listener != null) {
                    listener.onBackPressed();
                }            }
        });

        builder.setPositiveButton(R.string.to_open_ap, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resumeHandled = false;
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                i.setComponent(cn);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With an attached activity, the intent starts only if the package manager finds
                // an activity for it. Without one, it is started directly and any exception is
                // printed, not rethrown.
                if (getActivity() != null) {
                    List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(i, 0);
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        startActivity(i);
                    }
                } else {
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void onResume() {
        super.onResume();
        // Runs once per trip to the settings, only on API 25 and up and only with a presenter set.
        // After 3000 ms a ready presenter is paused; otherwise the presenter is resumed and the
        // tethering dialog from onDismiss is shown again so the user can retry.
        if (Build.VERSION.SDK_INT >= 25 && listener != null && !resumeHandled) {
            resumeHandled = true;
            if (listener.getHandler() != null) {
                listener.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener.isReady()) {
                            listener.onPause();
                        } else {
                            listener.onResume();
                            onDismiss();
                        }
                    }
                }, 3000);
            }
        }
    }


    /**
     * Both progress callbacks only show a short toast with a fixed string resource; no progress
     * view is shown or hidden.
     */
    @Override
    public void showProgress() {
        Toast.makeText(getActivity(), R.string.errordismiss, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        Toast.makeText(getActivity(), R.string.createaperrortips, Toast.LENGTH_SHORT).show();
    }
}
