package com.daldevel.android.wifip2p;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The send screen's audio, image and video tabs: the device's media files of one kind; a tap puts
 * a file into the cart or takes it out.
 */
public class MediaListFragment extends ListFragment implements SelectableFragment {

    private FileCategory category;
    private final List<File> files = new ArrayList<File>();

    public static Fragment newInstance(FileCategory category) {
        MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putString("category", category.name());
        fragment.setArguments(args);
        return fragment;
    }

    private String type() {
        return category.name().toLowerCase();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        category = FileCategory.valueOf(getArguments().getString("category"));
        Uri uri = category == FileCategory.AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : category == FileCategory.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        files.clear();
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext())
                files.add(new File(cursor.getString(0)));
            cursor.close();
        }
        List<String> names = new ArrayList<String>();
        for (File f : files)
            names.add(f.getName());
        setListAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_multiple_choice, names));
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        CartEntry entry = new CartEntry(type(), files.get(position));
        if (FileSelection.getInstance().getEntries().contains(entry))
            FileSelection.getInstance().remove(entry);
        else
            FileSelection.getInstance().add(entry);
    }

    @Override
    public int getSelectedCount() {
        return category == null ? 0 : Utils.countEntries(type());
    }
}
