package com.raldenix.videodownloader.adapter;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.l0;

import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.model.FileItem;

/**
 * Opens the per-row popup menu and keeps the adapter, item and position that the menu actions
 * need.
 */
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
        // The popup is anchored to the tapped button.
        l0 pop = new l0(adapter.activity, v);
        MenuInflater inflater = pop.b();
        inflater.inflate(R.menu.popup, pop.a());
        pop.c(new PopupMenuItemListener(this));
        pop.d();
    }
}
