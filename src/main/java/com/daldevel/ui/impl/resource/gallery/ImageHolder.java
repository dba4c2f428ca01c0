/*
 * Holds the views of one photo cell: the thumbnail, its selection checkbox and the mask overlay
 * that bindPhoto shows for selected photos. create inflates the cell without attaching it to the
 * parent, as RecyclerView expects, using the parent only for layout parameters.
 */
package com.daldevel.ui.impl.resource.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldevel.ui.R;
import com.daldevel.view.compat.CheckBoxCompat;

public class ImageHolder extends RecyclerView.ViewHolder {

    ImageView image;
    CheckBoxCompat checkBox;
    View mask;

    public ImageHolder(View itemView) {
        super(itemView);
        image = (ImageView)itemView.findViewById(R.id.image);
        checkBox = (CheckBoxCompat)itemView.findViewById(R.id.checkbox);
        mask = itemView.findViewById(R.id.mask);
    }

    public static ImageHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_image_gallery_item, parent, false);
        return new ImageHolder(view);
    }

}
