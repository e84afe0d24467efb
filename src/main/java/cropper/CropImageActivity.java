/*
 * Lets the user drag a rectangle over an image read from the intent's data path, then returns that
 * part as a PNG in the cache with its file uri. The source bitmap stays clean, while marked is a
 * mutable copy that is shown on screen and repainted from source plus a red outline on each touch.
 * rect holds the crop in bitmap pixels and starts as the whole image, so Crop without a drag
 * returns the full picture. An unreadable image or a failed write finishes with CropImage's error
 * code and the exception in the extras.
 */
package cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import classes.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A drag marks the crop rectangle (the whole image when untouched); Crop writes it to the cache. */
public class CropImageActivity extends BaseActivity implements View.OnTouchListener {
    private final RectF rect = new RectF();
    private final Paint paint = new Paint();
    private Bitmap source, marked;
    private ImageView image;
    private float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = BitmapFactory.decodeFile(getIntent().getData().getPath());
        if (source == null) {
            fail(new IOException("Can't read " + getIntent().getData()));
            return;
        }
        rect.set(0, 0, source.getWidth(), source.getHeight());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.RED);
        marked = source.copy(Bitmap.Config.ARGB_8888, true);
        image = showImage(marked, "Crop");
        image.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Converted to bitmap pixels, so rect can go straight into createBitmap.
        float[] point = bitmapPoint(image, event);
        // DOWN fixes the anchor corner; each later event stretches the rectangle from it to the
        // finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = point[0];
            startY = point[1];
        }
        rect.set(Math.min(startX, point[0]), Math.min(startY, point[1]), Math.max(startX, point[0]), Math.max(startY, point[1]));
        // intersect clips rect to the bitmap and returns false when they don't overlap; an empty
        // or sub-pixel result falls back to the whole image. Example: a drag from (-20, -20) to
        // (50, 40) on a 200x100 image clips to (0, 0)-(50, 40).
        if (!rect.intersect(0, 0, source.getWidth(), source.getHeight()) || rect.width() < 1 || rect.height() < 1) {
            rect.set(0, 0, source.getWidth(), source.getHeight());
        }
        // Redrawing the source first wipes the previous outline.
        Canvas canvas = new Canvas(marked);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawRect(rect, paint);
        image.invalidate();
        return true;
    }

    public void onClick(View v) {
        try {
            File file = File.createTempFile("crop", ".png", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Cuts from source, not marked, so the red outline is not in the result; the edges
                // are truncated to whole pixels.
                Bitmap.createBitmap(source, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height())
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra("error", e));
        finish();
    }
}
