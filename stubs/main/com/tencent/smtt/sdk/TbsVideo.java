/* Stand-in for Tencent TBS (com.tencent.smtt, not served): hands the video to the platform's player intent. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class TbsVideo {

    /** The platform player always takes the video. */
    public static boolean canUseTbsPlayer(Context context) {
        return true;
    }

    public static void openVideo(Context context, String videoUrl) {
        openVideo(context, videoUrl, null);
    }

    public static void openVideo(Context context, String videoUrl, Bundle extraData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        if (extraData != null) {
            intent.putExtras(extraData);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
