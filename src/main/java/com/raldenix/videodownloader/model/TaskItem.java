package com.raldenix.videodownloader.model;

import com.raldenix.videodownloader.util.DownloadTask;

/**
 * Pairs a download task with the notification id it was queued under; both are fixed.
 */
public class TaskItem {
    private DownloadTask downloader;
    private int id;

    public TaskItem(DownloadTask downloadTask, int id) {
        this.downloader = downloadTask;
        this.id = id;
    }

    public DownloadTask getDownloader() {
        return this.downloader;
    }

    public int getId() {
        return this.id;
    }
}
