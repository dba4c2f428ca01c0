/*
 * Receives result-row and button taps with adapter position and touch point.
 */
package com.st.storelib.view.search;

import com.st.storelib.api.ActionCallback;

public interface SearchItemListener {

    void onItemClick(int position, ActionCallback actionCallback);

    void onButtonClick(int position, ActionCallback actionCallback);

}
