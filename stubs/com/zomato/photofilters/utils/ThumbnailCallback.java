package com.zomato.photofilters.utils;

import com.zomato.photofilters.imageprocessors.Filter;

/** Stand-in for the photofilters library's thumbnail tap callback. */
public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
