package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

/**
 * The page of one drawer entry: its title and text; the profile page edits the user's name.
 */
public class ActivityDrawerMenu extends BaseActivity {

    private static final int[] TEXTS = {R.string.page_profile, R.string.page_phone_move, R.string.page_invite,
            R.string.page_check_update, R.string.page_feedback, R.string.page_settings, R.string.page_guide,
            R.string.page_about, R.string.page_exit};

    private DrawerMenuItem item;

    public static void start(Activity from, DrawerMenuItem item) {
        Intent intent = new Intent(from, ActivityDrawerMenu.class);
        intent.putExtra("item", item.name());
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_menu);
        item = DrawerMenuItem.valueOf(getIntent().getStringExtra("item"));
        setTitle(item.title);
        ((TextView) findViewById(R.id.page_text)).setText(TEXTS[item.ordinal()]);
        EditText name = (EditText) findViewById(R.id.profile_name);
        if (item == DrawerMenuItem.PROFILE) {
            name.setText(Utils.getUserProfile(this).name);
        } else {
            name.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (item == DrawerMenuItem.PROFILE) {
            UserProfile profile = Utils.getUserProfile(this);
            profile.name = ((EditText) findViewById(R.id.profile_name)).getText().toString();
            ShareUtils.saveProfile(this, profile);
        }
    }
}
