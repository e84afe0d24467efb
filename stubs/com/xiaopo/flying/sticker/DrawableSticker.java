package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Stand-in for the sticker library's image sticker. */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * Draws at the origin without the sticker's matrix, which StickerView applies; the library's
     * sticker applies it in draw.
     */
    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
