/*
 * Forwards taps on a list row, or on its button, with the last touch point.
 */
package com.st.storelib.view.home;

import com.st.storelib.api.ActionCallback;

public interface ItemActionListener
{
    void onItemClick(int position, ActionCallback touchPoint);

    void onItemButtonClick(int position, ActionCallback touchPoint);
}
