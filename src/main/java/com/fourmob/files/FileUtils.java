/*
 * Helpers for single files and directory trees: converting between File and file URIs, reading
 * whole files, copying, guessing MIME types from the extension, summing and deleting trees, and
 * reporting free space. The tree helpers recurse: getSize calls itself for subdirectories, and
 * deleteTree and deleteRecursively call each other so that children go before their parent. Stream
 * closing is handed to StreamUtils.closeAll in finally blocks.
 */
package com.fourmob.files;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.fourmob.android.DisplayFormat;
import com.fourmob.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    public static String formatFileSize(Context context, File file) {
        return DisplayFormat.formatFileSize(context, file.length(), false);
    }

    public static String getUriString(File file) {
        return Uri.fromFile(file).toString();
    }

    public static File fileFromUri(String uriString) {
        // Only the path part of the URI is kept; the scheme and host are dropped.
        return new File(Uri.parse(uriString).getPath());
    }

    public static byte[] readBytes(File file) {
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "r");

            // The buffer is sized from the length at open time and filled by one read call; the
            // length is cast to int, so the file size must fit in an int.
            byte[] buffer = new byte[(int)raf.length()];
            raf.read(buffer);

            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeAll(raf);
        }

        return null;
    }

    /**
     * IOExceptions propagate to the caller, but both streams are closed first; dst is created or
     * truncated.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            StreamUtils.copy(in, out);
        } finally {
            StreamUtils.closeAll(in, out);
        }
    }

    public static String getMimeType(File file) {
        String type = null;
        String extension = file.getPath();

        // Takes everything after the last dot, e.g. /sdcard/a/Photo.JPG gives JPG, then jpg for
        // the MimeTypeMap lookup. With no dot, lastIndexOf returns -1 and the whole path is used,
        // which normally finds no type and yields null.
        extension = extension.substring(extension.lastIndexOf('.') + 1);

        if (extension != null) {
            extension = extension.toLowerCase();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * A missing path counts as 0 and a plain file returns its length. A directory sums its files
     * and recurses into subdirectories; an unreadable directory, where listFiles returns null,
     * contributes 0.
     */
    public static long getSize(File file) {
        long size = 0;

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                if (files != null) {
                    for (File f : files) {
                        if (f.isDirectory()) {
                            size += getSize(f);
                        } else {
                            size += f.length();
                        }
                    }
                }
            } else {
                size = file.length();
            }
        }

        return size;
    }

    public static void clearDirectory(File dir) {
        if (dir.isDirectory()) {
            deleteTree(dir, false);
        }
    }

    /**
     * With deleteParent false only the contents go, which is how clearDirectory keeps the
     * directory itself. If listFiles returns null the method returns early, so the parent is not
     * deleted either. The results of delete are ignored.
     */
    public static void deleteTree(File fileOrDir, boolean deleteParent) {
        if (fileOrDir.isDirectory()) {
            File[] files = fileOrDir.listFiles();

            if (files == null) {
                return;
            }

            // Each child goes through deleteRecursively, which comes back here with deleteParent
            // true. A subdirectory is therefore emptied before its own delete runs, because delete
            // fails on a non-empty directory.
            for (File child : files) {
                deleteRecursively(child);
            }
        }

        if (deleteParent) {
            fileOrDir.delete();
        }
    }

    public static void deleteRecursively(File fileOrDir) {
        deleteTree(fileOrDir, true);
    }

    public static int getExternalFreeMb() {
        return getFreeMb(Environment.getExternalStorageDirectory().getPath());
    }

    public static int getDataFreeMb() {
        return getFreeMb(Environment.getDataDirectory().getPath());
    }

    private static int getFreeMb(String path) {
        StatFs stat = new StatFs(path);

        int blocks = stat.getAvailableBlocks();
        int blockSize = stat.getBlockSize();

        // The long cast comes before the multiply so large volumes don't overflow int: 1,000,000
        // blocks of 4096 bytes is 4,096,000,000 bytes, and dividing by 1,048,576 gives 3906 MB.
        return (int) ((long) blocks * blockSize / (1024 * 1024));
    }
}
