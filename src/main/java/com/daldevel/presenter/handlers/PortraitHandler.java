package com.daldevel.presenter.handlers;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;
import com.daldevel.ui.core.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * "portrait": the picture peers show for this device, GET /portrait, a PNG of the app's icon.
 */
public class PortraitHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        Context context = AppContext.getInstance().getContext();
        Bitmap bitmap = ThumbHandler.toBitmap(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        response.setContentType("image/png");
        OutputStream out = body(response, bytes.size());
        bytes.writeTo(out);
        out.flush();
    }
}
