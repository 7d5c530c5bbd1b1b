/*
 * Stores the skipped folder paths as one string set in a private preferences file. Each
 * getInstance builds a new wrapper over that file, so instances share data but no state.
 */
package com.pelnotra.nusoma.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The folders whose songs the loaders leave out, kept in the app's shared preferences.
 */
public class FolderPrefs {
    private static final String KEY_FOLDERS = "skipped_folders";
    private final SharedPreferences preferences;

    private FolderPrefs(Context context) {
        preferences = context.getSharedPreferences("folder_prefs", Context.MODE_PRIVATE);
    }

    public static FolderPrefs getInstance(Context context) {
        return new FolderPrefs(context);
    }

    public String[] getFolderPaths() {
        // With no saved set, the result is an empty array.
        Set<String> folders = preferences.getStringSet(KEY_FOLDERS, new HashSet<String>());
        return folders.toArray(new String[0]);
    }

    public void saveFolderPaths(String[] folderPaths) {
        // Replaces the whole set, so duplicate paths collapse and order is lost; apply writes
        // asynchronously.
        preferences.edit().putStringSet(KEY_FOLDERS, new HashSet<>(Arrays.asList(folderPaths))).apply();
    }
}
