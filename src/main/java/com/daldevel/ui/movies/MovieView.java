/*
 * Movie screen that receives a list of MovieInfo through noptify; its listener only inherits the
 * permission callbacks.
 */
package com.daldevel.ui.movies;

import com.quamevo.api.common.MovieInfo;
import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

import java.util.List;

public interface MovieView extends BaseView {

    void noptify(List<MovieInfo> movieInfos);

    interface MovieListener extends PermissionListener {

    }
}
