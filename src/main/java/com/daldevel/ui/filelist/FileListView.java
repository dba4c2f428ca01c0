/*
 * Contract between a file list screen and its listeners. The view shows a title or icon, the rows,
 * loading, progress and empty states. RadarListener and FileListPresenter receive taps, scans,
 * back presses, refreshes and resume and pause. PathItem is the row value, compared by name and
 * path.
 */
package com.daldevel.ui.filelist;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.TextView;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

import java.util.List;

public interface FileListView extends BaseView {

    void showTitle(String title);

    void showIcon(Drawable icon, String title);

    void showItems(final List<PathItem> items);

    void setLoading(boolean loading);

    void showProgress();

    void hideProgress();

    void showEmpty();

    void dismiss();

    TextView getTitleView();

    /**
     * Listener of the phone-to-phone radar screens: a tapped row, the scan while the screen is
     * shown, and whether back may leave.
     */
    interface RadarListener extends PermissionListener {
        void onItemClick(int position, PathItem item);

        void startScan();

        void stopScan();

        boolean canGoBack();
    }

    interface FileListPresenter extends PermissionListener {
        void init();

        void onItemClick(int dataOffset, PathItem item);


        void onBack();

        boolean isMultiSelect();

        boolean isLoading();

        void onResume();

        void onPause();

        Handler getHandler();

        String getTitle();

        void onRefresh();

        String getCurrentPath();

    }

    /**
     * Row value pairing a display name with a path; either field may be null.
     */
    class PathItem {
        public String name;
        public String path;

        public PathItem(final String name, final String path) {
            this.name = name;
            this.path = path;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final PathItem that = (PathItem) o;

            // Two items are equal only when both names and both paths match, and a null field
            // matches only null.
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            return path != null ? path.equals(that.path) : that.path == null;

        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            // The hash is 31 times the name hash plus the path hash, and a null field counts as 0,
            // so PathItem(null, null) hashes to 0.
            result = 31 * result + (path != null ? path.hashCode() : 0);
            return result;
        }
    }
}
