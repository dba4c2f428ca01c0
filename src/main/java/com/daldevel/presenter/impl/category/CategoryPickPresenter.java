package com.daldevel.presenter.impl.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daldevel.presenter.R;
import com.daldevel.presenter.ui.category.DetailActivity;
import com.daldevel.presenter.ui.mobile.SelectNewMobilePage;
import com.daldevel.presenter.ui.resource.ResourceFragment;
import com.daldevel.presenter.ui.resource.detail.ResourceDetailActivity;
import com.daldevel.presenter.ui.resource.download.ResourceDownloadActivity;
import com.daldevel.presenter.ui.resource.list.ResourceListActivity;
import com.daldevel.presenter.ui.resource.search.ResourceSearchActivity;
import com.daldevel.presenter.ui.resource.upload.ResourceUploadActivity;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.ui.base.list.ItemListView;

/**
 * Data-category picker of the old phone: one cell per category (the grid's fourth row is a
 * title), each opening its picker in DetailActivity on its cart section; start goes on to choose
 * the new phone.
 */
public class CategoryPickPresenter implements ItemListView.ItemListListener {

    /** Cart section of each row; -1 is the title row. */
    private static final int[] SECTIONS = {1, 2, 3, -1, 0, 4, 6};
    private static final int[] TITLES = {R.string.photo, R.string.music, R.string.video, R.string.more_data,
            R.string.app, R.string.file, R.string.setting_files};
    private static final int[] ICONS = {R.drawable.ic_category_photo, R.drawable.ic_category_music,
            R.drawable.ic_category_video, 0, R.drawable.ic_category_app, R.drawable.ic_category_file,
            R.drawable.ic_network_settings};
    private static final Class<?>[] PAGES = {ResourceSearchActivity.class, ResourceDetailActivity.class,
            ResourceDownloadActivity.class, null, ResourceListActivity.class, ResourceFragment.class,
            ResourceUploadActivity.class};

    private final ItemListView view;

    public CategoryPickPresenter(ItemListView view) {
        this.view = view;
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        for (int i = 0; i < SECTIONS.length; i++) {
            ItemListView.ListItem item = new ItemListView.ListItem();
            item.title = context.getString(TITLES[i]);
            item.icon = ICONS[i];
            item.position = i;
            view.addItem(item);
        }
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onBackPressed() {
    }

    /** The start button. */
    @Override
    public void onLoad() {
        if (AppSetup.getInstance().getCount() == 0) {
            view.selectNone();
            return;
        }
        SelectNewMobilePage.startSelectNewMobile(view.getActivity());
    }

    @Override
    public void onItemClick(int position, ItemListView.ListItem item) {
        if (position < 0 || position >= SECTIONS.length || SECTIONS[position] < 0) {
            return;
        }
        Activity activity = view.getActivity();
        DetailActivity.start(activity, position, SECTIONS[position], PAGES[position].getName(), item.title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode >= 0 && requestCode < SECTIONS.length) {
            view.updateItem(requestCode);
        }
    }

    @Override
    public void onItemChecked(int position, ItemListView.ListItem item) {
        onItemClick(position, item);
    }

    /** A long press clears the category. */
    @Override
    public boolean onItemLongClick(int position, ItemListView.ListItem item) {
        if (position < 0 || position >= SECTIONS.length || SECTIONS[position] < 0) {
            return false;
        }
        AppSetup.getInstance().clear(SECTIONS[position]);
        view.updateItem(position);
        return true;
    }

    @Override
    public boolean isItemChecked(int position, ItemListView.ListItem item) {
        return position >= 0 && position < SECTIONS.length && SECTIONS[position] >= 0
                && !AppSetup.getInstance().getSelected(SECTIONS[position]).isEmpty();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {
    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] permissions) {
    }

    @Override
    public void onPermissionsCancel(int requestCode) {
    }
}
