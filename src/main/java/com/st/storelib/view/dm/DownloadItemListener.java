/*
 * Callbacks from download rows, each identified by its current adapter position.
 */
package com.st.storelib.view.dm;

import com.st.storelib.api.ActionCallback;

public interface DownloadItemListener {
    void onItemButtonClick(int adapterPosition, ActionCallback touchPoint);
    void onItemLongClick(int adapterPosition);
}
