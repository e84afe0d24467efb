/*
 * Copies the editor's shared person bitmap into a mutable one and draws on it with a CLEAR paint,
 * so finger strokes make pixels fully transparent and show at once. Each touch draws a
 * round-capped 30-pixel line from the last point to the new one, both in bitmap pixels. DOWN
 * resets the last point, so separate strokes don't join. Done replaces the static bitmap with the
 * erased copy and returns RESULT_OK; leaving any other way keeps the editor's bitmap unchanged.
 */
package eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import classes.BaseActivity;

import editor.EditorActivity;

/** Finger strokes make the person image transparent; Done hands it back in EditorActivity.inserted_user_img_bmp. */
public class ManualEraser extends BaseActivity implements View.OnTouchListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private ImageView image;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = EditorActivity.inserted_user_img_bmp.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeWidth(30);
        paint.setStrokeCap(Paint.Cap.ROUND);
        image = showImage(bitmap, "Done");
        image.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float[] point = bitmapPoint(image, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        canvas.drawLine(lastX, lastY, point[0], point[1], paint);
        lastX = point[0];
        lastY = point[1];
        image.invalidate();
        return true;
    }

    public void onClick(View v) {
        EditorActivity.inserted_user_img_bmp = bitmap;
        setResult(RESULT_OK);
        finish();
    }
}
