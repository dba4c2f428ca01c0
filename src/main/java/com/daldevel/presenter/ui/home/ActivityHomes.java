package com.daldevel.presenter.ui.home;

import android.content.Context;
import android.content.Intent;

public class ActivityHomes extends com.daldevel.ui.impl.home.ActivityHome {
    @Override
    public void setupInteraction() {
        new com.daldevel.presenter.impl.home.HomePresenterImpl(this);
    }

    public static void start(Context context) {
        Intent intents = new Intent(context, ActivityHomes.class);
        context.startActivity(intents);
    }


}
