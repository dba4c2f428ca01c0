package com.quamevo.chafer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.newdiscovery.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevo.api.Api;
import com.quamevo.api.chafer.CFITNews;

/**
 * A news row: title, source and the first image beside them; its impression URLs are reported
 * once on screen.
 */
class ChaferNewsHolder extends RecyclerView.ViewHolder implements ChaferReportable {

    final TextView titleView, sourceView;
    private final ImageView imageView;
    CFITNews news;
    private boolean shown;

    ChaferNewsHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.chafer_item_title);
        sourceView = (TextView) itemView.findViewById(R.id.chafer_item_source);
        imageView = (ImageView) itemView.findViewById(R.id.chafer_item_image);
    }

    void bind(CFITNews news) {
        this.news = news;
        this.shown = false;
        titleView.setText(news.title);
        sourceView.setText(news.source);
        if (imageView != null) {
            boolean hasImage = news.images != null && news.images.length > 0;
            imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            if (hasImage) ImageLoader.getInstance().displayImage(news.images[0], imageView);
        }
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void onShown() {
        shown = true;
        if (news != null) Api.common(itemView.getContext()).report(news.rpShown, null, null);
    }
}
