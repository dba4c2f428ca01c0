/*
 * Shows a connection screen with the host and client names and a looping loading animation, and
 * holds the user there when Back is pressed. Back never leaves directly: canGoBack opens a
 * confirmation dialog and reports false. Only confirming that dialog asks the presenter to cancel
 * the connection. The presenter is attached through setViewListener and hears onViewDidLoad and
 * onViewWillDisappear at the start and end of the fragment's life.
 */
package com.daldevel.ui.impl.wifi;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.contract.ClientContract;
import com.daldevel.ui.core.BaseFragment;

public class BackInterceptable extends BaseFragment implements ClientContract, com.daldevel.ui.impl.intercept.BackInterceptable {
    private ImageView loadingImage;
    private TextView waitView;
    private ClientContract.ViewCallback presenter;

    private TextView clientNameView;
    private TextView hostNameView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_connect);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clientNameView = (TextView) view.findViewById(R.id.new_phone_name);
        hostNameView = (TextView) view.findViewById(R.id.old_phone_name);
        waitView = (TextView)view.findViewById(R.id.wait);
        loadingImage = (ImageView) view.findViewById(R.id.image);
        // The image's background must be an AnimationDrawable or this cast fails; this fragment
        // starts the animation here and never stops it.
        AnimationDrawable animationDrawable=(AnimationDrawable)loadingImage.getBackground();
        animationDrawable.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onViewWillDisappear(getActivity());
        }
    }


    /**
     * Left empty; Back is handled through canGoBack.
     */
    @Override
    public void onBackPressed() {

    }

    public boolean handleBackPressed() {
        showDisconnectDialog();
        // Always false, so the caller keeps the fragment on screen while the dialog is up.
        return false;
    }

    /**
     * SingleFragmentActivity asks this on back: the disconnect dialog decides.
     */
    @Override
    public boolean canGoBack() {
        return handleBackPressed();
    }
    @Override
    public void setupInteraction() {
    }

    @Override
    public void setViewListener(ViewListener b_) {
        presenter = (ClientContract.ViewCallback) b_;
    }

    /**
     * Both name setters need onViewCreated to have run first, since they write to views found
     * there.
     */
    @Override
    public void setHostName(String name) {
        hostNameView.setText(name);
    }

    @Override
    public void setClientName(String name) {
        clientNameView.setText(name);
    }

    //中断连接的提示对话框
    public void showDisconnectDialog() {
        // Both buttons close the dialog; only the positive one calls cancelConnection, and without
        // a presenter it just closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.reminder);
        builder.setMessage(R.string.query_disconnect);
        builder.setNegativeButton(R.string.ws_back, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.cancelConnection();
                }
            }
        });
        // Not cancelable, so neither Back nor an outside touch dismisses it; the user must pick a
        // button.
        builder.setCancelable(false);
        builder.show();
    }
}
