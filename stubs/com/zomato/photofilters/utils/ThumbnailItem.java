package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/** Stand-in for the photofilters library's thumbnail: an image and the filter it shows. */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
}
