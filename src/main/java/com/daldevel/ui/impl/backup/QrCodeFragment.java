/*
 * Shows a single bitmap supplied by a presenter. The presenter is handed in through
 * setViewListener and told the view loaded from onViewCreated, after the image view has been
 * found, so it can answer with showBitmap.
 */
package com.daldevel.ui.impl.backup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.editor.BitmapView;
import com.daldevel.ui.core.BaseFragment;

public class QrCodeFragment extends BaseFragment implements BitmapView {

    private ImageView qrImage;
    private BitmapListener presenter;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_qrcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        qrImage = (ImageView)view.findViewById(R.id.qr_code);
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        presenter = (BitmapListener)viewListener;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Depends on onViewCreated having run; before that the image field has not been assigned.
        qrImage.setImageBitmap(bitmap);
    }
}
