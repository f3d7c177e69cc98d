/*
 * Builds search URLs for several sites from a user query and normalises typed addresses; every
 * site builder except the Play Store one goes through searchUrl.
 */
package com.raldenix.videodownloader.util;

import android.net.Uri;

public class UrlBuilder {

    private static String searchUrl(String home, String search, String query){
        // Collapses runs of up to three spaces in one pass, encodes the rest, then turns each
        // remaining space into "+", e.g. "a   b" gives "a+b". With no query the home page opens.
        String words = Uri.encode(query.trim().replaceAll("   "," ").replaceAll("  ", " "), " ").replaceAll(" ", "+");
        // The emptiness test runs after trimming and encoding, so a query of only spaces also
        // opens the home page.
        return words.isEmpty() ? home : search + words;
    }

    public static String dailymotionSearchUrl(String query){
        return searchUrl("https://www.dailymotion.com/in", "https://www.dailymotion.com/search/", query);
    }

    public static String facebookSearchUrl(String query){
        return searchUrl("https://www.facebook.com", "https://www.facebook.com/search/top/?q=", query);
    }

    public static String googleSearchUrl(String query){
        // Home and search prefixes are the same here, so an empty query opens a search with no
        // terms.
        return searchUrl("https://google.com/search?q=", "https://google.com/search?q=", query);
    }

    public static String instagramSearchUrl(String query){
        return searchUrl("https://www.instagram.com", "https://www.instagram.com/explore/search/keyword/?q=", query);
    }

    public static String twitterSearchUrl(String query){
        return searchUrl("https://twitter.com", "https://twitter.com/search?q=", query);
    }

    public static String playStoreAppUrl(String query){
        // The query is appended right after the fixed id without percent-encoding; only spaces are
        // changed, to "+".
        return "https://play.google.com/store/apps/details?id=com.vivashow.share.video.chat"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String vimeoSearchUrl(String query){
        return searchUrl("https://vimeo.com", "https://vimeo.com/search?q=", query);
    }

    public static String normalizeUrl(String url) {
        url = url.trim().replaceAll(" ", "");
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return "http://" + url;
        else
            return url;

    }
}
