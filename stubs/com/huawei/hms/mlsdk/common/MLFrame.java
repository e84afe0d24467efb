package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;

/** Stand-in for the HMS frame: the image an analyzer reads, from a file uri. */
public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromFilePath(Context context, Uri uri) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            throw new IOException("Can't read " + uri);
        }
        return new MLFrame(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
