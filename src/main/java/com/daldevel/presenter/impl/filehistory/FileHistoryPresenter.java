package com.daldevel.presenter.impl.filehistory;

import android.content.Context;

import com.daldevel.presenter.R;
import com.daldevel.ui.files.FileInfo;
import com.daldevel.ui.files.FileListView;
import com.daldevel.ui.impl.history.files.FileListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * History by group: the sent and received files as apps, pictures, music, videos and other
 * files, each with its count and size; a group opens its files in FileListActivity.
 */
public class FileHistoryPresenter implements FileListView.FileListListener {

    private static final int[] NAMES = {R.string.app, R.string.photo, R.string.music, R.string.video, R.string.file};
    private static final int[] ICONS = {R.drawable.ic_category_app, R.drawable.ic_category_photo,
            R.drawable.ic_category_music, R.drawable.ic_category_video, R.drawable.ic_category_file};

    private final FileListView view;

    public FileHistoryPresenter(FileListView view) {
        this.view = view;
        view.setViewListener(this);
    }

    @Override
    public void onRefresh() {
        Context context = view.getActivity();
        if (context == null) {
            return;
        }
        view.refresh();
        List<File> all = new ArrayList<>(HistoryStore.getFiles(context, HistoryStore.SENT));
        all.addAll(HistoryStore.getFiles(context, HistoryStore.RECEIVED));
        for (int group = 0; group < NAMES.length; group++) {
            FileInfo info = new FileInfo();
            info.id = ICONS[group];
            info.name = context.getString(NAMES[group]);
            info.files = new ArrayList<>();
            for (File file : all) {
                if (groupOf(file) == group) {
                    info.files.add(file);
                    info.size += file.length();
                }
            }
            info.count = info.files.size();
            if (info.count > 0) {
                view.showInfo(info);
            }
        }
    }

    private static int groupOf(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        if (ext.equals("apk")) {
            return 0;
        } else if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
            return 1;
        } else if (ext.matches("mp3|wav|aac|ogg|flac|m4a|amr|wma")) {
            return 2;
        } else if (ext.matches("mp4|3gp|mkv|avi|mov|wmv|flv|rmvb|webm")) {
            return 3;
        }
        return 4;
    }

    @Override
    public void onFileSelected(int position, FileInfo fileInfo) {
        FileListActivity.Data data = new FileListActivity.Data();
        data.files = fileInfo.files;
        data.title = fileInfo.name;
        FileListActivity.start(view.getActivity(), data);
    }

    @Override
    public void onViewDidLoad(Context context) {
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onBackPressed() {
    }
}
