/*
 * Opens the download row's popup menu, anchored on the tapped button. It keeps the adapter, the
 * item and the position captured when the row was bound, and passes itself to
 * PopupMenuItemListener, which reads these fields to act on the right file.
 */
package com.raldenix.videodownloader.adapter;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.model.FileItem;

class ItemPopupClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final FileItem item;
    final int position;

    ItemPopupClickListener(DownloadAdapter adapter, FileItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        // The adapter's activity is used as the menu context, and the tapped view is the anchor.
        PopupMenu pop = new PopupMenu(adapter.activity, v);
        MenuInflater inflater = pop.getMenuInflater();
        inflater.inflate(R.menu.popup, pop.getMenu());
        pop.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        pop.show();
    }
}
