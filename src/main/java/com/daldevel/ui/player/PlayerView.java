/*
 * Player screen contract: the view plays, sets source and track, seeks and edits a URI queue,
 * while its listener handles Track menu clicks and name changes, shows the name and supplies a
 * device id.
 */
package com.daldevel.ui.player;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

public interface PlayerView extends BaseView {

    void play();

    void setSource(String source);

    void setTrack(Track track);

    void seekTo(int position);

    void addToQueue(String uri);

    void removeFromQueue(String uri);

    interface PlayerListener extends PermissionListener {

        void showName();

        void onMenuItemClicked(int position, Track item);

        void onNameChanged(String old, String name);

        boolean onMenuItemLongClicked(int position, Track item);

        String getDeviceId();
    }
}
