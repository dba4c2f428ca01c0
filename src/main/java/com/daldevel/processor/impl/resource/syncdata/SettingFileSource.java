package com.daldevel.processor.impl.resource.syncdata;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.daldevel.processor.Constant;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.BaseResourceSource;
import com.daldevel.processor.impl.resource.query.ResourceQuery;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone setting written to a file that can be sent: the wallpaper as "wallpaper.png", or the
 * saved Wi-Fi networks as "network.json", in the app's "settings" folder. The bean's type is the
 * setting kind.
 */
public class SettingFileSource extends BaseResourceSource {

    private final Constant.FileBeanType type;

    public SettingFileSource(Constant.FileBeanType type) {
        this.type = type;
    }

    @Override
    protected List<FileBean> loadFiles(Context context, ResourceQuery query) {
        List<FileBean> files = new ArrayList<>();
        File dir = new File(context.getFilesDir(), "settings");
        dir.mkdirs();
        File file = null;
        try {
            if (type == Constant.FileBeanType.WALL_SETTING) {
                file = writeWallpaper(context, new File(dir, "wallpaper.png"));
            } else if (type == Constant.FileBeanType.NETWORK_SETTING) {
                file = writeNetworks(context, new File(dir, "network.json"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileBean bean = file == null ? null : FileBean.fromFile(file);
        if (bean != null) {
            bean.setFile_type(type.name());
            files.add(bean);
        }
        return files;
    }

    private File writeWallpaper(Context context, File file) throws Exception {
        Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private File writeNetworks(Context context, File file) throws Exception {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        JSONArray ssids = new JSONArray();
        if (networks != null) {
            for (WifiConfiguration network : networks) {
                ssids.put(network.SSID);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ssids.toString().getBytes("UTF-8"));
        }
        return file;
    }
}
