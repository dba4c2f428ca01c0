package com.daldevel.android.wifip2p;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

/**
 * The drawer's rows; a tap runs the entry's action and closes the drawer.
 */
class DrawerMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final ActivityMain activity;

    DrawerMenuAdapter(ActivityMain activity, ActivityMain context) {
        this.activity = context;
    }

    @Override
    public int getCount() {
        return DrawerMenuItem.values().length;
    }

    @Override
    public DrawerMenuItem getItem(int position) {
        return DrawerMenuItem.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_drawer_menu, parent, false);
        TextView text = (TextView) convertView.findViewById(R.id.menu_title);
        DrawerMenuItem item = getItem(position);
        // The profile row shows the user's name.
        if (item == DrawerMenuItem.PROFILE)
            text.setText(Utils.getUserProfile(activity).name);
        else
            text.setText(item.title);
        text.setCompoundDrawablesWithIntrinsicBounds(ActivityMain.drawerIcons[position], 0, 0, 0);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.drawerLayout.closeDrawer(activity.drawerList);
        activity.handleMenuAction(getItem(position));
    }
}
