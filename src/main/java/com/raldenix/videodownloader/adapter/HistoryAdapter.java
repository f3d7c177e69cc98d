package com.raldenix.videodownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.data.HistoryDatabase;
import com.raldenix.videodownloader.model.HistoryItem;

import java.util.ArrayList;

/**
 * Lists history and bookmark entries, each with a title, a URL and a delete button. Tapping a row
 * sends its URL back to the calling activity as a result and closes the screen; tapping delete
 * removes the entry from HistoryDatabase and then from the list. The extra key tells the caller
 * whether the URL came from a bookmark or from history.
 */
public class HistoryAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HistoryItem> items;
    private LayoutInflater inflater;

    public HistoryAdapter(Activity activity, ArrayList<HistoryItem> items) {
        this.activity = activity;
        this.items = items;
        // The inflater is looked up once here and reused for every new row.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void openItem(HistoryItem item) {
        Intent returnIntent = new Intent();
        // The extra key, "resultUrlBookmarks" or "resultUrlHistory", lets the caller tell which
        // list the URL came from.
        if(item.isBookmark()) {
            returnIntent.putExtra("resultUrlBookmarks", item.getUrl());
        } else {
            returnIntent.putExtra("resultUrlHistory", item.getUrl());
        }
        activity.setResult(Activity.RESULT_OK, returnIntent);
        // Finishing right after setResult hands RESULT_OK and the URL to the activity that started
        // this one.
        activity.finish();
    }

    public void deleteItem(HistoryItem item) {
        // The list entry is removed only when the database reports success, so the list never
        // drops an entry that is still stored.
        if(HistoryDatabase.getInstance(activity).removeFromHistory(item)) {
            // remove(Object) takes out the first element equal to the item, then the list is
            // redrawn.
            items.remove(item);
            notifyDataSetChanged();
            Toast.makeText(activity, activity.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.cannot_delete), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // find the views

        final HistoryHolder holder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.listview_hisbook_layout, null);

            holder = new HistoryHolder();

            holder.container = convertView
                    .findViewById(R.id.ll_finish);

            holder.titleView = convertView
                    .findViewById(R.id.tv_title);
            holder.urlView = convertView
                    .findViewById(R.id.tv_url);
            holder.deleteButton = convertView
                    .findViewById(R.id.rl_delete);
            convertView.setTag(holder);

        }
        else {
            holder = (HistoryHolder) convertView.getTag();

        }

        // Get current item to be displayed
        final HistoryItem item = items.get(position);

        // Set the click listener for the container
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openItem(item);
            }
        });

        holder.titleView.setText(item.getTitle());
        holder.urlView.setText(item.getUrl());

        // Set the click listener for the deleteButton
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItem(item);
            }
        });

        return convertView;

    }

    private static class HistoryHolder {

        LinearLayout container;
        TextView titleView, urlView;
        RelativeLayout deleteButton;

    }

}
