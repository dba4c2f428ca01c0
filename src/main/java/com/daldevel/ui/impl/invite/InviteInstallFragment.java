/*
 * Shows a QR code image and a URL text that a PhotoListener presenter pushes through showPhoto and
 * showPhotoPath. Views are bound in onViewCreated, and onActivityCreated then calls
 * presenter.onViewDidLoad, so the presenter's pushes find the views in place. Tapping the signal
 * icon calls presenter.onAttach. setListener and setViewListener write the same field, and the
 * later call wins.
 */
package com.daldevel.ui.impl.invite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.photo.PhotoView;
import com.daldevel.ui.photo.PhotoView.PhotoListener;
import com.daldevel.ui.core.BaseFragment;

public class InviteInstallFragment extends BaseFragment implements PhotoView {
    private ImageView qrCodeView;
    private TextView urlView;
    private PhotoListener presenter;
    private View signalView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code);
        signalView = view.findViewById(R.id.iv_signal);
        signalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a presenter is set do nothing.
                if (presenter != null) presenter.onAttach();
            }
        });
        urlView = (TextView) view.findViewById(R.id.tv_url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_invite_install, container, false);
    }

    @Override
    public void showPhoto(Bitmap bitmap) {
        qrCodeView.setImageBitmap(bitmap);
    }

    @Override
    public void setListener(PhotoListener listener) {
        this.presenter = listener;
    }

    @Override
    public void showPhotoPath(String tips) {
        urlView.setText(tips);
    }

    @Override
    public void setViewListener(ViewListener presenter) {
        // A listener that is not a PhotoListener throws ClassCastException here.
        this.presenter = (PhotoListener) presenter;
    }

    @Override
    public void setupInteraction() {

    }
}
