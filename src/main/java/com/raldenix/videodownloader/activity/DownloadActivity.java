/*
 * Builds the downloads list once in onCreate from the files StorageManager reports. Each file
 * becomes a FileItem, and DownloadAdapter shows the list.
 */
package com.raldenix.videodownloader.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.adapter.DownloadAdapter;
import com.raldenix.videodownloader.model.FileItem;
import com.raldenix.videodownloader.util.MediaUtils;
import com.raldenix.videodownloader.util.StorageManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files in the app's VideoDownloader folder with each video's duration in milliseconds.
 */
public class DownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ArrayList<FileItem> items = new ArrayList<>();
        File[] files = StorageManager.getInstance(this).listAppFiles();
        // Null when the folder is missing: the list stays empty.
        if (files != null) {
            for (File file : files) {
                // For clip.mp4 the row gets the name clip, the extension, the full path, the
                // duration MediaUtils reads through the file Uri, and the last-modified time.
                items.add(new FileItem(StorageManager.removeExtension(file.getName()),
                        StorageManager.getExtension(file.getName()), file.getPath(),
                        MediaUtils.getVideoDuration(this, Uri.fromFile(file)),
                        StorageManager.getLastModified(file.getPath())));
            }
        }
        ListView listView = findViewById(R.id.list_downloads);
        listView.setAdapter(new DownloadAdapter(this, items));
    }
}
