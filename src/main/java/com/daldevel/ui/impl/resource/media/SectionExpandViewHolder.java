/*
 * Holds the views of an expanded album header: title, check box and description, each found once
 * by id. create inflates the expand layout without attaching it; the description id differs from
 * the collapsed holder's album_desc.
 */
package com.daldevel.ui.impl.resource.media;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.view.compat.CheckBoxCompat;

public class SectionExpandViewHolder extends RecyclerView.ViewHolder{
    public TextView titleView;
    public CheckBoxCompat checkBox;
    public TextView descView;
    public SectionExpandViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        checkBox = (CheckBoxCompat) itemView.findViewById(R.id.checkbox);
        descView = (TextView) itemView.findViewById(R.id.desc);

    }

    public static SectionExpandViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_image_section_expand, parent, false);
        return new SectionExpandViewHolder(itemView);
    }


}
