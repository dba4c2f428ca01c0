package unnamed;

import android.app.Activity;

/**
 * Hooks the cross-share hint onto a screen's cross-share entry (a view or the send screen's
 * tabs). The entry's own click handling stays with the screen.
 */
public class CrossShareHelper {

    /** Told when the user follows the cross-share hint. */
    public interface Listener {
        void onCrossShare();
    }

    public static CrossShareHandle attach(Activity activity, int key, int viewId, Listener listener) {
        return new CrossShareHandle(key);
    }

    public static CrossShareHandle attachToTabs(Activity activity, Object tabStrip, Listener first,
                                                Listener second) {
        return new CrossShareHandle(activity.getClass().getName().hashCode());
    }
}
