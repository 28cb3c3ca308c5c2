package cn.com.brarelio.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Opens files in the app's private files directory. Both methods return null when the file can't
 * be opened, which DataHolder checks for.
 */
public class StorageOperator {

    private final Context context;

    public StorageOperator(Context context) {
        this.context = context.getApplicationContext();
    }

    public FileOutputStream internalFilesDirFileOutput(String name, int mode) {
        try {
            return context.openFileOutput(name, mode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public FileInputStream internalFilesDirFileInput(String name) {
        try {
            return context.openFileInput(name);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
