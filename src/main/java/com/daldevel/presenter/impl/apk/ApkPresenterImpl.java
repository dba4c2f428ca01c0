/*
 * Presents the loaded APK files as checkable text rows and keeps their selection in AppSetup slot
 * 0. ResourceLoader reports each file through onFileAdded(FileBean), which records it, builds a
 * TextItem that fileByItem maps back to the file, and updates the count. Row toggles and
 * select-all write to slot 0, and AppSetup's callbacks for resource 0 refresh the rows and switch
 * the view's enabled state by comparing the selected count with the loaded count. onViewDidLoad
 * starts loading, registers with AppSetup, and fetches a store ad that becomes the summary only
 * when MildOperateManager allows it; onViewWillDisappear unregisters.
 */
package com.daldevel.presenter.impl.apk;

import android.content.Context;
import android.util.Log;

import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.common.ADDAPPStore;
import com.quamevo.api.common.ADData;
import com.daldevel.presenter.contract.resource.apk.ApkPresenter;
import com.daldevel.presenter.mildoperate.MildOperateManager;
import com.daldevel.presenter.mildoperate.MildperateConstant;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.apk.ResourceLoader;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.text.TextItem;
import com.daldevel.ui.nav.text.TextItemView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApkPresenterImpl implements ApkPresenter, AppSetup.TransferListener {

    private static final String TAG = ApkPresenterImpl.class.getSimpleName();

    private final ResourceLoader resourceManager;

    private final TextItemView view;
    /**
     * Every file the loader reports, in arrival order; a file equal to one already held is not
     * counted twice.
     */
    private final Set<FileBean> selectedFiles;
    /**
     * Links each row built by toItem back to its file, so row callbacks can reach the FileBean.
     */
    private final Map<TextItem, FileBean> fileByItem;

    public ApkPresenterImpl(TextItemView view) {
        this.selectedFiles = new LinkedHashSet<>();
        this.fileByItem = new HashMap<>();
        this.view = view;
        this.resourceManager = new ResourceLoader();
        this.view.setViewListener(this);
        this.resourceManager.setListener(this);
    }

    @Override
    public void onSelectAll(boolean selectAll) {
        // True pushes every loaded file into slot 0 one call at a time; false empties slot 0.
        if (selectAll) {
            for (FileBean file : selectedFiles) {
                AppSetup.getInstance().select(0, new FileBean[]{file});
            }
        } else {
            AppSetup.getInstance().clear(0);
        }
    }

    @Override
    public void onFilesLoaded(List<FileBean> files) {
    }

    @Override
    public void onViewDidLoad(final Context context) {
        resourceManager.load(context, null);
        AppSetup.getInstance().addListener(this);

        Api.common(context).fetchADAPPStore(MildperateConstant.APP_TRANS, null, new Callback() {
            @Override
            public void onFinish(boolean success, Object o, APIError apiError, Object o1) {
                handleResponse(success, (ADData) o, apiError, o1);
            }

            public void handleResponse(boolean success, ADData data, APIError error, Object extra) {
                if (success) {
                    // The instanceof test also rejects null, and a successful response with
                    // another ADData type is ignored without logging.
                    if (data != null && data instanceof ADDAPPStore) {
                        ADDAPPStore store = (ADDAPPStore) data;
                        if (MildOperateManager.getmInstance().ShouldShow(context
                                .getApplicationContext(), MildperateConstant.APP_TRANS)) {
                            view.setSummary(store.market);
                            Log.d("ApkAd","#ApkPresenterImpl#配置广告,轻度运营允许...");
                        } else {
                            Log.d("ApkAd","#ApkPresenterImpl#配置广告,轻度运营不允许...");
                        }
                    }
                } else {
                    Log.d("ApkAd","#ApkPresenterImpl#没有配置广告...");
                }
            }
        });
    }

    @Override
    public void onViewWillDisappear(Context context) {
        AppSetup.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onItemChecked(boolean checked, BaseItem item) {
        // The stored flag becomes the opposite of the argument, and that new value chooses select
        // or deselect.
        item.checked = !checked;
        TextItem i = (TextItem) item;
        if (item.checked) {
            AppSetup.getInstance().select(0, new FileBean[]{fileByItem.get(i)});
        } else {
            AppSetup.getInstance().deselect(0, fileByItem.get(i));
        }
    }

    @Override
    public boolean canSelect(BaseItem item) {
        TextItem i = (TextItem) item;
        // A row counts as selectable when its file is already selected in slot 0.
        return AppSetup.getInstance().isSelected(0, fileByItem.get(i));
    }

    @Override
    public void onFileAdded(FileBean file) {
        selectedFiles.add(file);
        view.addItem(toItem(file));
        // Progress shows how many distinct files are loaded, not how many are selected.
        view.setProgress(selectedFiles.size());
    }

    @Override
    public void refreshCount() {
        view.setProgress(selectedFiles.size());
    }

    public TextItem toItem(FileBean file) {
        TextItem item = new TextItem();
        item.key = file.getFile_url();
        String title  = file.getFile_name();
        // The title is cut at the first ".apk": "Notes.apk" gives "Notes". A name without ".apk"
        // makes indexOf return -1 and substring throw.
        item.title = title.substring(0, title.indexOf(".apk"));
        item.subtitle = file.getFile_size();
        fileByItem.put(item, file);
        return item;
    }

    @Override
    public void onDataReload() {
        view.updateAll();
        // After a reload the view is disabled until a later add brings the selected count back to
        // the loaded count.
        view.setEnabled(false);
    }

    @Override
    public void onFileAdded(int resourceId, FileBean file) {
        if (resourceId == 0) {
            view.updateAll();
            // Enabled only once slot 0 holds as many files as were loaded, for example 5 of 5
            // after select-all.
            if (AppSetup.getInstance().getSelected(0).size() == selectedFiles.size()) {
                view.setEnabled(true);
            }
        }
    }

    @Override
    public void onFileRemoved(int resourceId, FileBean file) {
        if (resourceId == 0) {
            view.updateAll();
            // Any removal that leaves the counts unequal, such as 4 of 5, disables the view again.
            if (AppSetup.getInstance().getSelected(0).size() != selectedFiles.size()) {
                view.setEnabled(false);
            }
        }
    }

    @Override
    public void onStateChanged(int resourceId) {
        if (resourceId == 0) {
            view.updateAll();
            view.setEnabled(false);
        }
    }
}
