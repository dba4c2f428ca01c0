/*
 * Presents the home settings menu. On view load it shows the device name, subscribes to name
 * changes and fills the menu list with the entries whose resource booleans are set, then hands
 * each entry to the view as a Track. Taps are dispatched by the title string resource id that
 * createMenuItem stores in each item's position field. Depending on the entry, a tap opens another
 * screen, requests storage and phone-state permissions, or counts taps on the about entry.
 * onNameChanged validates a new name before saving it through DeviceInfoHelper. The version text
 * under about combines the package versionName with a channel read from a system file or from
 * DeviceRegistry.
 */
package com.daldevel.presenter.impl.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.settings.HomeMenuContract;
import com.daldevel.presenter.impl.transport.TransferState;
import com.daldevel.presenter.ui.clone.EasyCloneFragment;
import com.daldevel.presenter.ui.fileselect.FileDetailPage;
import com.daldevel.presenter.ui.history.HistoryActivity;
import com.daldevel.presenter.ui.invite.InviteInstallScreen;
import com.daldevel.presenter.ui.pairing.PairingScreen;
import com.daldevel.presenter.ui.sharing.SharingScreen;
import com.daldevel.presenter.ui.transfer2.TransferPage;
import com.daldevel.processor.ConfigManager;
import com.daldevel.processor.core.DeviceRegistry;
import com.daldevel.processor.def.device.NameChangeRegistry;
import com.daldevel.processor.def.menu.MenuItem;
import com.daldevel.processor.def.menu.MenuItemList;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.processor.impl.menu.MenuItemListImpl;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.player.PlayerView;
import com.daldevel.ui.player.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HomeMenuPresenter implements HomeMenuContract {
    /**
     * The only UI handle; every navigation call uses view.getActivity() as its Context, so the
     * view must stay attached while this presenter handles events.
     */
    private PlayerView view;
    private Resources resources;

    /**
     * Holds the entries built in onViewDidLoad and is also the counter read by the about-tap
     * branch; onViewWillDisappear empties it.
     */
    private MenuItemList menuItems = new MenuItemListImpl();

    @Override
    public void showName() {
        view.addToQueue(DeviceInfoHelper.getInstance().getDeviceName());
    }

    @Override
    public void onNameChanged(String old, String name) {
        // Nothing happens when the name is unchanged. Otherwise the checks run in order, and the
        // first failure shows its toast and stops: empty, then any character outside ASCII letters
        // and digits ("my phone" fails on the space), then more than 16 characters (a 17-letter
        // name passes the pattern but is rejected here).
        if (!old.equals(name)) {
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(view.getActivity(), R.string.me_name_null, Toast.LENGTH_SHORT).show();
            } else if (!name.matches("^[a-z0-9A-Z]+$")) {
                Toast.makeText(view.getActivity(), R.string.me_name_limit, Toast.LENGTH_SHORT).show();
            } else if (name.length() > 16) {
                Toast.makeText(view.getActivity(), R.string.me_name_long, Toast.LENGTH_SHORT).show();
            } else {
                // Only a name that passed all three checks reaches the view and is stored.
                view.play();
                DeviceInfoHelper.getInstance().setName(name);
            }
        }
    }

    @Override
    public void onMenuItemClicked(int position, Track item) {
        // Matching on string resource ids works because createMenuItem puts the title id into
        // position, which toViewItem copies into the Track.
        if (item.getPosition() == R.string.web_share_transport) {
            // Request code 67 ties this request to onPermissionsGranted and onPermissionsRefused
            // below, which either open file selection or show a toast.
            PermissionHelper.requestPermissions(67, view.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, HomeMenuPresenter.this);
        } else if (item.getPosition() == R.string.home_history) {
            HistoryActivity.start(view.getActivity());
        } else if (item.getPosition() == R.string.home_exchange) {
            // selectMode is shared static state; these entries set it to false, while the granted
            // web-share permission path sets it to true.
            TransferState.selectMode = false;
            SingleFragmentActivity.start(view.getActivity(), EasyCloneFragment.class.getName(), view.getActivity().getString(R.string.exchange), null);
        } else if (item.getPosition() == R.string.connect_iphone) {
            TransferState.selectMode = false;
            SingleFragmentActivity.start(view.getActivity(), com.daldevel.presenter.ui.transfer.TransferScreen.class.getName(), view.getActivity().getString(R.string.connect_iphone), null);
        } else if (item.getPosition() == R.string.invite_install) {
            openAboutPage();
        } else if (item.getPosition() == R.string.enable_f2f_transport) {
            SingleFragmentActivity.start(view.getActivity(), TransferPage.class.getName(), view.getActivity().getString(R.string.enable_f2f_transport), null);

            // After the page is launched, config flags 3 and 2 are set to true and seekTo(3) is
            // called on the view.
            ConfigManager.getInstance().updateSetting(3, true);
            ConfigManager.getInstance().updateSetting(2, true);

            view.seekTo(3);
        } else if (item.getPosition() == R.string.backups) {
            SingleFragmentActivity.start(view.getActivity(), PairingScreen.class.getName(), view.getActivity().getString(R.string.backups), null);
        } else if (item.getPosition() == R.string.feedback) {
            SingleFragmentActivity.start(view.getActivity(), SharingScreen.class.getName(), view.getActivity().getString(R.string.feedback), null);
        } else if (item.getPosition() == R.string.about && !resources.getBoolean(R.bool.menu_version_show)) {
            // repeated taps on "about" reveal the full version text
            menuItems.increment();
            // getVersionText is recomputed on each counted tap and still contains the channel part
            // that onViewDidLoad removed from the displayed text.
            if (menuItems.getCount() >= 5) {
                view.removeFromQueue(getVersionText(view.getActivity()));
            }
        }

    }

    @Override
    public boolean onMenuItemLongClicked(int position, Track item) {
        return false;
    }


    /**
     * Kept as a field so that the exact instance added in onViewDidLoad can be removed in
     * onViewWillDisappear; each new name is passed to the view through setSource.
     */
    private NameChangeRegistry.NameChangeListener nameListener = new NameChangeRegistry.NameChangeListener() {
        @Override
        public void onNameChanged(String old, String n) {
            view.setSource(n);
        }
    };

    /**
     * The view must already have an activity, because resources are read from it before anything
     * else. Registering as its listener lets the view call the lifecycle and click methods.
     */
    public HomeMenuPresenter(PlayerView view) {
        this.resources = view.getActivity().getResources();
        this.view = view;
        this.view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        // The current name is shown first and the listener is added afterwards, so later renames
        // keep the view up to date.
        this.view.setSource(DeviceInfoHelper.getInstance().getDeviceName());

        DeviceInfoHelper.getInstance().addNameListener(nameListener);


        // Each entry is added only when its boolean resource is true, so these statements fix the
        // menu order and disabled entries never appear.
        if (resources.getBoolean(R.bool.menu_web))
            menuItems.add(createMenuItem(R.drawable.ic_webshare, R.string.web_share_transport, null));
        if (resources.getBoolean(R.bool.menu_history))
            menuItems.add(createMenuItem(R.drawable.ic_fhistory, R.string.home_history, null));
        if (resources.getBoolean(R.bool.menu_exchange))
            menuItems.add(createMenuItem(R.drawable.ic_fexchange, R.string.home_exchange, null));
        if (resources.getBoolean(R.bool.menu_iphone))
            menuItems.add(createMenuItem(R.drawable.ic_apple, R.string.connect_iphone, null));
        if (resources.getBoolean(R.bool.menu_invite))
            menuItems.add(createMenuItem(R.drawable.ic_invite_install, R.string.invite_install, null));
        if (resources.getBoolean(R.bool.menu_contact))
            menuItems.add(createMenuItem(R.drawable.ic_friendcs, R.string.enable_f2f_transport, null));
        if (resources.getBoolean(R.bool.menu_backup))
            menuItems.add(createMenuItem(R.drawable.ic_cloundbackup, R.string.backups, null));
        if (resources.getBoolean(R.bool.menu_feedback))
            menuItems.add(createMenuItem(R.drawable.ic_fopinion, R.string.feedback, null));
        String text = getVersionText(context);
        if (resources.getBoolean(R.bool.menu_version_show)) {
            menuItems.add(createMenuItem(R.drawable.ic_about, R.string.about, text));
        } else {
            // hide the "(channel)" part of the version text
            int start = text.indexOf("(");
            // Example: "v2.3(abc)" gives start 4 and end 9, which leaves "v2.3".
            int end = text.indexOf(")") + 1;
            text = text.substring(0, start) + text.substring(end);
            menuItems.add(createMenuItem(R.drawable.ic_about, R.string.about, text));
        }


        // Each MenuItem is converted to a Track and passed to the view one at a time, in list
        // order.
        for (MenuItem div : menuItems.getItems()) {
            Track item = null;
            item = toViewItem(div);
            this.view.setTrack(item);
        }
    }

    @Override
    public String getDeviceId() {
        return DeviceRegistry.getInstance().getDeviceId();
    }

    /**
     * Builds "v" + versionName + "(" + trimmed channel + ")", for example "v2.3(abc)". A null
     * channel becomes empty and gives "v2.3()", and a failed package lookup gives "v1.0".
     */
    private String getVersionText(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        String channel = getChannel(context);
        if (channel == null)
            channel = "";
        channel = channel.trim();
        return pInfo == null ? "v1.0" : "v" + pInfo.versionName + "(" + channel + ")";
    }

    // Reads the channel from the system channel file, falling back to FileUtils when it is unavailable.
    public static String getChannel(Context context) {
        // Without the READ_EXTERNAL_STORAGE grant the file is not read and the channel comes from
        // DeviceRegistry; the same fallback applies when the file is absent or reading it throws.
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                "android.permission.READ_EXTERNAL_STORAGE");
        String channel = null;
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            channel = DeviceRegistry.getInstance().getChannel();
        } else {
            File channelFile = new File("/system/app/Channels/dcxmchn");
            if (!channelFile.exists()) {
                channel = DeviceRegistry.getInstance().getChannel();
            } else {
                FileInputStream instream = null;
                try {
                    instream = new FileInputStream(channelFile);
                    // A single read of at most 16 bytes, so a longer channel is cut; the bytes are
                    // decoded with the platform default charset.
                    byte[] buffer = new byte[16];
                    int len = instream.read(buffer);
                    channel = new String(buffer, 0, len);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    channel = DeviceRegistry.getInstance().getChannel();
                } catch (IOException e) {
                    e.printStackTrace();
                    channel = DeviceRegistry.getInstance().getChannel();
                } finally {
                    // Closing in finally releases the stream whether the read succeeded or fell
                    // back to DeviceRegistry.
                    if (instream != null)
                        try {
                            instream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
        return channel;
    }


    /**
     * The fields are reused: id holds the icon drawable, position holds the title string id used
     * for click dispatch, and title holds the subtitle text, which is null for every entry except
     * about.
     */
    private MenuItem createMenuItem(int icon, int title, String name) {
        MenuItem item = new MenuItem();
        item.id = icon;
        item.position = title;
        item.title = name;


        return item;
    }

    private Track toViewItem(MenuItem track) {
        // Copies the three fields, in the same order, into the Track the view consumes.
        return new Track(track.id, track.position, track.title);
    }

    @Override
    public void onViewWillDisappear(Context context) {
        // Must remove the same nameListener instance that was added on load. Clearing menuItems
        // makes the next onViewDidLoad start from an empty list.
        DeviceInfoHelper.getInstance().removeNameListener(nameListener);
        menuItems.clear();
    }

    @Override
    public void onBackPressed() {

    }

    public void openAboutPage() {
        InviteInstallScreen.startInviteInstall(view.getActivity());
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only code 67 from the web-share entry is handled: selectMode is turned on before file
        // selection opens.
        switch (requestCode) {
            case 67:
                TransferState.selectMode = true;
                SingleFragmentActivity.start(view.getActivity(), FileDetailPage.class.getName(), view.getActivity().getString(R.string.select_files), null);
                break;
        }
    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] refusePermissions) {
        // For code 67 a refusal shows a toast and no screen is opened.
        switch (requestCode) {
            case 67:
                PermissionHelper.showNotPermissionToast(view.getActivity());
                break;
        }
    }

    @Override
    public void onPermissionsCancel(int requestCode) {
    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {
    }
}
