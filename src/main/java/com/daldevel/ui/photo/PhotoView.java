/*
 * Photo screen that shows a bitmap and its path text and takes a PhotoListener, which adds an
 * attach callback to the lifecycle ones.
 */
package com.daldevel.ui.photo;

import android.graphics.Bitmap;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface PhotoView extends BaseView {

    void showPhoto(Bitmap bitmap);

    void setListener(PhotoListener listener);

    void showPhotoPath(String contents);

    interface PhotoListener extends ViewListener {

        void onAttach();

    }

}
