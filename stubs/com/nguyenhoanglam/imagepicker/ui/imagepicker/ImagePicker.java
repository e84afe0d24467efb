package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the ImagePicker library's builder: start() opens ImagePickerActivity, which picks one image; looks are left as they are. */
public class ImagePicker {
    private final Activity activity;
    private int requestCode;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    /**
     * These setters store nothing and only return this, unlike the library, where they set the
     * picker's colours, camera use, multiple choice and size limit.
     */
    public ImagePicker setFolderTitle(String title) { return this; }
    public ImagePicker setBackgroundColor(String color) { return this; }
    public ImagePicker setToolbarColor(String color) { return this; }
    public ImagePicker setStatusBarColor(String color) { return this; }
    public ImagePicker setToolbarTextColor(String color) { return this; }
    public ImagePicker setToolbarIconColor(String color) { return this; }
    public ImagePicker setProgressBarColor(String color) { return this; }
    public ImagePicker setCameraOnly(boolean cameraOnly) { return this; }
    public ImagePicker setMultipleMode(boolean multipleMode) { return this; }
    public ImagePicker setFolderMode(boolean folderMode) { return this; }
    public ImagePicker setShowCamera(boolean showCamera) { return this; }
    public ImagePicker setMaxSize(int maxSize) { return this; }
    public ImagePicker setAlwaysShowDoneButton(boolean alwaysShowDoneButton) { return this; }
}
