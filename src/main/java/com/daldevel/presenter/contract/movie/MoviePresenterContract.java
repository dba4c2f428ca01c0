package com.daldevel.presenter.contract.movie;

import com.daldevel.ui.movies.MovieView;

/**
 * Presenter contract of MoviePresenter.
 */
public interface MoviePresenterContract extends MovieView.MovieListener {

}
