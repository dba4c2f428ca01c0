/*
 * Presenter lifecycle: attach a view, then start and stop work against it.
 */
package com.st.storelib.base;

public interface Presenter {

    void start();
    void stop();
    void attachView(BaseView view);

}
