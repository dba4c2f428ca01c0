package unnamed;

import android.view.View;

/**
 * A shown step guide (see WebShareGuide).
 */
public class ShownGuide {

    private final View anchor;

    ShownGuide(View anchor) {
        this.anchor = anchor;
    }

    public void dismiss() {
        anchor.setSelected(false);
        anchor.setOnClickListener(null);
    }
}
