package com.daldevel.android.wifip2p;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small helpers of the screens: update-check time, user profile, stream copy, file types.
 */
public class Utils {

    private static final String PREFS = "update_check";

    /** When the last version check ran (ms); 0 when never. */
    public static long getLastUpdateCheck(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("last_check", 0L);
    }

    public static void setLastUpdateCheck(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("last_check", time).commit();
    }

    public static UserProfile getUserProfile(Context context) {
        return ShareUtils.getProfile(context);
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        out.flush();
    }

    /** "image", "audio", "video", "app" (APK) or "other", from the file's extension. */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        if (ext.equals("apk"))
            return "app";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) {
            if (mime.startsWith("image/"))
                return "image";
            if (mime.startsWith("audio/"))
                return "audio";
            if (mime.startsWith("video/"))
                return "video";
        }
        return "other";
    }

    /** How many cart entries have the given type. */
    static int countEntries(String type) {
        int count = 0;
        for (Object o : FileSelection.getInstance().getEntries())
            if (type.equals(((CartEntry) o).type))
                count++;
        return count;
    }
}
