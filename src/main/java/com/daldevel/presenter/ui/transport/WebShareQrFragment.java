/*
 * Transport fragment backed by a WebShareQrPresenter. startWebShareQr packs the QR text and the
 * URL into an arguments bundle, then opens the fragment by class name inside
 * SingleFragmentActivity under the web share title.
 */
package com.daldevel.presenter.ui.transport;

import android.app.Activity;
import android.os.Bundle;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.transport.WebShareQrPresenter;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.transport.UnboundedTransportFragment;

/**
 *
 * web分享的二维码
 */

public class WebShareQrFragment extends UnboundedTransportFragment {
    @Override
    public void setupInteraction() {
        new WebShareQrPresenter(this);
    }

    /**
     * 开启二维码
     */
    public static void startWebShareQr(Activity context, String qrString, String url) {
        Bundle bundle = new Bundle();
        // The keys are plain literals, so any code reading these arguments must use the same
        // strings.
        bundle.putString("webshare_qr_string", qrString);
        bundle.putString("webshare_url", url);
        SingleFragmentActivity.start(context,
                WebShareQrFragment.class.getName(),
                context.getString(R.string.web_share_transport),
                bundle);
    }

}
