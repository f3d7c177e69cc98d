/*
 * Lists the video files of one fixed folder in a two-column grid above an ad banner. Three
 * parallel lists hold each file's path, name and duration string. loadVideos only appends to them,
 * so swipe-to-refresh clears them before it loads the folder again. After reading metadata,
 * loadVideos hands the lists to the adapter and switches the list to a grid.
 */
package com.raldenix.videodownloader.save;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldenix.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class SaveActivity extends AppCompatActivity {
    private AdView adView;
    /**
     * The same adapter is reused on every reload and gets the same list objects each time.
     */
    SavedVideoAdapter adapter = new SavedVideoAdapter();
    /**
     * The lists are parallel: index i of durations, fileNames and filePaths always describes the
     * same file.
     */
    ArrayList<String> durations = new ArrayList<>();
    TextView emptyText;
    ArrayList<String> fileNames = new ArrayList<>();
    ArrayList<String> filePaths = new ArrayList<>();
    RecyclerView recyclerView;

    private void loadDefaultFolder() {
        this.adapter.setHeader("Saved Video of VideoDownloader Folder");
        // The path points at the primary external storage, whatever the device's storage layout.
        loadVideos("/storage/emulated/0/VideoDownloader");
    }

    public void setupGrid() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Each position takes one of the two columns. The lookup also passes every queried
        // position to the adapter as a side effect.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SaveActivity.this.adapter.setPosition(position);
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save);
        this.emptyText = findViewById(R.id.textLayout);
        this.recyclerView = findViewById(R.id.recyclerView);
        // This linear layout lasts only until loadDefaultFolder runs, because loadVideos replaces
        // it with the grid.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadDefaultFolder();
        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.pullToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without these clears, each refresh would append every file a second time.
                SaveActivity.this.filePaths.clear();
                SaveActivity.this.fileNames.clear();
                SaveActivity.this.durations.clear();
                SaveActivity.this.loadDefaultFolder();
                // Loading runs synchronously on the main thread, so the spinner can be stopped as
                // soon as it returns.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveActivity.super.finish();
            }
        });
        this.adView = findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadVideos(String folderPath) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // listFiles gives null for a missing or unreadable folder. The lists then stay empty
            // and the empty text is shown.
            File[] listFiles = new File(folderPath).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    // The suffix check is case-sensitive, so a file named clip.MP4 is skipped.
                    if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv")) {
                        // A file the retriever cannot read is left out, so the three lists stay
                        // in step.
                        try {
                            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            continue;
                        }
                        this.filePaths.add(file.getAbsolutePath());
                        // The length in milliseconds as a string, or null when absent.
                        this.durations.add(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        this.fileNames.add(file.getName());
                    }
                }
            }
            // The empty text shows only when no video was found.
            this.emptyText.setVisibility(this.filePaths.size() == 0 ? View.VISIBLE : View.GONE);
            mediaMetadataRetriever.release();
            // setupGrid installs the grid manager and then sets this adapter again.
            this.adapter.setData(this.filePaths, this.fileNames, this.durations, this);
            this.recyclerView.setAdapter(this.adapter);
            setupGrid();
        } catch (Throwable thrown) {
            // Any error, checked ones included, is rethrown unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onBackPressed() {
        super.finish();
    }

    // Rethrows checked exceptions (such as from release()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchecked. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
