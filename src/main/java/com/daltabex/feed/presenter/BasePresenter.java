/*
 * Two-call lifecycle for presenters, driven by their screen: start, then stop.
 */
package com.daltabex.feed.presenter;

public interface BasePresenter {
    void start();

    void stop();
}
