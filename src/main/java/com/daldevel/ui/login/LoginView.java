/*
 * Login screen: the view exposes username and password and can submit or cancel, and its listener
 * gets login and selected EmailItem events.
 */
package com.daldevel.ui.login;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface LoginView extends BaseView {

    String getUsername();

    void setListener(EmailItem emailItem);

    void submit();

    void cancel();

    String getPassword();

    interface LoginListener extends ViewListener {

        void onLogin();

        void onItemSelected(EmailItem emailItem);
    }

}
