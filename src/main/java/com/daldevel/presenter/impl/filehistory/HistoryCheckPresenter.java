package com.daldevel.presenter.impl.filehistory;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.files.FileItem;
import com.daldevel.ui.files.FileManagerView;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One history tab (kind 1 sent, 2 received): the files with their date and size; tapped files are
 * selected, the bar's button deletes the selected files, cancel clears the selection.
 */
public class HistoryCheckPresenter implements FileManagerView.FileManagerListener {

    private final FileManagerView view;
    private final int kind;
    private final Set<String> selected = new LinkedHashSet<>();

    public HistoryCheckPresenter(FileManagerView view, int kind) {
        this.view = view;
        this.kind = kind;
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        List<File> files = HistoryStore.getFiles(context, kind);
        for (File file : files) {
            FileItem item = new FileItem();
            item.key = file.getAbsolutePath();
            item.path = file.getParent();
            item.label = String.valueOf(file.lastModified());
            view.addItem(item);
        }
        view.updateAll();
        showSelection();
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The bar's button clears the selected entries: a sent file leaves the record (the file stays
     * where the user keeps it), a received file is deleted from the download folder. The page is
     * then built again.
     */
    @Override
    public void onBack() {
        Context context = view.getActivity();
        for (String path : selected) {
            if (kind == HistoryStore.SENT) {
                HistoryStore.removeSent(context, path);
            } else {
                new File(path).delete();
            }
        }
        selected.clear();
        Fragment page = (Fragment) view;
        page.getFragmentManager().beginTransaction().detach(page).attach(page).commit();
    }

    /** Cancel: the selection is cleared. */
    @Override
    public void onReload() {
        selected.clear();
        view.updateAll();
        showSelection();
    }

    /**
     * The view passes the item's state before the tap.
     */
    @Override
    public void onSelectionChanged(boolean wasSelected, BaseItem baseItem) {
        if (wasSelected) {
            selected.remove(baseItem.key);
        } else {
            selected.add(baseItem.key);
        }
        view.updateAll();
        showSelection();
    }

    @Override
    public boolean canSelect(BaseItem item) {
        return selected.contains(item.key);
    }

    private void showSelection() {
        view.showPage(selected.size());
        if (selected.isEmpty()) {
            view.hideEmpty();
        } else {
            view.showEmpty();
        }
    }
}
