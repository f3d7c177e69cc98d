package com.raldenix.videodownloader.util;

public class UrlBuilder {

    public static String dailymotionSearchUrl(String query){
        // Collapses runs of up to three spaces in one pass, then turns each remaining space into
        // "+", e.g. "a   b" gives "a+b".
        return "https://www.dailymotion.com/in"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String facebookSearchUrl(String query){
        return "https://www.facebook.com"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String googleSearchUrl(String query){
        return "https://google.com/search?q="+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String instagramSearchUrl(String query){
        return "https://www.instagram.com"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String twitterSearchUrl(String query){
        return "https://twitter.com"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String playStoreAppUrl(String query){
        // The query is appended directly to the fixed id, so any non-empty query changes the
        // package id.
        return "https://play.google.com/store/apps/details?id=com.vivashow.share.video.chat"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String vimeoSearchUrl(String query){
        return "https://vimeo.com"+query.trim().replaceAll("   "," ").replaceAll("  ", " ").replaceAll(" ", "+");
    }

    public static String normalizeUrl(String url) {
        // Removes all spaces, not only the outer ones.
        url = url.trim().replaceAll(" ", "");
        if (!url.contains("http"))
            return "http://" + url;
        else
            return url;

    }
}
