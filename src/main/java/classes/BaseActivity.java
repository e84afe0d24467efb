package classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.decentapps.backgrounderaser.backgroundchanger.R;

import java.io.IOException;

/** What the app's screens share. */
public class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void setCustomActionbar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void showInfo(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The app shows no ads: this opens the next screen, and closes this one when finish is true. */
    public void show_interstitial(Intent intent, boolean finish) {
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /** The app's image stickers are all bitmaps. */
    public Bitmap drawableToBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** Shows the images of an assets folder as a list; each view's tag is the path Glide loads. */
    protected void showAssets(String folder, View.OnClickListener listener) {
        setContentView(R.layout.activity_list);
        LinearLayout list = findViewById(R.id.list);
        try {
            for (String name : getAssets().list(folder)) {
                String path = "file:///android_asset/" + folder + "/" + name;
                ImageView view = new ImageView(this);
                view.setTag(path);
                view.setOnClickListener(listener);
                list.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 240);
                Glide.with(this).load(path).into(view);
            }
        } catch (IOException e) {
            showError(e.getMessage());
        }
    }

    /** Shows bitmap above a button that says action and calls onClick; returns the image's view. */
    protected ImageView showImage(Bitmap bitmap, String action) {
        setContentView(R.layout.activity_image);
        ((Button) findViewById(R.id.action_btn)).setText(action);
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(bitmap);
        return image;
    }

    /** Where a touch on an ImageView falls in its bitmap's own pixels. */
    protected float[] bitmapPoint(ImageView view, MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        view.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        return point;
    }
}
