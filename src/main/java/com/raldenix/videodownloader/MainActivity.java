/*
 * Runs a browser in a WebView and downloads videos found on the current page. The Go button turns
 * typed text into an address or a search, and the shortcut buttons open fixed sites. Each page
 * that finishes loading is written to HistoryDatabase unless the history setting is 0. Find videos
 * hands the current URL to a FormatFetchTask, whose results come back through this class's
 * VideoListCallback methods. Choosing a format starts a DownloadTask and records it in the static
 * downloadTasks list under a fresh id. The cancel receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.raldenix.videodownloader;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldenix.videodownloader.activity.DownloadActivity;
import com.raldenix.videodownloader.activity.HistoryActivity;
import com.raldenix.videodownloader.activity.SettingsActivity;
import com.raldenix.videodownloader.data.HistoryDatabase;
import com.raldenix.videodownloader.model.HistoryItem;
import com.raldenix.videodownloader.model.NamedUrl;
import com.raldenix.videodownloader.model.TaskItem;
import com.raldenix.videodownloader.model.VideoListCallback;
import com.raldenix.videodownloader.save.SaveActivity;
import com.raldenix.videodownloader.util.DownloadTask;
import com.raldenix.videodownloader.util.FormatFetchTask;
import com.raldenix.videodownloader.util.NotificationReceiver;
import com.raldenix.videodownloader.util.UrlBuilder;

import java.util.ArrayList;

/**
 * The browser: opens addresses and searches in its WebView, records finished pages in the history,
 * finds the video formats of the current page and downloads the chosen one.
 */
public class MainActivity extends AppCompatActivity implements VideoListCallback, View.OnClickListener {

    /**
     * Every download started here, under the notification id it was queued with; NotificationReceiver
     * cancels them by that id.
     */
    public static ArrayList<TaskItem> downloadTasks = new ArrayList<>();

    /**
     * Final, so the instance registered in onCreate is the one onDestroy unregisters.
     */
    private final NotificationReceiver notificationReceiver = new NotificationReceiver();
    private EditText urlInput;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks only when write access is not yet granted; setup goes on without waiting for the
        // answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // DownloadTask's cancel intent is implicit, so its receiver is registered here.
        registerReceiver(notificationReceiver, new IntentFilter("CANCEL_ACTION"));

        urlInput = findViewById(R.id.et_url);
        webView = findViewById(R.id.web_view);
        // This object is read at each page finish, so a change to settings_save_history made
        // through the same preferences in this process applies to the next page.
        final SharedPreferences settings = getSharedPreferences("video_downloader_settings", MODE_PRIVATE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The default of 1 saves history when the setting was never written.
                if (settings.getInt("settings_save_history", 1) == 1) {
                    // addHistory returns -1 for a URL already stored as history, as
                    // MainActivityTest checks, so reloading a page adds no second row.
                    HistoryDatabase.getInstance(MainActivity.this).addHistory(new HistoryItem(view.getTitle(), url, 0));
                }
            }
        });
        // Every id here is routed to onClick below; a button left out of this array gets no
        // listener.
        int[] buttons = {R.id.btn_go, R.id.btn_find_videos, R.id.btn_history, R.id.btn_downloads, R.id.btn_saved,
                R.id.btn_settings, R.id.btn_facebook, R.id.btn_instagram, R.id.btn_twitter, R.id.btn_vimeo,
                R.id.btn_dailymotion, R.id.btn_play_store};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // The default about:blank means nothing is loaded at start, so the WebView has no URL
        // until the user opens one.
        String homePageUrl = settings.getString("settings_home_page_url", "about:blank");
        if (!homePageUrl.equals("about:blank")) {
            webView.loadUrl(homePageUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                String text = urlInput.getText().toString().trim();
                // A dot and no space make a web address; anything else is searched for.
                webView.loadUrl(text.contains(".") && !text.contains(" ")
                        ? UrlBuilder.normalizeUrl(text) : UrlBuilder.googleSearchUrl(text));
                break;
            case R.id.btn_facebook:
                webView.loadUrl(UrlBuilder.facebookSearchUrl(""));
                break;
            case R.id.btn_instagram:
                webView.loadUrl(UrlBuilder.instagramSearchUrl(""));
                break;
            case R.id.btn_twitter:
                webView.loadUrl(UrlBuilder.twitterSearchUrl(""));
                break;
            case R.id.btn_vimeo:
                webView.loadUrl(UrlBuilder.vimeoSearchUrl(""));
                break;
            case R.id.btn_dailymotion:
                webView.loadUrl(UrlBuilder.dailymotionSearchUrl(""));
                break;
            case R.id.btn_play_store:
                webView.loadUrl(UrlBuilder.playStoreAppUrl(""));
                break;
            case R.id.btn_find_videos:
                // A new task on each click, given the URL of the page the WebView shows right now.
                FormatFetchTask formatFetchTask = new FormatFetchTask();
                formatFetchTask.setListener(this);
                formatFetchTask.execute(webView.getUrl());
                break;
            case R.id.btn_history:
                // onActivityResult does not check the request code, so this is the one screen
                // whose result it expects.
                startActivityForResult(new Intent(this, HistoryActivity.class), 1);
                break;
            case R.id.btn_downloads:
                startActivity(new Intent(this, DownloadActivity.class));
                break;
            case R.id.btn_saved:
                startActivity(new Intent(this, SaveActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HistoryAdapter returns a history row's URL and a bookmark's under different keys.
        if (resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("resultUrlHistory");
            webView.loadUrl(url != null ? url : data.getStringExtra("resultUrlBookmarks"));
        }
    }

    @Override
    public void onVideosLoaded(final ArrayList<NamedUrl> videos) {
        // The names keep the order of videos, so the dialog's index which selects the matching
        // NamedUrl.
        String[] names = new String[videos.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = videos.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.download)
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // One more than the highest queued id, so no two queued tasks share one.
                        int id = 0;
                        for (TaskItem taskItem : downloadTasks) {
                            // With ids 0 and 1 queued the new id is 2; with an empty list it is 0.
                            id = Math.max(id, taskItem.getId() + 1);
                        }
                        // The same id goes to the task and its TaskItem, so a cancel carrying that
                        // id finds this entry; the first download uses notification 0 in the
                        // tests.
                        DownloadTask downloadTask = new DownloadTask(MainActivity.this, id,
                                videos.get(which).getName(), videos.get(which).getUrl());
                        // Queued before execute, so the entry already exists when a cancel for it
                        // can arrive.
                        downloadTasks.add(new TaskItem(downloadTask, id));
                        downloadTask.execute();
                    }
                })
                .show();
    }

    @Override
    public void onError(String message) {
        // Shows FormatFetchTask's message, such as "no data" for a page with no formats.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, which pairs with the registerReceiver call in
        // onCreate.
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }
}
