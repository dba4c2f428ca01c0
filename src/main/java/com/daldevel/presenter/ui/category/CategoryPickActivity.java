/*
 * Binds the category picker screen to a CategoryPickPresenter and adds a static launcher that
 * starts it with no extras.
 */
package com.daldevel.presenter.ui.category;

import android.content.Context;
import android.content.Intent;

import com.daldevel.presenter.impl.category.CategoryPickPresenter;

public class CategoryPickActivity extends com.daldevel.ui.impl.category.CategoryPickActivity {

    @Override
    public void setupInteraction() {
        // Replaces the base wiring; the presenter receives this activity and is not kept in any
        // field here.
        new CategoryPickPresenter(this);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, CategoryPickActivity.class);
        context.startActivity(starter);
    }
}
