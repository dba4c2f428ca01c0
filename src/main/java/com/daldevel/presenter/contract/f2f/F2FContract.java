package com.daldevel.presenter.contract.f2f;

import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.ui.fragment.FragmentView;

/**
 * Presenter contract of F2FPresenter.
 */
public interface F2FContract extends FragmentView.FragmentPresenter, AppSetup.TransferListener {
    void onScanClicked();

    void onPrimaryClicked();

    void onCancelClicked();

    void copyToClipboard();

    String getShareText();

    /**
     * Opens the connect hint; only the iPhone flow (ConnectHintPresenter) has one.
     */
    default void openConnectHint() {
    }
}
