package com.daldevel.android.wifip2p;

/**
 * The stage a transfer with a peer has reached.
 */
public enum TransferState {
    IDLE, CONNECTING, CONNECTED, TRANSFERRING, FINISHED, FAILED
}
