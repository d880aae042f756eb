/*
 * Resolves per-app directories and files, mostly under Android/data/<package> on external storage.
 * getAppDir and getSubDir check that external storage is mounted read-write, create the directory
 * with mkdirs, and otherwise log and return null. The image, temp and cache helpers pass fixed
 * names to getSubDir, and the file helpers join a filename onto those directories. Database and
 * download files use a fixed internal path or the public Downloads directory instead, and skip the
 * writability check.
 */
package com.fourmob.files;

import android.content.Context;
import android.os.Environment;

import com.fourmob.log.Logger;

import java.io.File;

public class AppDirectories {
    private static final String IMG_DIR_NAME = "img";
    private static final String TMP_DIR_NAME = "tmp";
    private static final String CACHE_DIR_NAME = "cache";

    /**
     * Builds the path by hand from the storage root plus Android/data and the package name;
     * nothing is created here.
     */
    private static File getExternalDataDir(Context context) {
        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName();
        return new File(dataPath);
    }

    public static boolean isExternalWritable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isExternalReadOnly() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * Returns null when storage is not mounted read-write, so callers must check. mkdirs returns
     * false when the directory already exists, and its result is ignored, so the File comes back
     * either way.
     */
    public static File getAppDir(Context context) {
        File dir = null;

        if (isExternalWritable()) {
            dir = getExternalDataDir(context);
            dir.mkdirs();
        } else {
            Logger.error("error while getting application directory, external storage is not writable.");
        }

        return dir;
    }

    public static File getSubDir(Context context, String subDir) {
        File dir = null;

        if (isExternalWritable()) {
            dir = new File(getExternalDataDir(context), subDir);
            dir.mkdirs();
        } else {
            Logger.error("error while getting application directory, external storage is not writable.");
        }

        return dir;
    }

    public static File getImageDir(Context context) {
        return getSubDir(context, IMG_DIR_NAME);
    }

    public static File getTempDir(Context context) {
        return getSubDir(context, TMP_DIR_NAME);
    }

    public static File getCacheDir(Context context) {
        return getSubDir(context, CACHE_DIR_NAME);
    }

    /**
     * If getImageDir returned null, the two-argument File constructor treats the parent as absent,
     * and the result resolves from filename alone.
     */
    public static File getImageFile(Context context, String filename) {
        return new File(getImageDir(context), filename);
    }

    public static File getTempFile(Context context, String filename) {
        // A null name becomes temp_ plus the current time in milliseconds, so two calls in the
        // same millisecond yield the same file.
        if (filename == null) {
            filename = "temp_" + System.currentTimeMillis();
        }
        return new File(getTempDir(context), filename);
    }

    public static File getDatabaseFile(Context context, String name) {
        String packageName = context.getApplicationContext().getPackageName();
        // Joins the package name into a fixed internal path rather than asking the Context for its
        // database location; the directory is not created.
        return new File( "/data/data/" + packageName + "/databases", name);
    }

    public static File getDownloadFile(Context context, String filename) {
        // Uses the public Downloads directory and creates it if it is missing; unlike getSubDir,
        // no writability check is made.
        File result = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        result.mkdirs();
        return new File(result, filename);
    }
}
