/*
 * Handles a download notification's Cancel broadcast. It finds the entry in
 * MainActivity.downloadTasks whose id matches, cancels its task with interruption, removes the
 * entry, deletes the partly written file and clears the notification.
 */
package com.raldenix.videodownloader.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldenix.videodownloader.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = intent.getExtras().getInt("id");

        String pathVideo = intent.getExtras().getString("pathVideo");
        // Stops at the first match. If no entry has the id, nothing is done: the file and the
        // notification both stay.
        for (int i=0;i<MainActivity.downloadTasks.size();i++) {
            if (MainActivity.downloadTasks.get(i).getId() == id) {
                MainActivity.downloadTasks.get(i).getDownloader().cancel(true);
                MainActivity.downloadTasks.remove(i);
                StorageManager.deleteFile(pathVideo);
                notificationManager.cancel(id);
                break;
            }
        }

    }
}
