/*
 * Shows a three-column grid of movies and fills it from a presenter. The presenter is attached
 * through setViewListener and must be a MovieListener. Once the layout and adapter exist, it is
 * asked to load. It then hands movie lists back through noptify, which appends each non-null list
 * to the adapter. The close button just finishes the activity.
 */
package com.daldevel.ui.impl.incentiveVideo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamevo.api.common.MovieInfo;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.movies.MovieView;
import com.daldevel.ui.core.NoTitleActivity;

import java.util.List;

public  abstract class ActivityIncentiveVideo extends NoTitleActivity implements MovieView{
    private RecyclerView recyclerView;
    private VideoRewardAdapter adapter;
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_incentivevideo);
        initViews();
    }

    protected void initViews(){
        recyclerView=(RecyclerView)findViewById(R.id.recycleView);
        final GridLayoutManager manager=new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter=new VideoRewardAdapter(this,null);
        recyclerView.setAdapter(adapter);
        // The presenter gets onViewDidLoad only if setViewListener ran before initContent. If it
        // is attached later, it is never told to load.
        if (presenter!=null) {
            presenter.onViewDidLoad(this);
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private MovieListener presenter;

    @Override
    public void setViewListener(ViewListener b_) {
        presenter=(MovieListener)b_;
    }

    @Override
    public void noptify(List<MovieInfo> movies) {
        if (movies!=null) {
            adapter.addMovies(movies);
        }
    }
}
