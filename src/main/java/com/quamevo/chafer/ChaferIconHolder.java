package com.quamevo.chafer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldevel.newdiscovery.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevo.api.chafer.CFITNews;

/**
 * A news row with three or more images: the title over a full-width strip of the first three
 * images (the list gives it no side inset).
 */
final class ChaferIconHolder extends ChaferNewsHolder {

    static final int ICONS = 3;

    private final LinearLayout iconsView;

    ChaferIconHolder(View itemView) {
        super(itemView);
        iconsView = (LinearLayout) itemView.findViewById(R.id.chafer_item_icons);
        for (int i = 0; i < ICONS; i++) {
            ImageView icon = new ImageView(itemView.getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setPadding(2, 0, 2, 0);
            iconsView.addView(icon, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    @Override
    void bind(CFITNews news) {
        super.bind(news);
        for (int i = 0; i < ICONS; i++) {
            ImageLoader.getInstance().displayImage(news.images[i], (ImageView) iconsView.getChildAt(i));
        }
    }
}
