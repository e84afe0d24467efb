/*
 * Starts CropImageActivity for a result: activity(uri) holds the image uri, and start() opens the
 * crop screen under CROP_IMAGE_ACTIVITY_REQUEST_CODE. The caller passes the returned intent to
 * getActivityResult, which gives null for a null intent, as a crop left without a result returns.
 * Otherwise getUri gives the cropped file, and getError gives the exception the crop screen put
 * under "error" along with the error result code.
 */
package cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the crop screen for an image and reads what it returns. */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    private final Uri uri;

    private CropImage(Uri uri) {
        this.uri = uri;
    }

    public static CropImage activity(Uri uri) {
        return new CropImage(uri);
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data);
    }

    /** The cropped image's uri, or the error that stopped it. */
    public static class ActivityResult {
        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        public Uri getUri() {
            return data.getData();
        }

        public Exception getError() {
            return (Exception) data.getSerializableExtra("error");
        }
    }
}
