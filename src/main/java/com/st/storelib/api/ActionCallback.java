package com.st.storelib.api;

/**
 * Where the user touched (view coordinates): fills the click macros of report URLs.
 */
public class ActionCallback {
    private final float x;
    private final float y;

    public ActionCallback(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "ActionCallback{x=" + x + ", y=" + y + "}";
    }
}
