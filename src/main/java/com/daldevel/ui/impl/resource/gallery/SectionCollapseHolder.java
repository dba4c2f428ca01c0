/*
 * Holds the views of a collapsed album header row: the title, a checkbox for selecting the whole
 * album and a description line for photo count and size. create inflates the row without attaching
 * it to the parent, which the RecyclerView attaches itself.
 */
package com.daldevel.ui.impl.resource.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.view.compat.CheckBoxCompat;

public class SectionCollapseHolder extends RecyclerView.ViewHolder {

    TextView title;
    CheckBoxCompat checkBox;
    TextView albumDesc;

    public SectionCollapseHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        checkBox = (CheckBoxCompat) itemView.findViewById(R.id.checkbox);
        albumDesc = (TextView) itemView.findViewById(R.id.album_desc);
    }

    public static SectionCollapseHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_image_section_collapse, parent, false);
        return new SectionCollapseHolder(view);
    }

}
