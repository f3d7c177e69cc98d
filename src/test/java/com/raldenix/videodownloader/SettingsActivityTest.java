/*
 * Drives a fully set-up settings screen through its rows, the menu's up arrow and the ad
 * container, then checks the visible text, the stored preferences, the history database and the
 * intents or toasts each action produces. Each action is a view click; when a click only posts
 * work, the test idles the main looper before checking. The home-page helper depends on the
 * dialog's view nesting, so a layout change there breaks it.
 */
package com.raldenix.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.NativeAdLayout;
import com.raldenix.videodownloader.activity.SettingsActivity;
import com.raldenix.videodownloader.data.HistoryDatabase;
import com.raldenix.videodownloader.model.HistoryItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

public class SettingsActivityTest extends AppTestBase {
    /**
     * JUnit makes a new test instance per method, so each test gets its own activity, already
     * created, started and resumed by setup().
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    private final SettingsActivity settings = controller.get();

    /**
     * Assumes the click shows an AlertDialog at once; the cast fails if the latest dialog is of
     * another type or none was shown.
     */
    private AlertDialog clickForDialog(int row) {
        settings.findViewById(row).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void enterHomePage(String text) {
        AlertDialog dialog = clickForDialog(R.id.ll_serach);
        // The EditText is reached as the first child of the first child of the dialog's custom
        // frame, so it relies on that nesting.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the positive button posted, so the text view is updated before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void upArrowGoesBack() {
        // Masks the action bar options to test only the home-as-up bit.
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void homePageIsNormalisedStoredOnPauseAndShownOnResume() {
        TextView homePage = settings.findViewById(R.id.tv_home_page_url);
        assertEquals(settings.getString(R.string.enter_home_page), homePage.getText().toString());
        enterHomePage(" example.com ");
        assertEquals("http://example.com", homePage.getText().toString());
        // The URL reaches the preferences only on pause, under the key read back below.
        controller.pause();
        SharedPreferences stored = settings.getSharedPreferences("video_downloader_settings", 0);
        assertEquals("http://example.com", stored.getString("settings_home_page_url", null));

        // Blank input after trimming brings back the placeholder text.
        enterHomePage("   ");
        assertEquals(settings.getString(R.string.enter_home_page), homePage.getText().toString());
        // The preference is changed behind the screen's back, so the next line shows that resume
        // reloads the text from storage.
        stored.edit().putString("settings_home_page_url", "http://other.example").commit();
        controller.resume();
        assertEquals("http://other.example", homePage.getText().toString());
    }

    @Test
    public void clearHistoryAsksThenKeepsBookmarks() {
        HistoryDatabase database = HistoryDatabase.getInstance(settings);
        database.addHistory(new HistoryItem("A", "http://a.example/", 0));
        // Same title and URL as the first item but built with 1; the test's name treats it as the
        // bookmark.
        HistoryItem bookmark = new HistoryItem("A", "http://a.example/", 1);
        database.addHistory(bookmark);
        AlertDialog dialog = clickForDialog(R.id.ll_delete_his);
        // Only one of the two items is listed, and opening the dialog alone deletes nothing.
        assertEquals(1, database.getHistory().size());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(database.getHistory().isEmpty());
        // Re-adding the same item is rejected with -1, which the test reads as proof it outlived
        // the clear.
        assertEquals(-1, database.addHistory(bookmark));
    }

    @Test
    public void rateOpensTheStorePageOrToastsWithoutAStore() {
        settings.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.raldenix.videodownloader", store.getDataString());

        // From here, starting an activity that nothing resolves throws, which takes the no-store
        // branch; the expected toast keeps its leading space.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rate).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheLinkWithTheBanner() throws Exception {
        // Stands in for the device's media store, which the host lacks.
        Uri imageUri = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Bytes the activity writes to this URI are captured in the image buffer.
        shadowOf(settings.getContentResolver()).registerOutputStream(imageUri, image);
        // Any insert returns the registered URI, so the banner's bytes go to the captured stream.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return imageUri; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        });
        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share is wrapped in a chooser; the real send intent is its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.raldenix.videodownloader", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A non-empty buffer shows the banner image was written before sharing.
        assertNotEquals(0, image.size());
    }

    @Test
    public void showsTheNativeBannerAd() {
        // NativeBannerAd.loadAd reports the ad loaded during setup, so the container already holds
        // one inflated ad view.
        NativeAdLayout container = settings.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        // Matches hasCallToAction returning false.
        assertEquals(View.INVISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }
}
