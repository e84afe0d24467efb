/*
 * Shows the image whose path arrives in the savedImagePath extra, and shares it on a tap. The File
 * is kept from onCreate so that onClick can turn it into a content uri through FileProvider. The
 * uri goes out as a PNG send intent, with read permission granted to the receiving app, inside a
 * chooser.
 */
package activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import classes.BaseActivity;
import classes.Constants;

import java.io.File;

/** Shows the saved image; its button shares it. */
public class ShareActivity extends BaseActivity {
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = new File(getIntent().getStringExtra(Constants.savedImagePath));
        showImage(BitmapFactory.decodeFile(file.getPath()), "Share");
    }

    public void onClick(View v) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share image"));
    }
}
