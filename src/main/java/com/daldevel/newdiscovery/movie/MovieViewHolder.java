/*
 * Base holder for movie list rows. Subclasses implement bind and unbind plus stop, resume and
 * pause hooks, which the adapter drives. This class turns a click anywhere on the row into an
 * ItemClickListener call carrying the holder's current adapter position.
 */
package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamevo.api.moives.MVItem;

abstract class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    interface ItemClickListener<T extends MovieViewHolder> {
        void onItemClick(int position, T holder);
    }

    private ItemClickListener<MovieViewHolder> listener;
    Context context;

    MovieViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        // Taken from the item view here, so subclasses can use it from their own constructors on.
        this.context = itemView.getContext();
    }

    abstract void unbind(int position);

    abstract void bind(MVItem item,int position);

    abstract void onStop();

    abstract void onResume();

    abstract void onPause();


    void setItemClickListener(ItemClickListener<MovieViewHolder> listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Clicks before a listener is set are ignored; the position passed can be
        // RecyclerView.NO_POSITION while the row is being removed.
        if(null != listener) {
            listener.onItemClick(getAdapterPosition(),this);
        }
    }

}
