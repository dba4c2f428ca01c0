package com.daldevel.presenter.impl.transport.request;

import com.daldevel.presenter.impl.transport.TransferState;

/**
 * Builds the function of the transfer screen for the connect pages from this side's role
 * (2 host, 3 client); ConnectPresenter hands it to TransferState.TransportRequest(long).
 */
public class TransportRequestBuilder {
    private final TransferState.TransportRequest request = new TransferState.TransportRequest();

    public TransportRequestBuilder setRole(int role) {
        request.add(role);
        return this;
    }

    public long build() {
        return request.getFunction();
    }
}
