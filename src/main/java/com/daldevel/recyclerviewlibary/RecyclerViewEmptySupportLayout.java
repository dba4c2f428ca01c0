package com.daldevel.recyclerviewlibary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.ui.R;

/**
 * Holds the empty view of a list (an image, empty_media_image, over a text, empty_text); once an
 * adapter is set it shows while the adapter has no rows and hides otherwise.
 */
public class RecyclerViewEmptySupportLayout extends FrameLayout {

    private final LinearLayout emptyView;
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewEmptySupportLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewEmptySupportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setId(R.id.empty_media_image);
        emptyView.addView(image);
        TextView text = new TextView(context);
        text.setId(R.id.empty_text);
        text.setGravity(Gravity.CENTER);
        emptyView.addView(text);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
