package com.daldevel.android.wifip2p;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The send screen's file tab: browses the storage; a folder opens, a file goes into the cart or
 * out of it. The first row leads to the parent folder.
 */
public class FileBrowserFragment extends ListFragment {

    private File dir;
    private final List<File> files = new ArrayList<File>();

    public static Fragment newInstance(String title) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        dir = folder;
        files.clear();
        List<String> names = new ArrayList<String>();
        names.add("..");
        File[] list = folder.listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                files.add(f);
                names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (position == 0) {
            if (dir.getParentFile() != null)
                show(dir.getParentFile());
            return;
        }
        File file = files.get(position - 1);
        if (file.isDirectory()) {
            show(file);
            return;
        }
        CartEntry entry = new CartEntry(Utils.getFileType(file), file);
        if (FileSelection.getInstance().getEntries().contains(entry))
            FileSelection.getInstance().remove(entry);
        else
            FileSelection.getInstance().add(entry);
    }
}
