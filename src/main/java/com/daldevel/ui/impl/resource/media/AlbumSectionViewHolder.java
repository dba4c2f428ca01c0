/*
 * Holds the views of a collapsed album header: title, description and selection check box, each
 * looked up once by id. create inflates the collapse layout without attaching it, so RecyclerView
 * can attach the row.
 */
package com.daldevel.ui.impl.resource.media;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.view.compat.CheckBoxCompat;

public class AlbumSectionViewHolder extends  RecyclerView.ViewHolder {
    public TextView titleView;
    public CheckBoxCompat checkBox;
    public TextView descView;
    public AlbumSectionViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        checkBox = (CheckBoxCompat) itemView.findViewById(R.id.checkbox);
        descView = (TextView) itemView.findViewById(R.id.album_desc);

    }

    public static AlbumSectionViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_image_section_collapse, parent, false);
        return new AlbumSectionViewHolder(itemView);
    }


}
