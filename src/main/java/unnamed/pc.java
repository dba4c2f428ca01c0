package unnamed;

import android.view.View;

/**
 * A shown step guide (see ol).
 */
public class pc {

    private final View anchor;

    pc(View anchor) {
        this.anchor = anchor;
    }

    public void dismiss() {
        anchor.setSelected(false);
        anchor.setOnClickListener(null);
    }
}
