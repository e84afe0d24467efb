package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sticker library's view: draws stickers over its children; a touch selects and drags one, a touch beside them goes to the children. */
public class StickerView extends FrameLayout {
    /** Whether the current sticker shows its border. */
    public static boolean isSelected;

    /**
     * Of these callbacks only onStickerAdded is ever called here, while the library reports taps,
     * drags, zooms, flips and deletes.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);
        void onStickerClicked(Sticker sticker);
        void onStickerDeleted(Sticker sticker);
        void onStickerDragFinished(Sticker sticker);
        void onStickerTouchedDown(Sticker sticker);
        void onStickerZoomFinished(Sticker sticker);
        void onStickerFlipped(Sticker sticker);
        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint border = new Paint();
    private Sticker current;
    private OnStickerOperationListener listener;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
        border.setColor(Color.MAGENTA);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public void addSticker(Sticker sticker, Sticker.Position position) {
        float scale = Math.min(1, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        isSelected = true;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    public void hideBorders() {
        current = null;
        isSelected = false;
        invalidate();
    }

    private Sticker find(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && find(event.getX(), event.getY()) != null;
    }

    /**
     * Only a one-finger drag is handled; the library also zooms and rotates a sticker with two
     * fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            current = find(x, y);
            if (current == null) {
                return false;
            }
            isSelected = true;
        } else if (current != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            current.matrix.postTranslate(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Only a border marks the selected sticker, without the delete, zoom and flip corner icons the
     * library draws.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            if (sticker == current && isSelected) {
                canvas.drawRect(0, 0, sticker.getWidth(), sticker.getHeight(), border);
            }
            canvas.restore();
        }
    }

    public Bitmap createBitmap() {
        boolean selected = isSelected;
        isSelected = false;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        isSelected = selected;
        return bitmap;
    }

    public void save(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            createBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
