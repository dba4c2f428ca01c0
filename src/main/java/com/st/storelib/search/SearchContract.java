package com.st.storelib.search;

import com.st.storelib.view.search.SearchAppView;

/**
 * 搜索界面
 */

interface SearchContract extends SearchAppView.SearchPresenter {
}
