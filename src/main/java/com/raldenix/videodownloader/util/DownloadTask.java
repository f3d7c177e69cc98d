/*
 * Downloads one URL into a new .mp4 file in the app folder on a background thread, showing a
 * progress notification and then a result notification under the same id. onPreExecute creates the
 * file, builds the progress notification with a Cancel broadcast action and registers its channel.
 * doInBackground streams the response into the file and updates that notification. onPostExecute
 * then replaces it with a success or failure notification and either hands the file to the media
 * scanner or deletes it. The file path, notification manager and builder are set in onPreExecute
 * and read by the later steps, so those steps rely on AsyncTask running onPreExecute first.
 */
package com.raldenix.videodownloader.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.activity.DownloadActivity;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Void, String> {

    /**
     * Two channels: the first carries live progress at high importance with its sound turned off,
     * the second carries the final result at low importance.
     */
    String progressChannelId = "my_channel_01";
    String resultChannelId = "my_channel_02";
    NotificationChannel notificationChannel;
    private Context context;
    private String url;
    private String title;
    private int notificationId;
    private String filePath;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    public DownloadTask() {
    }

    /**
     * The id serves as the notification id and as the cancel broadcast's request code, and the
     * name becomes both the file name and the notification title. filePath stays empty until
     * onPreExecute creates the file.
     */
    public DownloadTask(Context context, int id, String name, String url) {
        this.context = context;
        this.notificationId = id;
        this.title = name;
        this.url = url;
        this.filePath = "";
    }

    /**
     * Returns "OK" once the copy loop ends, whether at end of stream or at the cancel check, and
     * returns null on any exception; onPostExecute treats null as failure.
     */
    @Override
    public String doInBackground(Void... voids) {
        try {
            int count;

            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());

            OutputStream output = new FileOutputStream(filePath);
            // Copies in 8 KB chunks. A read may return fewer bytes, so count, not the buffer size,
            // is what gets written and added to total.
            byte data[] = new byte[8192];
            long total = 0;
            int progress=0;
            while ((count = input.read(data)) != -1) {
                total += count;

                // publishing the progress....
                progress++;
                // The counter makes updates happen only on every sixth chunk: it climbs to 6,
                // triggers one notify and resets. With full reads that is one update about every
                // 49152 bytes, which keeps the notification manager from being flooded.
                if (progress > 5 && fileLength > 0) {
                    progress=0;
                    // Percentage of bytes received, e.g. 500000 of 2000000 gives 25; skipped when
                    // the server reports no length.
                    int per = (int) (total * 100 / fileLength);
                    notificationBuilder.setProgress(100, per, false);
                    notificationBuilder.setContentText(context.getString(R.string.download) + " " + per + "%");
                    Notification builtNotification = notificationBuilder.build();
                    // The flag is assigned rather than OR-ed, so it replaces the flags build()
                    // set; it keeps each repeated update from alerting again.
                    builtNotification.flags=Notification.FLAG_ONLY_ALERT_ONCE;
                    notificationManager.notify(notificationId, builtNotification);
                }

                // writing data to file
                output.write(data, 0, count);
                // Cancellation is checked only after the current chunk is written, so the loop
                // stops at a chunk boundary and the streams are still flushed and closed.
                if (isCancelled()) break;
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            return "OK";

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the result under the same notification id, so it replaces the progress notification;
     * tapping it opens DownloadActivity.
     */
    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        NotificationManager downNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, resultChannelId);
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setChannelId(resultChannelId)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, DownloadActivity.class), PendingIntent.FLAG_CANCEL_CURRENT))
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up the result channel has to exist before notify posts to it.
            downNotificationManager.createNotificationChannel(new NotificationChannel(resultChannelId, "channel-name2", NotificationManager.IMPORTANCE_LOW));
        }
        // On success the bar is shown full, a toast shows the saved path, and scanFile, given null
        // MIME types and no callback, lets the scanner index the file. On failure setProgress(0,
        // 0) removes the bar and the partly written file is deleted.
        if (result != null) {

            builder.setContentTitle(context.getString(R.string.download_success));
            builder.setProgress(100, 100, false);
            Notification builtNotification = builder.build();
            builtNotification.flags|=Notification.FLAG_ONLY_ALERT_ONCE;
            downNotificationManager.notify(notificationId, builtNotification);

            Toast.makeText(context, filePath, Toast.LENGTH_SHORT).show();

            //give to mediaScanner service a list of file(s) to scan

            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);

        } else {
            builder.setContentTitle(context.getString(R.string.download_failure));
            builder.setProgress(0, 0, false);
            Notification builtNotification = builder.build();
            builtNotification.flags|=Notification.FLAG_ONLY_ALERT_ONCE;
            downNotificationManager.notify(notificationId, builtNotification);
            Toast.makeText(context,  context.getString(R.string.download_failure), Toast.LENGTH_SHORT).show();
            StorageManager.deleteFile(filePath);
        }

    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs on the UI thread before doInBackground, so filePath is fixed before the download writes
     * to it and before the cancel intent captures it.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // createFile cleans the title and avoids overwriting an existing file of that name.
            filePath=StorageManager.getInstance(context).createFile(title,".mp4").getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(context, progressChannelId);

        // The "id" and "pathVideo" extras are exactly what NotificationReceiver.onReceive reads to
        // find the task and delete its file.
        Intent intentCancel = new Intent();
        intentCancel.putExtra("id",notificationId);
        intentCancel.putExtra("pathVideo",filePath);
        // Each download's cancel intent gets its own request code, so a later one doesn't replace it.
        intentCancel.setAction("CANCEL_ACTION");


        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.download))
                .setChannelId(progressChannelId)
                .setPriority(Notification.PRIORITY_MAX)
                .addAction(R.drawable.ic_launcher,"Cancel",PendingIntent.getBroadcast(context,notificationId,intentCancel,PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);


         // Sound is turned off on the progress channel so that the repeated updates stay silent.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel(progressChannelId, "channel-name", NotificationManager.IMPORTANCE_HIGH);
             notificationChannel.setSound(null,null);
             notificationManager.createNotificationChannel(notificationChannel);

         }

    }
}
