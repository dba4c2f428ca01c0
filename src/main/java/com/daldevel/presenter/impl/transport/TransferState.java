package com.daldevel.presenter.impl.transport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.daldevel.presenter.R;
import com.daldevel.presenter.handlers.BaseHandler;
import com.daldevel.presenter.handlers.WebShareHandler;
import com.daldevel.presenter.impl.filehistory.HistoryStore;
import com.daldevel.presenter.ui.fileselect.FileSelectPage;
import com.daldevel.presenter.ui.invite.InviteInstallScreen;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.def.service.FilePostService;
import com.daldevel.processor.entity.Client;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.processor.server.WebShareServer;
import com.daldevel.ui.restore.RestoreScreenView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the transfer screen: lists, per peer, the files going out (fetched from the
 * "file" and "WEB_SHARE" handlers) and coming in (pushed to "recv") with their progress; the
 * quit dialog stops the transfer service and closes the screen.
 */
public class TransferState implements RestoreScreenView.RestoreScreenPresenter {

    /** Set by home: true when the user came to send, false to receive. */
    public static boolean sending;
    /** Set by the settings menu: true when files are being picked for the web share. */
    public static boolean selectMode;

    private static final int REQUEST_SELECT = 11;

    /**
     * What the transfer screen is opened for: the modes in the order added, one decimal digit
     * each, carried as the long function (the "TRANSPORT_FUNC" extra).
     */
    public static class TransportRequest {
        private long function;

        public TransportRequest() {
        }

        public TransportRequest(long function) {
            this.function = function;
        }

        public TransportRequest add(int mode) {
            function = function * 10 + mode;
            return this;
        }

        public long getFunction() {
            return function;
        }

        public static List<Integer> modes(long function) {
            List<Integer> modes = new ArrayList<>();
            for (long f = function; f > 0; f /= 10) {
                modes.add(0, (int) (f % 10));
            }
            return modes;
        }
    }

    private final RestoreScreenView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Integer> modes = new ArrayList<>();
    private final Map<String, RestoreScreenView.RestoreItem> items = new LinkedHashMap<>();
    private final Map<String, RestoreScreenView.RestoreSubSection> subSections = new LinkedHashMap<>();
    private final List<BaseHandler> outgoing = new ArrayList<>();
    private BaseHandler incoming;

    private final WebShareHandler.WebShareListener outListener = new DirectionListener(false);
    private final WebShareHandler.WebShareListener inListener = new DirectionListener(true);

    public TransferState(RestoreScreenView view) {
        this.view = view;
        view.setViewListener(this);
    }

    public List<Integer> getModes() {
        return modes;
    }

    @Override
    public void onViewDidLoad(Context context) {
        Activity activity = view.getActivity();
        modes = TransportRequest.modes(activity.getIntent().getLongExtra(TransportActivity.KEY_FUNCTION, 0L));
        view.showContinueButton(sending);
        view.showInviteButton(true);
        view.setTopStatus(activity.getString(R.string.transfer_waiting), 0);
        for (String name : new String[]{"file", "WEB_SHARE"}) {
            BaseHandler h = (BaseHandler) WebShareServer.getInstance().getHandler(name);
            if (h != null) {
                h.addListener(outListener);
                outgoing.add(h);
            }
        }
        incoming = (BaseHandler) WebShareServer.getInstance().getHandler("recv");
        if (incoming != null) {
            incoming.addListener(inListener);
        }
        postSelection();
    }

