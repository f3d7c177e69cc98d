/*
 * Checks the helpers the screens build on: URL building, file naming, duration formatting and the
 * history store. Each test starts with the cleared singletons and mounted storage from
 * AppTestBase.
 */
package com.raldenix.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.raldenix.videodownloader.data.HistoryDatabase;
import com.raldenix.videodownloader.model.HistoryItem;
import com.raldenix.videodownloader.util.MediaUtils;
import com.raldenix.videodownloader.util.StorageManager;
import com.raldenix.videodownloader.util.UrlBuilder;

import org.junit.Test;

import java.io.File;

/** The rules that the screens rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void urlBuilderFoldsSpacesAndNormalisesAddresses() {
        // Leading and trailing spaces are trimmed and runs of spaces fold into a single +.
        assertEquals("https://google.com/search?q=a+b+c+d", UrlBuilder.googleSearchUrl("  a b  c   d "));
        assertEquals("https://www.facebook.com/search/top/?q=funny+cats", UrlBuilder.facebookSearchUrl(" funny  cats"));
        assertEquals("https://www.instagram.com/explore/search/keyword/?q=cats", UrlBuilder.instagramSearchUrl("cats"));
        assertEquals("https://twitter.com/search?q=cats", UrlBuilder.twitterSearchUrl("cats"));
        assertEquals("https://vimeo.com/search?q=cats", UrlBuilder.vimeoSearchUrl("cats"));
        assertEquals("https://www.dailymotion.com/search/cats", UrlBuilder.dailymotionSearchUrl("cats"));
        assertEquals("http://example.com/x", UrlBuilder.normalizeUrl(" example.com /x"));
        assertEquals("https://example.com", UrlBuilder.normalizeUrl("https://example.com"));
    }

    @Test
    public void createFileCleansTheNameAndAddsASuffixOnAClash() throws Exception {
        StorageManager storage = StorageManager.getInstance(app);
        // "-", ":" and "." are removed, the double space folds to one, and the ends are trimmed,
        // giving "myclip v10.mp4".
        File first = storage.createFile(" my-clip:  v1.0 ", ".mp4");
        assertEquals(new File(appDir(), "myclip v10.mp4"), first);
        assertTrue(first.exists());
        File second = storage.createFile("my-clip: v1.0", ".mp4");
        assertNotEquals(first, second);
        // A clash keeps the name and adds an underscore and digits before the extension.
        assertTrue(second.getName().matches("myclip v10_\\d+\\.mp4"));
    }

    @Test
    public void formatDurationPadsAndRollsOverIntoHours() {
        // 65000 ms is 1 min 5 s; 3725000 ms is 1 h 2 min 5 s; 360000000 ms is 100 h, and the hours
        // field widens instead of wrapping.
        assertEquals("00:01:05", MediaUtils.formatDuration(65000));
        assertEquals("01:02:05", MediaUtils.formatDuration(3725000));
        assertEquals("100:00:00", MediaUtils.formatDuration(360000000));
    }

    @Test
    public void aUrlMayBeHistoryAndBookmarkAndRemovalKeepsTheBookmark() {
        HistoryDatabase database = HistoryDatabase.getInstance(app);
        HistoryItem visit = new HistoryItem("", "http://a.example/", 0);
        HistoryItem bookmark = new HistoryItem("A", "http://a.example/", 1);
        // Type 0 is a visit and type 1 a bookmark; the same URL may be stored as both.
        assertNotEquals(-1, database.addHistory(visit));
        assertNotEquals(-1, database.addHistory(bookmark));
        // The visit's empty title comes back as its URL, and only the visit is listed, not the
        // bookmark.
        assertEquals("http://a.example/", database.getHistory().get(0).getTitle());

        assertTrue(database.removeFromHistory(visit));
        assertTrue(database.getHistory().isEmpty());
        // The bookmark is still stored, so adding it again returns -1.
        assertEquals(-1, database.addHistory(bookmark));
    }
}
