/*
 * Reads a video's duration in milliseconds from its metadata, and formats millisecond durations as
 * zero-padded hours:minutes:seconds.
 */
package com.raldenix.videodownloader.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class MediaUtils {


    /**
     * Returns 0 when the source can't be opened or the duration metadata isn't a parsable number.
     * The retriever is released on every path.
     */
    public static long getVideoDuration(Context context,Uri videoFile) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, videoFile);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static String formatDuration(long duration) {

        // Whole seconds; e.g. 3725000 ms gives 3725 s, which formats as "01:02:05".
        long totalSeconds=duration/1000;
        // Hours are not wrapped at 24, so 90000000 ms gives "25:00:00". Padding adds a zero only
        // below 10, so 100 or more hours print three digits.
        long hours = totalSeconds/3600;
        long minute = (totalSeconds-(hours*3600))/60;
        long second = totalSeconds-((hours*3600)+(minute*60));

        String sh=Long.toString(hours);
        String sm=Long.toString(minute);
        String ss=Long.toString(second);

        if(hours < 10){
            sh="0"+Long.toString(hours);
        }

        if (minute < 10){
            sm="0"+Long.toString(minute);
        }

        if (second < 10){
            ss="0"+Long.toString(second);
        }


        return sh+":"+sm+":"+ss;
    }

}
