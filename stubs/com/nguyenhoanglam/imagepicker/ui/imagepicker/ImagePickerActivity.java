package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;

/** Stand-in for the ImagePicker library's screen: lists the images in the shared Pictures and DCIM folders; a tap returns that one. */
public class ImagePickerActivity extends ListActivity {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
    }

    private void find(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                find(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                paths.add(file.getPath());
            }
        }
    }

    /**
     * A tap returns one image at once, whatever the builder was told, unlike the library, which
     * can let the user choose several and confirm with a done button.
     */
    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(paths.get(position)));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        finish();
    }
}
