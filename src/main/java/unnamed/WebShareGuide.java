package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The web share's first-run step guide: on the first run the anchor (step one's panel) is
 * highlighted until tapped.
 */
public class WebShareGuide {

    /** Told when the guide is closed. */
    public interface Listener {
        void onGuideClosed();
    }

    /** Shows the guide on the first run only; returns its handle, or null when already seen. */
    public static ShownGuide show(Activity activity, final View anchor, final Listener listener) {
        final SharedPreferences prefs = activity.getSharedPreferences("web_share_guide", Activity.MODE_PRIVATE);
        if (anchor == null || prefs.getBoolean("shown", false))
            return null;
        final ShownGuide guide = new ShownGuide(anchor);
        anchor.setSelected(true);
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
                prefs.edit().putBoolean("shown", true).commit();
                listener.onGuideClosed();
            }
        });
        return guide;
    }
}
