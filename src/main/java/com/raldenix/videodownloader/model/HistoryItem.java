/*
 * A history entry or bookmark, matching one row of the history table. The constructor treats any
 * non-zero int as a bookmark and uses the URL as the title when none is given.
 */
package com.raldenix.videodownloader.model;

public class HistoryItem {
    private boolean bookmark;
    private String title;
    private String url;

    public HistoryItem(String title, String url, int bookmark) {
        if (title == null || title.equals("")) {
            this.title = url;
        } else {
            this.title = title;
        }
        this.url = url;
        this.bookmark = bookmark != 0;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isBookmark() {
        return this.bookmark;
    }
}
