package com.daldevel.universe.omb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one image URL into a Bitmap in the background; the callback runs on the main thread and
 * gets the URL when loading failed.
 */
public class BitmapLoader extends AsyncTask<String, Void, Bitmap> {
    private final BitmapCallback callback;
    private String url;

    public BitmapLoader(Context context, BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        url = urls[0];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            callback.onLoadSuccess(bitmap);
        } else {
            callback.onLoadFailed(url);
        }
    }
}
