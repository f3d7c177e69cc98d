/*
 * Drives MainActivity with Robolectric's WebView shadow and a local HTTP server. Typed input,
 * shortcut buttons and the home page are checked through the last URL the WebView loaded. History
 * is fed by calling the page-finished callback directly, then round-trips through HistoryActivity.
 * Downloads are checked by their notification titles and the files they leave in the app folder,
 * including a cancel that must stop only the download with the matching id.
 */
package com.raldenix.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldenix.videodownloader.activity.HistoryActivity;
import com.raldenix.videodownloader.data.HistoryDatabase;
import com.raldenix.videodownloader.model.HistoryItem;
import com.raldenix.videodownloader.model.NamedUrl;
import com.raldenix.videodownloader.model.TaskItem;
import com.raldenix.videodownloader.util.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTestBase {
    /**
     * Lets tests read notifications posted by the download tasks by id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private MainActivity main;
    private WebView webView;

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.web_view);
    }

    /**
     * Null until the WebView has been asked to load something.
     */
    private String opened() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void go(String text) {
        ((EditText) main.findViewById(R.id.et_url)).setText(text);
        main.findViewById(R.id.btn_go).performClick();
    }

    /**
     * Pages are never really loaded under the shadow WebView, so the client's callback is invoked
     * by hand.
     */
    private void pageFinished(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url);
    }

    private String notificationTitle(int id) {
        Notification notification = notifications.getNotification(id);
        // Null when no notification is posted under that id.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * Clicks the first entry of the newest dialog, which is the format list built by
     * onVideosLoaded.
     */
    private void chooseFirstFormat() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void opensAddressesSearchesShortcutsAndTheHomePage() {
        // Committed before start, because onCreate reads the home page.
        app.getSharedPreferences("video_downloader_settings", 0).edit()
                .putString("settings_home_page_url", "http://home.example/").commit();
        start();
        assertEquals("http://home.example/", opened());
        go(" example.com ");
        assertEquals("http://example.com", opened());
        // The double space becomes a single + in the search query.
        go("funny  cats");
        assertEquals("https://google.com/search?q=funny+cats", opened());
        main.findViewById(R.id.btn_vimeo).performClick();
        assertEquals("https://vimeo.com", opened());
    }

    @Test
    public void recordsFinishedPagesOnceListsReopensAndDeletesThem() {
        start();
        assertNull(opened());
        pageFinished("http://a.example/");
        pageFinished("http://a.example/");
        // Three page finishes with one repeat leave two rows.
        pageFinished("http://b.example/");
        HistoryDatabase database = HistoryDatabase.getInstance(app);
        assertEquals(2, database.getHistory().size());
        assertEquals(-1, database.addHistory(new HistoryItem(null, "http://a.example/", 0)));

        main.findViewById(R.id.btn_history).performClick();
        // The request is kept so that HistoryActivity starts with it and its result can be
        // delivered back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, request.intent).setup().get();
        ListView list = history.findViewById(R.id.list_history);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("http://a.example/", ((TextView) first.findViewById(R.id.tv_url)).getText().toString());

        // Deletes the second row, b.example, leaving a.example.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, database.getHistory().size());
        assertEquals(history.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());

        // Tapping a row sets the result and finishes the history screen.
        first.findViewById(R.id.ll_finish).performClick();
        assertTrue(history.isFinishing());
        // Hands the result to onActivityResult, which loads the URL from resultUrlHistory.
        shadowOf(main).receiveResult(request.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals("http://a.example/", opened());
    }

    @Test
    public void recordsNoHistoryWhenTheSettingIsOff() {
        // 0 turns history off; any other stored value would keep it on.
        app.getSharedPreferences("video_downloader_settings", 0).edit().putInt("settings_save_history", 0).commit();
        start();
        pageFinished("http://a.example/");
        assertTrue(HistoryDatabase.getInstance(app).getHistory().isEmpty());
    }

    @Test
    public void findsThePageFormatsAndDownloadsTheChosenOne() throws Exception {
        byte[] video = "served video bytes".getBytes();
        String server = serve("/video.mp4", body(video));
        // A formats-table row names the format 18p and links to the video on the same server.
        serve("/page", body(("<table class='formats-table'><tbody><tr><td>18p</td>"
                + "<td><a href='" + server + "/video.mp4'>get</a></td></tr></tbody></table>").getBytes()));
        start();
        go(server + "/page");
        main.findViewById(R.id.btn_find_videos).performClick();
        // Fetching runs off the main thread, so the dialog appears only after looping.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("18p", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));

        chooseFirstFormat();
        // Notification 0, since the first download with an empty task list gets id 0.
        waitFor(() -> notificationTitle(0) != null);
        assertEquals(main.getString(R.string.download_success), notificationTitle(0));
        // The file is named after the format, with .mp4 added.
        assertArrayEquals(video, Files.readAllBytes(new File(appDir(), "18p.mp4").toPath()));
    }

    @Test
    public void aPageWithoutFormatsToastsNoData() throws Exception {
        String server = serve("/page", body("<p>no videos here</p>".getBytes()));
        start();
        go(server + "/page");
        main.findViewById(R.id.btn_find_videos).performClick();
        // With no formats table, onError shows the "no data" message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadNotifiesAndRemovesItsFile() throws Exception {
        // Only /page exists, so a request for /missing gets the server's 404.
        String server = serve("/page", body(new byte[0]));
        start();
        // Calls onVideosLoaded directly, skipping the format fetch.
        main.onVideosLoaded(new ArrayList<>(Collections.singletonList(new NamedUrl("gone", server + "/missing"))));
        chooseFirstFormat();
        waitFor(() -> notificationTitle(0) != null);
        assertEquals(main.getString(R.string.download_failure), notificationTitle(0));
        // A failed download leaves no partial file behind.
        assertFalse(new File(appDir(), "gone.mp4").exists());
    }

    @Test
    public void cancelStopsTheQueuedDownloadWithThatIdOnly() throws Exception {
        // The handler sends 100000 of the 1000000 bytes it promised and then waits on this latch,
        // so both downloads stay running.
        final CountDownLatch release = new CountDownLatch(1);
        String server = serve("/slow.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 1000000);
                exchange.getResponseBody().write(new byte[100000]);
                exchange.getResponseBody().flush();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                exchange.close();
            }
        });
        start();
        try {
            // Queues two downloads with ids 0 and 1.
            for (String name : new String[]{"one", "two"}) {
                main.onVideosLoaded(new ArrayList<>(Collections.singletonList(new NamedUrl(name, server + "/slow.mp4"))));
                chooseFirstFormat();
            }
            waitFor(() -> notifications.getNotification(0) != null);
            DownloadTask task = MainActivity.downloadTasks.get(0).getDownloader();
            File file = new File(appDir(), "one.mp4");

            // Id 7 matches no queued task, so nothing is removed and the partial file stays.
            main.sendBroadcast(new Intent("CANCEL_ACTION").putExtra("id", 7).putExtra("pathVideo", file.getPath()));
            // A condition that is already true just runs the main looper once.
            waitFor(() -> true);
            assertEquals(2, MainActivity.downloadTasks.size());
            assertTrue(file.exists());

            // The first action of notification 0 is its cancel PendingIntent, sent here as a tap
            // would send it.
            notifications.getNotification(0).actions[0].actionIntent.send();
            waitFor(() -> true);
            assertTrue(task.isCancelled());
            // Only the task with id 1 remains, and it is still running.
            assertEquals(1, MainActivity.downloadTasks.get(0).getId());
            assertFalse(MainActivity.downloadTasks.get(0).getDownloader().isCancelled());
            assertFalse(file.exists());
            assertTrue(new File(appDir(), "two.mp4").exists());
            assertNull(notifications.getNotification(0));
        } finally {
            // Cancels whatever is left and releases the latch, so the server's handler threads end
            // before the next test.
            for (TaskItem taskItem : MainActivity.downloadTasks) {
                taskItem.getDownloader().cancel(true);
            }
            release.countDown();
        }
    }
}
