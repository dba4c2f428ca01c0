/*
 * Row contract: getViewType feeds the adapters' getItemViewType, and getData returns the row's
 * payload.
 */
package com.daldevel.recyclerviewlibary.data;

public interface ViewItem<T> {

    int getViewType();

    T getData();
}
