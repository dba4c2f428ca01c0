/*
 * Holds the views of an expanded album header row: the title, a checkbox for selecting the whole
 * album and a description showing either the selected summary or totals. Its fields are public so
 * binders outside the package can fill them; create inflates the row unattached.
 */
package com.daldevel.ui.impl.resource.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.view.compat.CheckBoxCompat;

public class SectionExpandHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public CheckBoxCompat checkBox;
    public TextView desc;

    public SectionExpandHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        checkBox = (CheckBoxCompat) itemView.findViewById(R.id.checkbox);
        desc = (TextView) itemView.findViewById(R.id.desc);
    }

    public static SectionExpandHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_image_section_expand, parent, false);
        return new SectionExpandHolder(view);
    }

}
