/*
 * Pairs a display name with a URL. Both are set once and are only read afterwards.
 */
package com.raldenix.videodownloader.model;

public class NamedUrl {
    private String name;
    private String url;

    public NamedUrl(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getName() {
        return this.name;
    }
}
