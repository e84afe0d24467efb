package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the photofilters library's thumbnail queue. */
public class ThumbnailsManager {
    private static final List<ThumbnailItem> queue = new ArrayList<>();

    public static void clearThumbs() {
        queue.clear();
    }

    public static void addThumb(ThumbnailItem item) {
        queue.add(item);
    }

    /** Filters each queued thumbnail on its own copy and returns them in order. */
    public static List<ThumbnailItem> processThumbs(Context context) {
        for (ThumbnailItem item : queue) {
            item.image = item.filter.processFilter(item.image.copy(Bitmap.Config.ARGB_8888, true));
        }
        return new ArrayList<>(queue);
    }
}
