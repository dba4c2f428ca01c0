package com.daldevel.android.wifip2p;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A page with a list of the installed (non-system) apps; tapping an app puts its APK into the
 * FileSelection cart or takes it out again. Subclasses name the layouts and set the list up.
 */
public abstract class BaseListFragment extends Fragment {

    protected View listView;
    private View root;

    public abstract int getLayoutId();

    protected abstract int getItemLayoutId();

    protected abstract void initListView();

    protected abstract void setupList(ListAdapter adapter);

    protected View findView(int id) {
        return root.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        initListView();
        final AppAdapter adapter = new AppAdapter(getActivity(), getItemLayoutId(), loadApps(getActivity()));
        setupList(adapter);
        if (listView instanceof AdapterView) {
            ((AdapterView) listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ApplicationInfo app = adapter.getItem(position);
                    CartEntry entry = new CartEntry("app", new File(app.sourceDir));
                    if (FileSelection.getInstance().getEntries().contains(entry))
                        FileSelection.getInstance().remove(entry);
                    else
                        FileSelection.getInstance().add(entry);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return root;
    }

    private static List<ApplicationInfo> loadApps(Context context) {
        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && app.sourceDir != null)
                apps.add(app);
        }
        return apps;
    }

    private static class AppAdapter extends ArrayAdapter<ApplicationInfo> {

        private final int layout;

        AppAdapter(Context context, int layout, List<ApplicationInfo> apps) {
            super(context, layout, apps);
            this.layout = layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            ApplicationInfo app = getItem(position);
            PackageManager pm = getContext().getPackageManager();
            ((TextView) convertView.findViewById(R.id.app_name)).setText(app.loadLabel(pm));
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(pm));
            boolean selected = FileSelection.getInstance().getEntries()
                    .contains(new CartEntry("app", new File(app.sourceDir)));
            convertView.findViewById(R.id.app_checked).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
