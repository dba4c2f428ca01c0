package com.daldevel.android.wifip2p;

/**
 * Peer events for the transfer screen.
 */
public interface TransferCallback {

    void onShowSendList();

    void onReturnToSendList();

    void onTransferState(TransferState state);

    void onMessage(String msg);
}
