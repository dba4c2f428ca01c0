/*
 * Package-private alias that lets the recover presenter serve as RecoverView's ActionHandler.
 */
package com.st.storelib.core.recover;

interface RecoverContract extends com.st.storelib.view.recover.RecoverView.ActionHandler {

}
