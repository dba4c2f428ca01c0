/*
 * Groups files streamed from a resource loader into sections by directory name, and keeps the
 * user's picks in the shared AppSetup selection under the category that getFileType returns. Each
 * loaded FileBean becomes a NavItem, which is mapped back to its bean, shown in the view and
 * listed under its section. Each section's lastPosition pair holds the selected file count and
 * their total byte size. These totals are updated through AppSetup's add, remove and state-change
 * callbacks. Subclasses change only the loader and the category.
 */
package com.daldevel.presenter.impl.section;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.daldevel.presenter.contract.nav.SectionPresenter;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.resource.ResourceLoader;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.ResourceManager;
import com.daldevel.processor.impl.resource.all.AllFileLoader;
import com.daldevel.recyclerviewlibary.data.ListItem;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.Section;
import com.daldevel.ui.nav.progress.ProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SectionedFilePresenter implements SectionPresenter, AppSetup.TransferListener {

    private static final String TAG = SectionedFilePresenter.class.getSimpleName();
    private final ProgressView view;
    private final ResourceManager resource;
    /**
     * Keyed by directory name. Each Section is created once and reused, so its counters build up
     * on the same object.
     */
    private final Map<String, Section> sectionsByName = new HashMap<>();
    private final Map<Section, List<NavItem>> filesBySection = new HashMap<>();
    /**
     * Lets every selection call turn a row back into its FileBean.
     */
    private final Map<NavItem, FileBean> beanByItem = new HashMap<>();
    /**
     * Items already counted while loading, so that selectIfNeeded adds each one to the section
     * totals at most once.
     */
    private final Set<NavItem> checkedItems = new HashSet<>();
    /**
     * Sections touched by section-level checks. The same section can appear several times, once
     * per item selected through it.
     */
    private List<Section> selectedSections = new ArrayList<>();
    /**
     * Beans reported by onFileAdded, kept so that clearSelection can zero their sections.
     */
    private List<FileBean> selectedBeans = new ArrayList<>();

    public SectionedFilePresenter(ProgressView progressView) {
        this.view = progressView;
        resource = new ResourceManager();
        this.view.setViewListener(this);
        resource.setListener(this);
    }

    /**
     * Called before a reload so that items from the previous load are not mixed into the new
     * sections.
     */
    private void clearCaches() {
        sectionsByName.clear();
        filesBySection.clear();
        beanByItem.clear();
        checkedItems.clear();
        selectedSections.clear();
        selectedBeans.clear();
    }

    @Override
    public void onDataProgress(FileBean bean) {
        Log.e(TAG, "onDataProgress : " + bean.getFile_name());
        Section section = sectionFor(bean);
        NavItem item = createItem(bean);
        item.section = section;
        selectIfNeeded(item, bean);
        view.showItemProgress(section, item);
        beanByItem.put(item, bean);
        if (!filesBySection.containsKey(section)) {
            filesBySection.put(section, new ArrayList<NavItem>());
        }
        filesBySection.get(section).add(item);
    }

    private void selectIfNeeded(NavItem item, FileBean bean) {
        if (AppSetup.getInstance().isSelected(getFileType(), bean) && !checkedItems.contains(item)) {
            checkedItems.add(item);
            adjustSelection(bean, true);
        }
    }

    // updates the section's selected file count and total size
    private void adjustSelection(FileBean bean, boolean add) {
        Section section = sectionFor(bean);
        // Example: a section at (2, 3000) that gains a 500-byte file becomes (3, 3500), and
        // removing the file returns it to (2, 3000). File.length gives 0 for a missing file, so
        // such a file changes only the count.
        int count = add ? (section.lastPosition.first + 1) : (section.lastPosition.first - 1);
        long size = new File(bean.getFile_url()).length();
        long totalSize = add ? (section.lastPosition.second + size) : (section.lastPosition.second - size);
        section.lastPosition = Pair.create(count, totalSize);
    }

    @Override
    public void stopLoading() {
        view.setIndeterminate(false);
    }

    @Override
    public void pruneSelection(List<FileBean> files) {
        // Iterates over an array copy, so deselecting does not change the collection being walked.
        // Any selected bean of this category that is absent from files is dropped.
        for (Object object : AppSetup.getInstance().getSelected(getFileType()).toArray()) {
            FileBean bean = (FileBean) object;
            if (!files.contains(bean)) {
                AppSetup.getInstance().deselect(getFileType(), bean);
            }
        }
    }

    private NavItem createItem(FileBean bean) {
        NavItem item = new NavItem();
        item.key = bean.getFile_url();
        return item;
    }

    /**
     * The section id is the hash code of the directory name. Lookup is by name, so beans with the
     * same directory name share one section.
     */
    private Section sectionFor(FileBean bean) {
        if (!sectionsByName.containsKey(bean.getDir_name())) {
            Section section = new Section(bean.getDir_name().hashCode(), false, bean.getDir_name());
            sectionsByName.put(bean.getDir_name(), section);
        }
        return sectionsByName.get(bean.getDir_name());
    }

    @Override
    public void onSectionChecked(boolean check, ListItem item) {
        Section section = (Section) item;
        // check is the section's current state, and the loop drives its items toward the opposite
        // state.
        boolean nextStatus = !check;
        Log.e(TAG, "onItemChecked cur : " + nextStatus + " last : " + check);
        for (NavItem navItem : filesBySection.get(section)) {
            // When selecting, items already checked are skipped; when deselecting, every item is
            // processed. Example: selecting a three-item section with one item checked makes two
            // select calls and adds the section to selectedSections twice.
            if (!(navItem.checked != nextStatus || check)) {
                continue;
            }
            navItem.checked = nextStatus;
            if (nextStatus) {
                AppSetup.getInstance().select(getFileType(), new FileBean[]{beanByItem.get(navItem)});
                selectedSections.add(section);
            } else {
                AppSetup.getInstance().deselect(getFileType(), beanByItem.get(navItem));
                // Removes every occurrence, since selecting may have added the section more than
                // once.
                Iterator<Section> iterator = selectedSections.iterator();
                while (iterator.hasNext()) {
                    Section next = iterator.next();
                    if (next.equals(section)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public boolean isSectionChecked(Section section) {
        // A section with no item list reports unchecked. Otherwise a single unselected bean is
        // enough to return false.
        List<NavItem> files = filesBySection.get(section);
        if (files != null) {
            for (NavItem file : files) {
                if (!AppSetup.getInstance().isSelected(getFileType(), beanByItem.get(file))) {
                    Log.e(TAG, "onBindSectionCheck false");
                    return false;
                }
            }
            Log.e(TAG, "onBindSectionCheck true");
            return true;
        }
        return false;
    }

    @Override
    public void onItemChecked(boolean check, BaseItem baseItem) {
        // Only AppSetup is changed here. The section totals are adjusted by onFileAdded and
        // onFileRemoved.
        NavItem item = (NavItem) baseItem;
        boolean nextStatus = !check;
        if (nextStatus) {
            AppSetup.getInstance().select(getFileType(), new FileBean[]{beanByItem.get(item)});
        } else {
            AppSetup.getInstance().deselect(getFileType(), beanByItem.get(item));
        }
    }

    @Override
    public boolean isItemChecked(BaseItem baseItem) {
        NavItem item = (NavItem) baseItem;
        // Refreshes item.checked from AppSetup as a side effect, so the field follows the shared
        // selection whenever the view asks.
        item.checked = AppSetup.getInstance().isSelected(getFileType(), beanByItem.get(item));
        return item.checked;
    }

    @Override
    public void onViewDidLoad(Context activity) {
        // On API 23 and later without storage read permission, neither the load nor the listener
        // registration happens here; reload does both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        resource.load(activity, createLoader());
        AppSetup.getInstance().addListener(this);
    }

    @Override
    public void reload(Context activity, boolean reload) {
        clearCaches();
        resource.load(activity, createLoader());
        // Adds the listener onViewDidLoad skipped without permission; duplicates are ignored.
        AppSetup.getInstance().addListener(this);
    }

    protected ResourceLoader createLoader() {
        return new AllFileLoader();
    }

    @Override
    public void onViewWillDisappear(Context activity) {
        // Undoes the registration made in onViewDidLoad or reload.
        AppSetup.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void clearSelection() {
        // Only counters and item marks are reset; the AppSetup selection itself stays as it is.
        // Sections reached through either list are zeroed, then the view is redrawn once.
        if (!selectedSections.isEmpty()) {
            for (Section section : selectedSections) {
                section.lastPosition = Pair.create(0, 0L);
                for (NavItem navItem : filesBySection.get(section)) {
                    navItem.checked = false;
                }
            }
            selectedSections.clear();
        }
        if (!selectedBeans.isEmpty()) {
            for (FileBean bean : selectedBeans) {
                Section sec = sectionFor(bean);
                sec.lastPosition = Pair.create(0, 0L);
            }
            selectedBeans.clear();
        }
        view.updateAll();
    }

    @Override
    public void onFileAdded(int type, FileBean file) {
        if (type == getFileType()) {
            Section section = sectionFor(file);
            // Example: a section at (1, 200) that receives a 300-byte file becomes (2, 500).
            int count = section.lastPosition.first + 1;
            long size = section.lastPosition.second + new File(file.getFile_url()).length();
            section.lastPosition = Pair.create(count, size);
            view.updateAll();
            selectedBeans.add(file);
        }
    }

    /**
     * Category under which this presenter reads and writes AppSetup selections and filters the
     * callbacks it receives.
     */
    protected int getFileType() {
        return 1;
    }

    @Override
    public void onFileRemoved(int type, FileBean file) {
        if (type == getFileType()) {
            Section section = sectionFor(file);
            int count = section.lastPosition.first - 1;
            long size = section.lastPosition.second - new File(file.getFile_url()).length();
            section.lastPosition = Pair.create(count, size);
            view.updateAll();
            // Removes every bean equal to file from selectedBeans, not only the first one.
            Iterator<FileBean> iterator = selectedBeans.iterator();
            while (iterator.hasNext()) {
                FileBean next = iterator.next();
                if (next.equals(file)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onStateChanged(int type) {
        // A state change for this category zeroes every loaded section and unchecks all items,
        // then redraws once.
        if (type == getFileType()) {
            for (Section section : filesBySection.keySet()) {
                section.lastPosition = Pair.create(0,0L);
                for (NavItem navItem : filesBySection.get(section)) {
                    navItem.checked = false;
                }
            }
            selectedSections.clear();
            view.updateAll();
        }
    }
}
