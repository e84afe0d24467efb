package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/** Stand-in for the HMS segmentation result: the foreground's pixels, null when none were found. */
public class MLImageSegmentation {
    public Bitmap foreground;
}
