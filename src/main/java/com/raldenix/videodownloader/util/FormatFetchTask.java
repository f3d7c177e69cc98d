package com.raldenix.videodownloader.util;

import android.os.AsyncTask;

import com.raldenix.videodownloader.model.NamedUrl;
import com.raldenix.videodownloader.model.VideoListCallback;

import g.b.i.i_2;

import java.util.ArrayList;

/**
 * Scrapes the format table from the page at urls[0] into download links with their format tags.
 */
public class FormatFetchTask extends AsyncTask<String, Void, ArrayList<NamedUrl>> {
    private VideoListCallback listener;

    @Override
    public ArrayList<NamedUrl> doInBackground(String... urls) {

        ArrayList<NamedUrl> formatList = new ArrayList<>();
        try {
            i_2 doc = g.b.c_2.a(urls[0]).get();
            i_2 table = doc.E0("table.formats-table").d();
            ArrayList<i_2> rows = table.E0("tbody").d()
                    .q0("tr");

            for (int i = 0; i < rows.size(); i++) {
                i_2 row = rows.get(i).q0("tr").d();
                String downloadUrl = row.E0("td").f().q0("a").d().d("href");
                String tag = row.E0("td").d().I0();
                // Assumes the tag ends in one extra character, which is dropped to build the size
                // cell id; an empty tag throws.
                String size = doc.E0("td#format-id-size-" + tag.substring(0, tag.length() - 1)).m();
                String details = tag + " - " + size + " - " + downloadUrl;
                formatList.add(new NamedUrl(downloadUrl,tag));

            }

            return formatList;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; onPostExecute treats null like an empty list.
        return null;
    }


    @Override
    public void onPostExecute(ArrayList<NamedUrl> urls) {
        super.onPostExecute(urls);
        // Without a listener the result is dropped.
        if (listener == null) return;
        if (urls == null || urls.size() == 0) {
            listener.onError2("no data");
            return;
        }
        listener.onVideosLoaded(urls);

    }

    public void setListener(VideoListCallback ls) {
        this.listener = ls;

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
