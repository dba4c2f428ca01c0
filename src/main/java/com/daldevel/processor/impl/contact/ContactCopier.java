package com.daldevel.processor.impl.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.daldevel.processor.core.ApController;
import com.daldevel.processor.def.contact.ContactCopyListener;
import com.daldevel.processor.impl.device.DeviceInfoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Copies the contacts backed up under the scanned key (DeviceInfoHelper's backup key) from the
 * backup server into the phone's contacts.
 */
public class ContactCopier {

    public static final String BACKUP_URL = "http://backup.daldevel.example/contacts?key=";

    public static final int NO_NETWORK = 0;
    public static final int NO_PERMISSION = 1;
    public static final int COPIED = 2;
    public static final int BACKED_UP = 3;
    public static final int NO_CONTACT = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void copyContacts(final Activity activity, final ContactCopyListener listener) {
        if (!ApController.isNetworkConnected(activity)) {
            listener.onCopyResult(false, NO_NETWORK);
            return;
        }
        if (activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            listener.onCopyResult(false, NO_PERMISSION);
            return;
        }
        final String key = DeviceInfoHelper.getInstance().getBackupKey();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                try {
                    JSONArray contacts = fetch(key);
                    if (contacts.length() == 0) {
                        code = NO_CONTACT;
                    } else {
                        insert(activity, contacts);
                        code = COPIED;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code = -1;
                }
                final int result = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCopyResult(result == COPIED, result);
                    }
                });
            }
        }).start();
    }

    /**
     * The server answers {"contacts": [{"name": ..., "phone": ...}, ...]}.
     */
    private JSONArray fetch(String key) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BACKUP_URL + URLEncoder.encode(key == null ? "" : key, "UTF-8")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray contacts = new JSONObject(out.toString("UTF-8")).optJSONArray("contacts");
            return contacts == null ? new JSONArray() : contacts;
        } finally {
            connection.disconnect();
        }
    }

    private void insert(Activity activity, JSONArray contacts) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            int back = ops.size();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.optString("name"))
                    .build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.optString("phone"))
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }
}
