/*
 * Specializes the tabbed send presenter for an exit screen: after the base setup it shows a
 * placeholder. Its primary action first clears the send list when it is not empty, then closes the
 * host activity with OK if AppSetup still reports a positive count, or CANCELED otherwise.
 */
package com.daldevel.presenter.impl.f2f;

import android.app.Activity;
import android.content.Context;

import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.ui.fragment.FragmentView;

public class F2FExitPresenter extends F2FPresenter {



    public F2FExitPresenter(FragmentView view) {
        super(view);
    }

    @Override
    public void onViewDidLoad(Context context) {
        super.onViewDidLoad(context);
        view.showPlaceholder();
    }

    @Override
    public void onPrimaryClicked() {
        if (AppSetup.getInstance().getSendCount() > 0){
            AppSetup.getInstance().clearSendList();
        }
        if (AppSetup.getInstance().getCount() > 0){
            view.getActivity().setResult(Activity.RESULT_OK);
            view.getActivity().finish();
        }
        else {
            view.getActivity().setResult(Activity.RESULT_CANCELED);
            view.getActivity().finish();
        }
    }
    /**
     * Finishes without calling setResult, unlike onPrimaryClicked.
     */
    @Override
    public void onCancelClicked() {
        view.getActivity().finish();
    }
}
