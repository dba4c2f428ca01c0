/*
 * Shared lookup table from a file extension or a fixed file name to its icon drawable, filled once
 * when the class loads. Extension keys include the leading dot and are matched case-sensitively,
 * so ".mp3" and ".MP3" are both listed, while a name such as ".Mp3" matches no key. Many
 * extensions share one icon, for example the spreadsheet, document, audio and video groups.
 * FileUtils.getExtension and getIconKey produce the keys that are looked up here.
 */
package com.daldevel.ui.core;

import com.daldevel.ui.R;

import java.util.HashMap;
import java.util.Map;

public class FileIcons {
    public static final Map<String, Integer> iconMap = new HashMap<>();
    public static String channelId = "YOUR_CHANNEL_ID";
    public static String appId = "YOUR_APP_ID";


    static {
        // Fallback key; FileUtils.getExtension returns this exact string when a path has no dot,
        // and setFileIcon uses it for unmatched files.
        iconMap.put("unknown_", R.drawable.ic_file_unknow);
        iconMap.put(".xlsx", R.drawable.ic_xlsx);
        iconMap.put(".doc", R.drawable.ic_doc);
        iconMap.put(".pdf", R.drawable.ic_pdf);
        iconMap.put(".txt", R.drawable.ic_txt);
        iconMap.put(".mp3", R.drawable.ic_music);
        // Upper-case variants need their own entries because HashMap keys are compared exactly.
        iconMap.put(".MP3", R.drawable.ic_music);
        iconMap.put(".ppt", R.drawable.ic_ppt);
        iconMap.put(".xls", R.drawable.ic_xlsx);
        iconMap.put(".et", R.drawable.ic_xlsx);
        iconMap.put(".docx", R.drawable.ic_doc);
        iconMap.put(".wps", R.drawable.ic_doc);
        iconMap.put(".pptx", R.drawable.ic_ppt);
        iconMap.put(".dps", R.drawable.ic_ppt);
        iconMap.put(".rtf", R.drawable.ic_txt);
        iconMap.put(".aac", R.drawable.ic_music);
        iconMap.put(".wav", R.drawable.ic_music);
        iconMap.put(".wma", R.drawable.ic_music);
        iconMap.put(".cda", R.drawable.ic_music);
        iconMap.put(".flac", R.drawable.ic_music);
        iconMap.put(".m4a", R.drawable.ic_music);
        iconMap.put(".mid", R.drawable.ic_music);
        iconMap.put(".ape", R.drawable.ic_music);
        iconMap.put(".ogg", R.drawable.ic_music);
        iconMap.put(".ac3", R.drawable.ic_music);
        iconMap.put(".dts", R.drawable.ic_music);
        iconMap.put(".3gpp", R.drawable.ic_music);
        iconMap.put(".wmv", R.drawable.ic_select_video);
        iconMap.put(".mp4", R.drawable.ic_select_video);
        iconMap.put(".avi", R.drawable.ic_select_video);
        iconMap.put(".3gp", R.drawable.ic_select_video);
        iconMap.put(".mov", R.drawable.ic_select_video);
        iconMap.put(".MOV", R.drawable.ic_select_video);
        iconMap.put(".MP4", R.drawable.ic_select_video);
        // Whole file-name keys; their extension ".json" is not a key, so FileUtils.getIconKey
        // finds them by checking the path's ending instead.
        iconMap.put("sms.json", R.drawable.ic_select_message);
        iconMap.put("mms.json", R.drawable.ic_select_message);
        iconMap.put("call_log.json", R.drawable.ic_call_log);
        iconMap.put("contact.json", R.drawable.ic_select_contacts);
        iconMap.put("wallpaper.json", R.drawable.ic_select_picture);
        iconMap.put("wifi_conf.json", R.drawable.ic_network_settings);
    }
}
