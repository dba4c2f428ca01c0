package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check's answer: {"vc": versionCode, "vn": versionName, "notice": text, "url": apk}.
 */
public class UpdateInfo {

    public final int versionCode;
    public final String versionName;
    public final String notice;
    public final String url;

    public UpdateInfo(int versionCode, String versionName, String notice, String url) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.notice = notice;
        this.url = url;
    }

    public static UpdateInfo parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new UpdateInfo(o.getInt("vc"), o.optString("vn"), o.optString("notice"), o.optString("url"));
    }

    public int getVersionCode() {
        return versionCode;
    }
}
