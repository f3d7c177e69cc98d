/*
 * Manages the VideoDownloader folder at the root of external storage. A lazily created singleton
 * makes the folder when storage is mounted, readable and writable; it then creates non-clashing
 * files in the folder and lists them. Static helpers delete files, read modification dates and
 * split off extensions.
 */
package com.raldenix.videodownloader.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class StorageManager {

    private static StorageManager instance;

    private StorageManager() {
        if (isStorageReady())
            getOrCreateDir("VideoDownloader");

    }

    public static boolean deleteFile(String pathFile) {
        File file = new File(pathFile);
        return file.delete();
    }

    public static Date getLastModified(String pathFile) {
        File file = new File(pathFile);
        return new Date(file.lastModified());
    }

    public static String removeExtension(String filePath) {
        // Cuts at the last dot, so "clip.v2.mp4" gives "clip.v2". With no dot, lastIndexOf returns
        // -1 and substring throws.
        return filePath.substring(0, filePath.lastIndexOf("."));

    }

    public static String getExtension(String filePath) {

        // "clip.v2.mp4" gives "mp4"; with no dot the whole string comes back.
        return filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());

    }

    public static StorageManager getInstance(Context context) {

        // Double-checked creation under the class lock; the context argument is not used.
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    private static String getStoragePath() {
        return Environment.getExternalStorageDirectory() + "/";
    }


    public File getOrCreateDir(String directoryName) {
        File dir = new File(getStoragePath() + directoryName);
        dir.mkdirs();
        return dir;
    }

    public File createFile(String name, String extension) throws IOException {
        // Double spaces are halved, then the characters - + . ^ : , are stripped, so " My:  clip.
        // " becomes "My clip".
        name = name.trim().replaceAll("  ", " ");    //remove extra white space
        name = name.replaceAll("[-+.^:,]", "");
        String dir = getAppDirPath();
        File file = new File(dir + "/" + name + extension);
        // On a name clash a millisecond timestamp is appended, as in "My clip_<millis>.mp4". That
        // file is returned without being created, unlike the first path.
        if (file.exists()) {
            file = new File(dir + "/" + name + "_" + System.currentTimeMillis() + extension);
            return file;
        }
        file.createNewFile();
        return file;
    }


    public String getAppDirPath() {
        // The returned path already ends in "/", so the "/" that createFile adds makes a double
        // separator, which File normalises.
        return getStoragePath() == null ? null : getStoragePath() + "VideoDownloader/";
    }

    public File[] listAppFiles() {
        File parentDir = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoDownloader");
        // listFiles returns null when the folder is missing or can't be read.
        return parentDir.listFiles();
    }

    public boolean isStorageReady() {
        String extStorageState = Environment.getExternalStorageState();
        if (!extStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        File dir = Environment.getExternalStorageDirectory();
        if (dir.canWrite() && dir.canRead()) {
            return true;
        }
        return false;
    }
}
