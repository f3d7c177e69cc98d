/*
 * Scrapes a page's formats table and turns each body row into a NamedUrl that pairs the first
 * cell's text with the href of the last cell's first link. The list is then delivered to a
 * VideoListCallback on the UI thread. Any parsing failure, such as a missing table, cell or link,
 * returns null, and onPostExecute reports that as an error in the same way as an empty list.
 */
package com.raldenix.videodownloader.util;

import android.os.AsyncTask;

import com.raldenix.videodownloader.model.NamedUrl;
import com.raldenix.videodownloader.model.VideoListCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

public class FormatFetchTask extends AsyncTask<String, Void, ArrayList<NamedUrl>> {
    private VideoListCallback listener;

    @Override
    public ArrayList<NamedUrl> doInBackground(String... urls) {

        ArrayList<NamedUrl> formatList = new ArrayList<>();
        try {
            // Only the first URL argument is fetched.
            Element doc = Jsoup.connect(urls[0]).get();
            Element table = doc.select("table.formats-table").first();
            ArrayList<Element> rows = table.select("tbody").first()
                    .getElementsByTag("tr");

            for (int i = 0; i < rows.size(); i++) {
                Element row = rows.get(i).getElementsByTag("tr").first();
                // One row without a td or without a link throws and discards the whole list, not
                // just that row.
                String downloadUrl = row.select("td").last().getElementsByTag("a").first().attr("href");
                String tag = row.select("td").first().text();
                String size = doc.select("td#format-id-size-" + tag.substring(0, tag.length() - 1)).text();
                formatList.add(new NamedUrl(tag,downloadUrl));

            }

            return formatList;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public void onPostExecute(ArrayList<NamedUrl> urls) {
        super.onPostExecute(urls);
        // If no listener is set the result is dropped silently, so setListener has to be called
        // before execute.
        if (listener == null) return;
        if (urls == null || urls.size() == 0) {
            listener.onError("no data");
            return;
        }
        listener.onVideosLoaded(urls);

    }

    public void setListener(VideoListCallback listener) {
        this.listener = listener;

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
