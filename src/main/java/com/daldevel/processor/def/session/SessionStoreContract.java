package com.daldevel.processor.def.session;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldevel.processor.core.ConnectionBuilder;

/**
 * Makes what a sharing session shows: the network to open and the QR code that leads a peer to it.
 */
public interface SessionStoreContract {

    ConnectionBuilder.WifiConnection createConnection(String deviceName);

    Bitmap createQrCode(Context context, int sizePx, String charset, String content, int fallbackRes);
}
