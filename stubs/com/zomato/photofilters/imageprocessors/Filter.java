package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/** Stand-in for the photofilters library's filter: changes a mutable bitmap's pixels in place. */
public class Filter {
    private final String name;
    private final int kind;

    public Filter(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    /**
     * One kind number picks the effect, where the library's filter chains subfilters.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        NativeImageProcessor.applyFilter(pixels, kind);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
