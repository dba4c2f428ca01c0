/*
 * Screen that displays a Bitmap; its listener adds nothing to the base lifecycle callbacks.
 */
package com.daldevel.ui.editor;

import android.graphics.Bitmap;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface BitmapView extends BaseView {

    void showBitmap(Bitmap bitmap);

    interface BitmapListener extends ViewListener {

    }

}
