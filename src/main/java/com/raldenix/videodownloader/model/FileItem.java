/*
 * Holds a saved video file's name, path, length and date, with helpers that format the date and
 * shorten the name for display. The label argument is never stored.
 */
package com.raldenix.videodownloader.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileItem {
    private Date date;
    private String name;
    private String path;
    private long duration;

    public FileItem(String name, String label, String path, long duration, Date date) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.date = date;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getDateText() {
        // The pattern gives year/month/day followed by 24-hour hours and minutes, in the default
        // time zone.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(this.date);
    }

    public String getName() {
        return this.name;
    }

    public String getTruncatedName(int maxLength) {
        if (this.name.length() > maxLength) {
            // Keeps maxLength - 1 characters, so a 10-character name with maxLength 6 comes back
            // with 5.
            return this.name.substring(0, maxLength - 1);
        }
        return this.name;
    }

    public String getPath() {
        return this.path;
    }
}
