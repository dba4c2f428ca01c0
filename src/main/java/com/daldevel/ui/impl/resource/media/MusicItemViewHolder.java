/*
 * Holds one music track row: check box, duration, title and size, each found by id. create
 * inflates the two-line music layout without attaching it, and MediaListFragment fills the fields
 * in bindPhoto.
 */
package com.daldevel.ui.impl.resource.media;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.view.compat.CheckBoxCompat;

public class MusicItemViewHolder extends RecyclerView.ViewHolder {
    public CheckBoxCompat checkBox;
    public TextView timeView;
    public TextView titleView;
    public TextView sizeView;

    public MusicItemViewHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBoxCompat) itemView.findViewById(R.id.check_box);
        timeView = (TextView) itemView.findViewById(R.id.time);
        titleView = (TextView) itemView.findViewById(R.id.title);
        sizeView = (TextView)itemView.findViewById(R.id.size);
    }

    public static MusicItemViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_music_item_line_two, parent, false);
        return new MusicItemViewHolder(itemView);
    }

}
