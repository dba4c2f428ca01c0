/*
 * Marker type that extends ViewItem without adding members.
 */
package com.daldevel.recyclerviewlibary.data;

public interface SimpleItem extends ViewItem {
}
