/*
 * Opens the editor either from a photo picked in the image picker or through the list of bundled
 * backgrounds. The choice reaches the editor through static fields rather than intent extras. A
 * tap on pick_photo starts the picker under request code 100, and its result decodes the first
 * picked image before the editor starts. Any other tap clears
 * BackgroundsActivity.startActivityForResult, so that screen starts the editor itself instead of
 * returning a result.
 */
package activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import classes.BaseActivity;

import com.decentapps.backgrounderaser.backgroundchanger.R;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;

import editor.EditorActivity;

import java.util.List;

/** Launcher: a photo from the picker or a bundled background opens the editor with it. */
public class MainActivity extends BaseActivity {
    /** True when the editor's background is gallery_img_bitmap, else a framePath. */
    public static boolean frameTypeGallery;
    /**
     * The decoded picked photo, which the editor uses when frameTypeGallery is true; being static,
     * it outlives this activity.
     */
    public static Bitmap gallery_img_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.pick_photo) {
            ImagePicker.with(this).setRequestCode(100).start();
        } else {
            BackgroundsActivity.startActivityForResult = false;
            startActivity(new Intent(this, BackgroundsActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            List<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            // Only the first picked image is used, even when several come back.
            gallery_img_bitmap = BitmapFactory.decodeFile(images.get(0).getPath());
            frameTypeGallery = true;
            startActivity(new Intent(this, EditorActivity.class));
        }
    }
}
