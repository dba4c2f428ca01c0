/*
 * View holder base that keeps its item view's context and leaves binding one view model to
 * subclasses.
 */
package com.oblevex.store.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<ViewModel> extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public abstract void bindItem(ViewModel viewModel, int position);
}
