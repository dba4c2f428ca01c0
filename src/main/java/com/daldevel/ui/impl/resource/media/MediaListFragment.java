/*
 * Turns the gallery fragment into a vertical music list. It swaps in music empty-state art and
 * text, supplies holders for tracks and for collapsed and expanded album headers, and fills them.
 * Selection state and click listeners come from the base class through isPhotoSelected,
 * isAlbumSelected and the listener factories. Album rows read their tracks from
 * adapter.getSections().getHiddenItems() keyed by section, and sizes and durations are read from
 * the files at bind time.
 */
package com.daldevel.ui.impl.resource.media;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.ui.R;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.Section;
import com.daldevel.ui.impl.resource.gallery.GalleryFragment;
import com.daldevel.ui.util.FileUtils;

import java.io.File;

public class MediaListFragment extends GalleryFragment{

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return LayoutManagers.createVerticalLayoutManager(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the base setup first; emptyLayout is a field from the base class that the following
        // lines modify.
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) emptyLayout.getEmptyView()
                .findViewById(R.id.empty_media_image);
        imageView.setImageResource(R.drawable.ic_empty_music);
        TextView emptyText = (TextView) emptyLayout.getEmptyView()
                .findViewById(R.id.empty_text);
        emptyText.setText(R.string.empty_music);
    }

    /**
     * Both branches set the same 3 dp left and right inset with no top or bottom, so track rows
     * and section rows, types 2 and 3, get equal side padding.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int padding = (int) FileUtils.dipToPx(3.0F);
                super.getItemOffsets(outRect, view, parent, state);
                // A view being removed can report NO_POSITION; that case is checked first in the
                // condition.
                int position = parent.getChildLayoutPosition(view);
                int type = parent.getAdapter().getItemViewType(position);
                if (position == RecyclerView.NO_POSITION || (type != 3
                        && type != 2))
                    outRect.set(padding, 0, padding, 0);
                else
                    outRect.set(padding, 0, padding, 0);
            }
        };
        return itemDecoration;
    }

    @Override
    protected RecyclerView.ViewHolder createImageHolder(ViewGroup parent) {
        return MusicItemViewHolder.create(parent);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionCollapseHolder(ViewGroup parent) {
        return AlbumSectionViewHolder.create(parent);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionExpandHolder(ViewGroup parent) {
        return SectionExpandViewHolder.create(parent);
    }

    @Override
    protected void bindPhoto(RecyclerView.ViewHolder holder, int position, NavItem item) {
        MusicItemViewHolder musicHolder=(MusicItemViewHolder) holder;
        musicHolder.checkBox.setChecked(isPhotoSelected(item));
        // The row and the check box share a listener from the same factory, so tapping either
        // toggles the same track.
        musicHolder.itemView.setOnClickListener(photoClickListener(item));
        musicHolder.checkBox.setOnClickListener(photoClickListener(item));
        File file = new File(item.key);
        musicHolder. titleView.setText(file.getName());
        long fileSize = file.length();
        musicHolder.sizeView.setText(FileUtils.formatFileSize(fileSize));
        // Reads the track length through getVideoDuration on the file path, at every bind.
        long millis = FileUtils.getVideoDuration(file.getAbsolutePath());
        musicHolder.timeView.setText(FileUtils.formatDuration(millis));
    }

    /**
     * The base teardown tells the presenter, once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Summarizes the tracks hidden under a collapsed album. For example, two tracks of 1,000 and
     * 2,500 bytes give count 2 and a formatted size of 3,500 bytes.
     */
    @Override
    protected void bindAlbumCollapsed(RecyclerView.ViewHolder holder, int position, Section section) {
        AlbumSectionViewHolder albumHolder=(AlbumSectionViewHolder) holder;
        albumHolder.titleView.setText(section.title);
        albumHolder.itemView.setOnClickListener(albumSelectListener(section));
        // Requires getHiddenItems() to hold an entry for this section; both this line and the loop
        // call get on it.
        int count = adapter.getSections().getHiddenItems().get(section).size();
        long size = 0;
        for (NavItem item : adapter.getSections().getHiddenItems().get(section)) {
            size += new File(item.key).length();
        }
        String fileSize = FileUtils.formatFileSize(size);
        albumHolder.descView.setText(getString(R.string.album_desc, count, fileSize));
        albumHolder.checkBox.setChecked(isAlbumSelected(section));
        albumHolder.checkBox.setOnClickListener(albumClickListener(section));
    }

    /**
     * A nonzero selected count in lastPosition shows that count with its size, while zero falls
     * back to the album's total count and size from getAlbumSize.
     */
    @Override
    protected void bindAlbumExpanded(RecyclerView.ViewHolder holder, int position, Section section) {
        int count = adapter.getSections().getHiddenItems().get(section).size();
        SectionExpandViewHolder viewHoder=(SectionExpandViewHolder) holder;
        Pair<Integer, Long> lastPosition = section.lastPosition;
        // lastPosition and its first value must be non-null, since the comparison unboxes the
        // Integer.
        if (lastPosition.first != 0) {
            viewHoder.descView.setText(getString(R.string.selected_file,
                    lastPosition.first, FileUtils.formatFileSize(lastPosition.second)));
        } else {
            String size = FileUtils.formatFileSize(getAlbumSize(section));
            viewHoder.descView.setText(getString(R.string.album_desc, count, size));
        }
        // The expanded title carries the track count next to the album name.
        viewHoder.titleView.setText(getString(R.string.album_title, section.title, count));
        viewHoder.itemView.setOnClickListener(albumSelectListener(section));
        viewHoder.checkBox.setChecked(isAlbumSelected(section));
        viewHoder.checkBox.setOnClickListener(albumClickListener(section));
    }


}
