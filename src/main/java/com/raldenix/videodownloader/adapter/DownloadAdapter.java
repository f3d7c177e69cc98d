/*
 * Lists downloaded video files with a thumbnail, truncated name, date and formatted duration. Each
 * row's menu button gets an ItemPopupClickListener holding this adapter, the row's item and its
 * position. That listener opens a popup menu, and PopupMenuItemListener maps the chosen entry back
 * to deleteItem, playVideo or shareVideo here. Play and share hand the file to other apps through
 * a content URI from the app's FileProvider.
 */
package com.raldenix.videodownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.activity.DownloadActivity;
import com.raldenix.videodownloader.model.FileItem;
import com.raldenix.videodownloader.util.MediaUtils;
import com.raldenix.videodownloader.util.StorageManager;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {

    /**
     * Public so the popup listeners in this package can anchor menus on it and start intents
     * through it.
     */
    public DownloadActivity activity;
    private ArrayList<FileItem> items;

    public DownloadAdapter(DownloadActivity activity, ArrayList<FileItem> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * position indexes the backing list as it was when the row was bound. The file is deleted on
     * disk first, and the list is only changed if that succeeds.
     */
    public void deleteItem(int position) {

        String fileName = items.get(position).getName();
        String filePath = items.get(position).getPath();

        if(StorageManager.deleteFile(filePath)) {
            // Rescanning the deleted path lets the media store drop its entry for the file.
            MediaScannerConnection.scanFile(activity, new String[] { filePath }, null, null);
            items.remove(position);
            // Redrawing rebinds every row, so each popup listener gets the shifted positions of
            // the remaining items.
            notifyDataSetChanged();
            Toast.makeText(activity, activity.getResources().getString(R.string.delete) + " " + fileName, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.cannot_delete) + fileName, Toast.LENGTH_SHORT).show();
        }

    }

    public  void playVideo(FileItem item)
    {
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW) ;
        // The file is handed over through the FileProvider, as in shareVideo; if no app can open
        // it, a toast is shown instead of crashing.
        mediaIntent.setDataAndType(providerUri(item.getPath()), "video/*");
        mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(mediaIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.cannot_open), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The authority is the package name plus ".provider", which getUriForFile resolves against the
     * app's declared FileProvider; the resulting content URI is passed instead of a raw file path.
     */
    private Uri providerUri(String path)
    {
        return FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName()
                + ".provider" ,new File(path) );
    }

    public void shareVideo(String path)
    {
        Intent videoIntent = new Intent(Intent.ACTION_SEND);
        Uri videoURI = providerUri(path);
        videoIntent.setType("video/*");
        videoIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick the target app; the read-permission flag lets that app
        // open the content URI.
        activity.startActivity(Intent.createChooser(videoIntent, "Share using..."));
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
        // The row position is used as the id, so ids are not stable across deletions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // find the views

        final DownloadHolder holder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated with a null parent, so the list view supplies the row's layout params.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.listview_downloaded_layout, null);

            holder = new DownloadHolder();

            holder.thumbnailView = convertView
                    .findViewById(R.id.img_vidthumb);
            holder.infoLayout = convertView
                    .findViewById(R.id.ll_vidinfo);

            holder.nameView = convertView
                    .findViewById(R.id.txt_vidname);
            holder.dateView = convertView
                    .findViewById(R.id.txt_date);
            holder.durationView = convertView
                    .findViewById(R.id.txt_viddura);

            holder.popupButton = convertView
                    .findViewById(R.id.img_popup);

            // The holder is stored on the view, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        }
        else {
            holder = (DownloadHolder) convertView.getTag();

        }

        final FileItem item = items.get(position);

        // Load the thumbnail of the current item
        Glide.with(activity).load(item.getPath()).into(holder.thumbnailView);


        holder.nameView.setText(item.getTruncatedName(30));
        holder.dateView.setText(item.getDateText());
        holder.durationView.setText(MediaUtils.formatDuration(item.getDuration()));
        // A new listener is made on every bind, because a recycled row must point at its current
        // item and position.
        holder.popupButton.setOnClickListener(new ItemPopupClickListener(this,item,position));
        return convertView;

    }

    private static class DownloadHolder {

        ImageView thumbnailView;
        LinearLayout infoLayout;
        TextView nameView, dateView, durationView;
        ImageView popupButton;


    }

}
