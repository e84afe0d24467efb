package com.contentarcade.adnan.shapedblurlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Stand-in for the shaped blur library: blurs by shrinking by the radius and scaling back with filtering. */
public class GaussianBlur {
    private int radius;

    public static GaussianBlur with(Context context) {
        return new GaussianBlur();
    }

    public GaussianBlur size(float size) {
        return this;
    }

    public GaussianBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** Shows a blurred copy of bitmap in view; radius 0 shows bitmap itself. */
    public void put(Bitmap bitmap, ImageView view) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / (radius + 1)), Math.max(1, h / (radius + 1)), true);
        view.setImageBitmap(radius == 0 ? bitmap : Bitmap.createScaledBitmap(small, w, h, true));
    }
}
