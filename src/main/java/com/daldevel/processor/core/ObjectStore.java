package com.daldevel.processor.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects in the app's files folder, one file per key.
 */
public class ObjectStore {

    private ObjectStore() {
    }

    private static File getFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), "objects");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /**
     * An object that is not Serializable is not stored, and false is returned.
     */
    public static boolean save(Context context, String key, Object object) {
        if (!(object instanceof Serializable)) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(context, key)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