    /**
     * Offers the selected files to each peer heard; the peers fetch them from the "file" handler.
     */
    private void postSelection() {
        final Collection<Client> peers = ((ClientStatusService) ServiceLocator.getInstance()
                .getService(ServiceLocator.CLIENT_STATUS_SERVICE)).getClients();
        final FilePostService poster = (FilePostService) ServiceLocator.getInstance()
                .getService(ServiceLocator.FILE_POST_SERVICE);
        final Map<Integer, Collection<FileBean>> selection = AppSetup.getInstance().getConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Client peer : peers) {
                    for (Map.Entry<Integer, Collection<FileBean>> entry : selection.entrySet()) {
                        try {
                            if (!entry.getValue().isEmpty()) {
                                poster.postFiles(peer, entry.getValue(), String.valueOf(entry.getKey()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "file-post").start();
    }

    @Override
    public void onViewWillDisappear(Context context) {
        onDestroyed();
    }

    @Override
    public void onDestroyed() {
        handler.removeCallbacksAndMessages(null);
        for (BaseHandler h : outgoing) {
            h.removeListener(outListener);
        }
        outgoing.clear();
        if (incoming != null) {
            incoming.removeListener(inListener);
            incoming = null;
        }
    }

    /**
     * Confirmed in the quit dialog: the transfer ends.
     */
    @Override
    public void onBackPressed() {
        Activity activity = view.getActivity();
        TransportService.stop(activity);
        activity.finish();
    }

    /** The continue button: pick more files to send. */
    @Override
    public void loadItems() {
        FileSelectPage.startFileSelect(view.getActivity());
    }

    /** The invite button. */
    @Override
    public void onRefresh() {
        InviteInstallScreen.startInviteInstallNoHistory(view.getActivity());
    }

    /** The storage tip was read. */
    @Override
    public void onPause() {
    }

    @Override
    public void onSectionSelected(int position, RestoreScreenView.RestoreSubSection subsection) {
        for (RestoreScreenView.RestoreItem item : items.values()) {
            if (item.itemId.startsWith(subsection.subsectionId + ":") && item.progress >= 100 && "apk".equals(item.type)) {
                onItemSelected(item);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT && resultCode == Activity.RESULT_OK) {
            view.update();
        }
    }

    /** The open / install button of a finished file. */
    @Override
    public void onItemSelected(RestoreScreenView.RestoreItem item) {
        Activity activity = view.getActivity();
        File file = new File(item.filePath);
        // An APK goes to the system's package installer.
        String mime = "apk".equals(item.type) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.type == null ? "" : item.type);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.transfer_no_app, Toast.LENGTH_SHORT).show();
        }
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

    /**
     * One file's news, on the main thread.
     */
    private void onFileChanged(boolean in, Client client, FileBean bean, int progress, String error) {
        if (bean == null) {
            return;
        }
        Activity activity = view.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RestoreScreenView.RestoreMainSection main = new RestoreScreenView.RestoreMainSection();
        main.sectionId = client.getId();
        main.title = client.getAddress();
        main.description = "";
        main.iconAlignLeft = in;

        String subId = (in ? "in:" : "out:") + client.getId();
        RestoreScreenView.RestoreSubSection sub = subSections.get(subId);
        if (sub == null) {
            sub = new RestoreScreenView.RestoreSubSection();
            sub.subsectionId = subId;
            sub.titleRes = in ? R.string.transfer_received : R.string.transfer_sent;
            sub.icon = in ? R.drawable.ic_transfer_in : R.drawable.ic_transfer_out;
            subSections.put(subId, sub);
        }

        String itemId = subId + ":" + bean.getFile_url();
        RestoreScreenView.RestoreItem item = items.get(itemId);
        if (item == null) {
            item = new RestoreScreenView.RestoreItem();
            item.itemId = itemId;
            item.title = bean.getFile_name();
            item.subTitle = bean.getFile_size();
            item.type = bean.getFile_type();
            item.filePath = bean.getFile_url();
            item.imagePath = bean.getFile_url();
            items.put(itemId, item);
            sub.subItemCount++;
            sub.fileTitles.add(item.title);
            if (in && "apk".equals(item.type)) {
                sub.installApkEnabled = true;
            }
            view.addItem(main, sub, item);
        }
        item.progress = progress;
        if (error != null) {
            item.description = activity.getString(R.string.transfer_failed);
        } else if (progress >= 100) {
            item.description = activity.getString(com.daldevel.ui.R.string.download_completed);
            if (!in) {
                HistoryStore.addSent(activity, bean.getFile_url());
            } else {
                // The size is known once the file is complete.
                FileBean done = FileBean.fromFile(new File(bean.getFile_url()));
                if (done != null) {
                    item.subTitle = done.getFile_size();
                }
            }
        } else {
            item.description = progress + "%";
        }
        view.update();
        showStatus(activity);
    }

    private void showStatus(Activity activity) {
        int done = 0;
        int sum = 0;
        for (RestoreScreenView.RestoreItem item : items.values()) {
            sum += item.progress;
            if (item.progress >= 100) {
                done++;
            }
        }
        int percent = items.isEmpty() ? 0 : sum / items.size();
        view.setTopStatus(activity.getString(R.string.transfer_status, done, items.size()), percent);
    }

    private class DirectionListener implements WebShareHandler.WebShareListener {
        private final boolean in;

        DirectionListener(boolean in) {
            this.in = in;
        }

        @Override
        public void onFileStart(final Client client, final FileBean fileBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFileChanged(in, client, fileBean, 0, null);
                }
            });
        }

        @Override
        public void onFileProgress(final Client client, final FileBean fileBean, final int progress, long fileSize) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFileChanged(in, client, fileBean, progress, null);
                }
            });
        }

        @Override
        public void onFileError(final Client client, final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    markFailed(in, client);
                }
            });
        }

        @Override
        public void onClientConnected(Client client) {
        }
    }

    /**
     * An error names no file: the unfinished files of that peer and direction are marked failed.
     */
    private void markFailed(boolean in, Client client) {
        String prefix = (in ? "in:" : "out:") + client.getId() + ":";
        Activity activity = view.getActivity();
        if (activity == null) {
            return;
        }
        for (RestoreScreenView.RestoreItem item : items.values()) {
            if (item.itemId.startsWith(prefix) && item.progress < 100) {
                item.description = activity.getString(R.string.transfer_failed);
            }
        }
        view.update();
    }
}
