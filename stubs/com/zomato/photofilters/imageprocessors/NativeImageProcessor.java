package com.zomato.photofilters.imageprocessors;

/** Stand-in for the photofilters library's native part; the pixel loop is stubs/NativeImageProcessor.c. */
public class NativeImageProcessor {
    public static native void applyFilter(int[] pixels, int kind);
}
