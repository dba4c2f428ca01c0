/*
 * Loads one bitmap when the view loads, then shows it and its file path on the PhotoView. The
 * bitmap field is shared between the load and disappear callbacks, so onViewDidLoad must run
 * before onViewWillDisappear.
 */
package com.daldevel.presenter.impl.photo;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldevel.presenter.contract.photo.ImagePresenterContract;
import com.daldevel.processor.def.bitmap.BitmapProcessor;
import com.daldevel.processor.impl.bitmap.DefaultBitmapProcessor;
import com.daldevel.ui.R;
import com.daldevel.ui.photo.PhotoView;
import com.daldevel.ui.util.FileUtils;

public class ImagePresenter implements ImagePresenterContract {
    private final PhotoView view;
    private final BitmapProcessor processor;
    private Bitmap bitmap;

    public ImagePresenter(PhotoView view) {
        this.view = view;
        this.view.setListener(this);
        // Each presenter owns its own processor instance, which also supplies the path shown
        // later.
        this.processor = new DefaultBitmapProcessor();
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onViewDidLoad(Context context) {
        //加载图片，此处的资源ID用于当图片不存在时，显示默认图片
        bitmap = processor.loadBitmap(context, (int) FileUtils.dipToPx(300.0F), R.drawable.no_media);
        view.showPhoto(bitmap);
        // The path is read after loadBitmap, from the same processor that loaded the image.
        view.showPhotoPath(processor.getPhotoPath());
    }

    @Override
    public void onViewWillDisappear(Context context) {
        // Recycling frees the pixel memory, so the shown bitmap can no longer be drawn. If
        // onViewDidLoad never ran, bitmap is still null and this throws.
        bitmap.recycle();
    }

    @Override
    public void onBackPressed() {

    }
}
