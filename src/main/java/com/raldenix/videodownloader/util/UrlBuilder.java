package com.raldenix.videodownloader.util;

import android.net.Uri;

public class UrlBuilder {

    public static String dailymotionSearchUrl(String query){
        // Collapses runs of up to three spaces in one pass, encodes the rest, then turns each
        // remaining space into "+", e.g. "a   b" gives "a+b". With no query each site's own page
        // opens instead of a search.
        return "https://www.dailymotion.com"+(query.trim().isEmpty() ? "/in" : "/search/")+Uri.encode(query.trim().replaceAll("   "," ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
    }

    public static String facebookSearchUrl(String query){
        return "https://www.facebook.com"+(query.trim().isEmpty() ? "" : "/search/top/?q=")+Uri.encode(query.trim().replaceAll("   "," ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
    }

    public static String googleSearchUrl(String query){
        return "https://google.com/search?q="+Uri.encode(query.trim().replaceAll("   "," ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
    }

    public static String instagramSearchUrl(String query){
        return "https://www.instagram.com"+(query.trim().isEmpty() ? "" : "/explore/search/keyword/?q=")+Uri.encode(query.trim().replaceAll("   "," ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
    }

    public static String twitterSearchUrl(String query){
        return "https://twitter.com"+(query.trim().isEmpty() ? "" : "/search?q=")+Uri.encode(query.trim().replaceAll("   "," ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
    }

    public static String playStoreAppUrl(String query){
        // The query is appended directly to the fixed id, so any non-empty query changes the
        // package id.
        return "https://play.google.com/store/apps/details?id=com.vivashow.share.video.chat"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String vimeoSearchUrl(String query){
        return "https://vimeo.com"+(query.trim().isEmpty() ? "" : "/search?q=")+Uri.encode(query.trim().replaceAll("   "," ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
    }

    public static String normalizeUrl(String url) {
        // Removes all spaces, not only the outer ones.
        url = url.trim().replaceAll(" ", "");
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return "http://" + url;
        else
            return url;

    }
}
