/*
 * View contract for a client connection screen: a presenter sets the client and host names, reads
 * the screen's arguments, and can receive a cancel-connection request through the callback.
 */
package com.daldevel.ui.contract;

import android.os.Bundle;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface ClientContract extends BaseView {
    void setClientName(String name);

    void setHostName(String name);

    Bundle getArguments();

    interface ViewCallback extends ViewListener {
        void cancelConnection();
    }
}
