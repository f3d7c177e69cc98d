/*
 * Handles the popup menu choice for a download row and sends delete, play or share to the
 * DownloadAdapter. It uses the position and item that ItemPopupClickListener captured when the row
 * was bound.
 */
package com.raldenix.videodownloader.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.raldenix.videodownloader.R;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ItemPopupClickListener listener;

    PopupMenuItemListener(ItemPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pop_delete:
                // Delete works by position, while play and share use the captured item's path.
                listener.adapter.deleteItem(listener.position);
                break;
            case R.id.pop_play:
                listener.adapter.playVideo(listener.item);
                break;
            case R.id.pop_share:
                listener.adapter.shareVideo(listener.item.getPath());
                break;
        }
        // Returns true for every entry, including unmatched ids, so the click is always treated as
        // handled.
        return true;
    }
}
