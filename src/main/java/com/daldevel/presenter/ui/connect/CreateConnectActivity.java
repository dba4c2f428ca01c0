/*
 * Concrete connect-creation screen built on CreatConnectActivity; it keeps the inherited
 * setupInteraction unchanged and adds a static start helper using a plain intent.
 */
package com.daldevel.presenter.ui.connect;

import android.content.Context;
import android.content.Intent;

public class CreateConnectActivity extends com.daldevel.ui.impl.connect.CreatConnectActivity {
    @Override
    public void setupInteraction() {
        super.setupInteraction();
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, CreateConnectActivity.class);
        context.startActivity(starter);
    }
}
