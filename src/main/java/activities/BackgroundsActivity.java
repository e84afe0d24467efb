package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import classes.BaseActivity;
import classes.Constants;

import editor.EditorActivity;

/** The bundled backgrounds; a tap hands the chosen one to the editor. */
public class BackgroundsActivity extends BaseActivity implements View.OnClickListener {
    /** True when the editor asked for a background as a result, false when this screen opens the editor. */
    public static boolean startActivityForResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAssets("backgrounds", this);
    }

    @Override
    public void onClick(View v) {
        MainActivity.frameTypeGallery = false;
        Intent intent = new Intent().putExtra(Constants.framePath, (String) v.getTag());
        if (startActivityForResult) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            show_interstitial(intent.setClass(this, EditorActivity.class), false);
        }
    }
}
