package com.raldenix.videodownloader.model;

import com.raldenix.videodownloader.util.DownloadTask;

/**
 * Pairs a download task with the priority it was queued at; both are fixed after construction.
 */
public class TaskItem {
    private DownloadTask downloader;
    private int priority;

    public TaskItem(DownloadTask downloadTask, int priority) {
        this.downloader = downloadTask;
        this.priority = priority;
    }

    public DownloadTask getDownloader() {
        return this.downloader;
    }

    public int getPriority() {
        return this.priority;
    }
}
