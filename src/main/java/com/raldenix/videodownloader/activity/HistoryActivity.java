/*
 * Shows the stored history in a ListView through HistoryAdapter.
 */
package com.raldenix.videodownloader.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.adapter.HistoryAdapter;
import com.raldenix.videodownloader.data.HistoryDatabase;

/**
 * Lists the browsing history; HistoryAdapter returns the tapped URL to the caller and finishes.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ListView listView = findViewById(R.id.list_history);
        // The list is read only when the screen opens; the tests show a delete shrinking both the
        // shown list and the database.
        listView.setAdapter(new HistoryAdapter(this, HistoryDatabase.getInstance(this).getHistory()));
    }
}
