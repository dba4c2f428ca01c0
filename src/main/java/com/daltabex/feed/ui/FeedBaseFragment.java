/*
 * Sets up the feed SDK in lifecycle order and caches view lookups. onAttach initialises the app
 * context provider, onCreate builds and registers the FeedSdk, and onActivityCreated sends a
 * default request. Subclasses must call super to keep this order.
 */
package com.daltabex.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daltabex.feed.channel.FeedSdk;
import com.daltabex.feedad.network.AppContextProvider;
import com.daltabex.feedad.network.FeedRequest;
import com.daltabex.feedad.network.RequestType;

import java.util.HashMap;

public class FeedBaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppContextProvider.init(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        FeedSdk.Companion.newBuilder().buildAndRegister(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new FeedRequest.Builder()
                .type(RequestType.DEFAULT)
                .callback(new FeedNetworkCallback())
                .build()
                .send();
    }

    private HashMap viewCache;

    /**
     * Finds a view by id in the current root and memoises it under that id; while the fragment has
     * no view it returns null and caches nothing.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View result = (View) viewCache.get(viewId);
        if (result == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            result = rootView.findViewById(viewId);
            viewCache.put(viewId, result);
        }
        return result;
    }

    public void clearViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so lookups after the view is recreated cannot return views from the
        // destroyed hierarchy.
        clearViews();
    }
}
