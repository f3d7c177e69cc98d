/*
 * Checks the saved-videos grid that loadVideos builds from a folder. Only video files are listed,
 * in two columns, each with its name and a formatted duration. Files whose metadata cannot be read
 * are dropped from both the name and path lists. Pull-to-refresh replaces the rows instead of
 * adding to them, and the back button finishes the screen.
 */
package com.raldenix.videodownloader.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raldenix.videodownloader.AppTestBase;
import com.raldenix.videodownloader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public class SaveActivityTest extends AppTestBase {
    /**
     * A new activity for each test; the grid and empty-text views are looked up once from it.
     */
    private final SaveActivity saved = Robolectric.buildActivity(SaveActivity.class).setup().get();
    private final RecyclerView grid = saved.findViewById(R.id.recyclerView);
    private final View emptyText = saved.findViewById(R.id.textLayout);

    @Test
    public void showsOnlyVideosInTwoColumnsWithTheirDurations() throws Exception {
        File folder = new File(app.getCacheDir(), "videos");
        folder.mkdirs();
        // The files are empty, so only the extension decides what is listed; notes.txt must be
        // excluded.
        for (String name : new String[]{"a.mp4", "b.avi", "c.mkv", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        // Only a.mp4 gets a duration, 5000, which the rows below must show as 00:00:05.
        ShadowMediaMetadataRetriever.addMetadata(new File(folder, "a.mp4").getAbsolutePath(), 9, "5000");
        assertEquals(View.VISIBLE, emptyText.getVisibility());

        saved.loadVideos(folder.getPath());
        assertEquals(View.GONE, emptyText.getVisibility());
        // Compared as sets, since directory listing order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.avi", "c.mkv")), new HashSet<>(saved.fileNames));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        RecyclerView.Adapter adapter = grid.getAdapter();
        assertEquals(3, adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            // Rows are created and bound by hand, so the text is checked without a layout pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.onBindViewHolder(holder, i);
            TextView duration = holder.itemView.findViewById(R.id.txt_duration);
            // Files without registered metadata show an empty duration.
            assertEquals(saved.fileNames.get(i).equals("a.mp4") ? "00:00:05" : "", duration.getText().toString());
            assertEquals(saved.fileNames.get(i), ((TextView) holder.itemView.findViewById(R.id.txt_name)).getText().toString());
        }
    }

    @Test
    public void anUnreadableVideoIsLeftOut() throws Exception {
        File folder = new File(app.getCacheDir(), "broken");
        folder.mkdirs();
        new File(folder, "a.mp4").createNewFile();
        File broken = new File(folder, "b.mp4");
        broken.createNewFile();
        // Reading metadata from b.mp4 now throws IllegalArgumentException.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getAbsolutePath()), new IllegalArgumentException());

        saved.loadVideos(folder.getPath());
        assertEquals(Arrays.asList("a.mp4"), saved.fileNames);
        // The path list shrinks with the name list, so the two stay the same length.
        assertEquals(1, saved.filePaths.size());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsWithoutRepeatsAndBackFinishes() throws Exception {
        File folder = new File(app.getCacheDir(), "one");
        folder.mkdirs();
        new File(folder, "a.mp4").createNewFile();
        saved.loadVideos(folder.getPath());
        assertEquals(1, grid.getAdapter().getItemCount());

        // Reads the layout's private listener field to trigger a refresh without a swipe; it
        // depends on the library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(saved.findViewById(R.id.pullToRefresh))).onRefresh();
        // The default folder does not exist on this host: the refresh leaves none of the old rows.
        assertEquals(0, grid.getAdapter().getItemCount());
        // With no rows, the empty text shows again.
        assertEquals(View.VISIBLE, emptyText.getVisibility());

        saved.findViewById(R.id.back).performClick();
        assertTrue(saved.isFinishing());
    }
}
