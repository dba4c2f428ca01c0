/*
 * Connects a MovieView to a movie list fetched through the Api. The constructor registers this
 * presenter as the view's listener. onViewDidLoad requests the movies, casts the callback's result
 * to a list of MovieInfo and passes it to the view only on success. The remaining lifecycle and
 * permission callbacks do nothing.
 */
package com.daldevel.presenter.impl.movie;

import android.content.Context;

import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.common.MovieInfo;
import com.daldevel.presenter.contract.movie.MoviePresenterContract;
import com.daldevel.ui.movies.MovieView;

import java.util.List;

public class MoviePresenter implements MoviePresenterContract {
    protected MovieView view;

    public MoviePresenter(MovieView view) {
        this.view = view;
        // Registering here sends the view's lifecycle events to this presenter as soon as it is
        // built.
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        Api.common(context).fetchDianyuanMovie(new Callback() {
            @Override
            public void onFinish(boolean b, Object o, APIError apiError, Object o2) {
                // The cast is unchecked, so a result that is not a List fails here with a
                // ClassCastException.
                handleMovies(b, (List<MovieInfo>) o, apiError, o2);
            }

            public void handleMovies(boolean b, List<MovieInfo> list, APIError apiError, Object o2) {
                // On failure nothing reaches the view, so it keeps whatever it showed before.
                if (b) {
                    view.noptify(list);
                }
            }
        });
    }

    @Override
    public void onViewWillDisappear(Context context) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPermissionsGranted(int i) {

    }

    @Override
    public void onPermissionsRefused(int i, String[] strings) {

    }

    @Override
    public void onPermissionsCancel(int i) {

    }

    @Override
    public void onPermissionsGrantInSet(int i) {

    }
}
