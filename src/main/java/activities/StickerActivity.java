/*
 * Lists the assets in the stickers folder; a tap returns that view's tag, its asset path, with
 * RESULT_OK and closes the screen, so the caller must start it for a result.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import classes.BaseActivity;
import classes.Constants;

/** The bundled stickers; a tap returns the chosen one's path. */
public class StickerActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAssets("stickers", this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra(Constants.stickerPath, (String) v.getTag()));
        finish();
    }
}
