/*
 * Import dialog contract. The view shows busy state, title, message, thumbnail and progress,
 * reacts to confirm, cancel and dismiss, and supplies its arguments Bundle. ImportPresenter
 * reports readiness, source and cancellation and follows create, resume and pause.
 */
package com.daldevel.ui.restore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface ImportView extends BaseView {


    void setBusy(boolean busy);

    void setTitle(String title);

    void setMessage(String message);

    void onConfirm();

    void onCancel();

    void onDismiss();

    void setCancelable(boolean cancelable);

    void setThumbnail(Bitmap thumbnail);

    void hideProgress();

    void showProgress();

    Bundle getArguments();

    interface ImportPresenter extends ViewListener {

        void onCreate();

        boolean isReady();

        String getSource();

        Handler getHandler();

        boolean isCancelled();

        void onResume();

        void onPause();
    }

}
