package com.daldevel.presenter.impl.pairing;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.daldevel.presenter.R;
import com.daldevel.presenter.ui.pairing.PairingPanel;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.impl.contact.ContactCopier;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.ui.core.AppContext;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.editor.EditorView;
import com.daldevel.ui.editor.ItemInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Cloud contacts backup: the rows are backup on/off, Wi-Fi only, the interval in days, "back up
 * now" (the contacts go up under this phone's backup key) and the pairing QR code that lets
 * another phone copy them.
 */
public class BackupPresenter implements EditorView.EditorListener {

    private static final int REQUEST_CONTACTS = 1401;
    private static final String PREFS = "contacts_backup";

    private final EditorView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BackupPresenter(EditorView view) {
        this.view = view;
        view.setViewListener(this);
    }

    /**
     * This phone's backup key, made once.
     */
    public static String getBackupKey() {
        String key = DeviceInfoHelper.getInstance().getBackupKey();
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            DeviceInfoHelper.getInstance().setBackupKey(key);
        }
        return key;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onViewDidLoad(Context context) {
        SharedPreferences prefs = prefs();
        view.showItem(new ItemInfo(R.drawable.ic_cloundbackup, R.string.address_book_backup,
                R.string.address_book_backup_desc, null, prefs.getBoolean("enabled", false)));
        view.showItem(new ItemInfo(R.drawable.ic_network_settings, R.string.backup_only_wifi,
                0, null, prefs.getBoolean("wifi_only", true)));
        view.showItem(new ItemInfo(R.drawable.ic_fhistory, R.string.backup_time,
                R.string.backup_time_desc, String.valueOf(prefs.getInt("days", 7)), false));
        view.showItem(new ItemInfo(R.drawable.ic_cloundbackup, R.string.backup_now,
                R.string.backup_now_desc, null, false));
        view.showItem(new ItemInfo(R.drawable.ic_invite_install, R.string.backup_pairing,
                R.string.backup_pairing_desc, null, false));
    }

    @Override
    public void onViewWillDisappear(Context context) {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
    }

    /** The interval typed in the dialog. */
    @Override
    public void showMessage(String message) {
        try {
            int days = Integer.parseInt(message.trim());
            if (days > 0) {
                prefs().edit().putInt("days", days).apply();
                view.showError(String.valueOf(days));
            }
        } catch (NumberFormatException e) {
            Toast.makeText(view.getActivity(), R.string.backup_time_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isItemChecked(int id) {
        if (id == R.string.address_book_backup) {
            return prefs().getBoolean("enabled", false);
        } else if (id == R.string.backup_only_wifi) {
            return prefs().getBoolean("wifi_only", true);
        }
        return false;
    }

    @Override
    public void setItemChecked(int id, boolean checked) {
        if (id == R.string.address_book_backup) {
            prefs().edit().putBoolean("enabled", checked).apply();
            DeviceInfoHelper.getInstance().setBackupEnabled(checked);
        } else if (id == R.string.backup_only_wifi) {
            prefs().edit().putBoolean("wifi_only", checked).apply();
        }
    }

    /** A row was tapped. */
    @Override
    public void removeItem(int id) {
        if (id == R.string.backup_time) {
            view.showTitle(String.valueOf(prefs().getInt("days", 7)));
        } else if (id == R.string.backup_now) {
            PermissionHelper.requestPermissions(REQUEST_CONTACTS, view.getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS}, this);
        } else if (id == R.string.backup_pairing) {
            SingleFragmentActivity.start(view.getActivity(), PairingPanel.class.getName(),
                    view.getActivity().getString(R.string.backup_pairing), null);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == REQUEST_CONTACTS) {
            backUp();
        }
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

    private void backUp() {
        final Context context = view.getActivity();
        if (!ApController.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.check_network, Toast.LENGTH_SHORT).show();
            return;
        }
        view.setLoading(true);
        final String key = getBackupKey();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    upload(key, readContacts(context));
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                        Toast.makeText(context, success ? R.string.success_backup : R.string.backup_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static JSONArray readContacts(Context context) throws Exception {
        JSONArray contacts = new JSONArray();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.put(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /**
     * POSTs {"contacts": [{"name", "phone"}, ...]} to the backup URL the copier reads from.
     */
    private static void upload(String key, JSONArray contacts) throws Exception {
        JSONObject body = new JSONObject();
        body.put("contacts", contacts);
        HttpURLConnection connection = (HttpURLConnection) new URL(ContactCopier.BACKUP_URL + URLEncoder.encode(key, "UTF-8")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("backup answered " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
    }
}
