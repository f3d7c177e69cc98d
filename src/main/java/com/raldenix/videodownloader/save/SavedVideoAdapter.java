/*
 * Binds saved videos into RecyclerView cells from three lists that run in parallel, matched by
 * index. setData must come before the RecyclerView asks for views, because getItemCount reads
 * paths and onCreateViewHolder inflates with the stored context.
 */
package com.raldenix.videodownloader.save;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.util.MediaUtils;

import java.util.ArrayList;

/**
 * Grid of saved videos for SaveActivity over its parallel lists of paths, names and durations.
 */
public class SavedVideoAdapter extends RecyclerView.Adapter<SavedVideoAdapter.VideoHolder> {
    private String header;
    private int position;
    private ArrayList<String> paths;
    private ArrayList<String> names;
    private ArrayList<String> durations;
    private Context context;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Keeps the given lists themselves, not copies; names and durations need at least as many
     * entries as paths, since the item count comes from paths alone.
     */
    public void setData(ArrayList<String> paths, ArrayList<String> names, ArrayList<String> durations, Context context) {
        this.paths = paths;
        this.names = names;
        this.durations = durations;
        this.context = context;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.saved_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Glide loads the thumbnail straight from the file path.
        Glide.with(context).load(paths.get(position)).into(holder.thumbnailView);
        holder.nameView.setText(names.get(position));
        // The duration is null when the retriever could not tell it.
        String duration = durations.get(position);
        // Durations are strings of milliseconds: "65000" shows as 00:01:05, and a non-numeric
        // string would make parseLong throw.
        holder.durationView.setText(duration == null ? "" : MediaUtils.formatDuration(Long.parseLong(duration)));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Holds the three views found once at creation, so binding needs no lookups.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView, durationView;

        VideoHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.img_thumb);
            nameView = view.findViewById(R.id.txt_name);
            durationView = view.findViewById(R.id.txt_duration);
        }
    }
}
