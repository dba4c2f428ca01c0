/*
 * Player track row implementing ViewItem: it is its own data payload and always reports view type
 * 1, distinct from the 0 of file rows. Id and position are fixed at construction while the title
 * can be changed.
 */
package com.daldevel.ui.player;

import com.daldevel.recyclerviewlibary.data.ViewItem;

public class Track implements ViewItem {
    private int id;
    private int position;
    private String title;
    private boolean looping;

    public Track(int id, int position, String title) {
        // The three-argument form delegates with looping false.
        this(id, position, title, false);
    }

    public Track(int id, int position, String title, boolean looping) {
        this.id = id;
        this.position = position;
        this.title = title;
        this.looping = looping;
    }

    @Override
    public Object getData() {
        return getTrack();
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public Track getTrack() {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
