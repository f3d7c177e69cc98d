/*
 * Checks the downloads screen with real files written into the app folder before the activity
 * starts. A fake duration comes from Robolectric's media retriever. Each row's play, share and
 * delete actions are reached through its popup menu.
 */
package com.raldenix.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenix.videodownloader.activity.DownloadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadActivityTest extends AppTestBase {
    private DownloadActivity downloads;
    private ListView list;

    /**
     * Must run after the files are written, because DownloadActivity reads the folder only in
     * onCreate.
     */
    private void start() {
        downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        list = downloads.findViewById(R.id.list_downloads);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the row's popup and chooses the menu item. */
    private void choose(View row, int itemId) {
        // Clicks the row's menu icon, then scans the newest popup for the item with itemId; if
        // none matches, nothing is clicked and the later asserts fail.
        row.findViewById(R.id.img_popup).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((android.view.MenuItem) items.getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void listsTheFolderAndPlaysSharesAndDeletesAVideo() throws Exception {
        appDir().mkdirs();
        File clip = new File(appDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The metadata is keyed to the same file Uri DownloadActivity passes, so the duration
        // 65000 ms shows as 00:01:05.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(clip)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        start();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("clip", text(row, R.id.txt_vidname));
        // The date is the file's modification time in the pattern yyyy/MM/dd HH:mm.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(clip.lastModified())), text(row, R.id.txt_date));
        assertEquals("00:01:05", text(row, R.id.txt_viddura));

        choose(row, R.id.pop_play);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Play hands the viewer a content Uri from the app's provider, not a file path, together
        // with a read grant.
        assertEquals("content://com.raldenix.videodownloader.provider/videos/clip.mp4", play.getDataString());
        assertEquals("video/*", play.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        choose(row, R.id.pop_share);
        // Share goes through a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.raldenix.videodownloader.provider/videos/clip.mp4", shared.toString());

        choose(row, R.id.pop_delete);
        // Delete removes the file from disk and its row from the list.
        assertFalse(clip.exists());
        assertEquals(0, list.getAdapter().getCount());
        // The toast joins the delete string, a space and the file name.
        assertEquals(downloads.getString(R.string.delete) + " clip", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatCannotBeDeletedStaysListed() throws Exception {
        // A folder that is not empty can't be deleted.
        File stuck = new File(appDir(), "stuck.mp4");
        // mkdirs makes stuck.mp4 a folder holding another folder, and creates the app folder as
        // well.
        new File(stuck, "inside").mkdirs();
        start();
        choose(list.getAdapter().getView(0, null, list), R.id.pop_delete);
        assertTrue(stuck.exists());
        assertEquals(1, list.getAdapter().getCount());
        // Here the string and the name are joined with no space.
        assertEquals(downloads.getString(R.string.cannot_delete) + "stuck", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingFolderListsNothing() {
        // Without mounted storage the folder is never made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start();
        assertFalse(appDir().exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
