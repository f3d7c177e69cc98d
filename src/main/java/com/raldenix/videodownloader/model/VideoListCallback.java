/*
 * Receives either a list of named video URLs or an error message.
 */
package com.raldenix.videodownloader.model;

import java.util.ArrayList;

public interface VideoListCallback {
    void onError(String message);

    void onVideosLoaded(ArrayList<NamedUrl> videos);
}
