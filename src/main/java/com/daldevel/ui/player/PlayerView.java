package com.daldevel.ui.player;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

/**
 * Player screen with a queue addressed by URI strings.
 */
public interface PlayerView extends BaseView {

    void play();

    void setSource(String source);

    void setTrack(Track track);

    void seekTo(int position);

    void addToQueue(String uri);

    void removeFromQueue(String uri);

    interface PlayerListener extends PermissionListener {

        void onPlay();

        void onSeek(int position, Track track);

        void onMetadata(String key, String value);

        /**
         * Returns whether the selection was handled.
         */
        boolean onTrackSelected(int position, Track track);

        String getSource();
    }
}
