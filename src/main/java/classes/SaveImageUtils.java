/*
 * Writes an edited bitmap to a fresh, time-named file and reports where it went; a folder that
 * can't be made surfaces as an IOException rather than a null.
 */
package classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageUtils {
    /** Writes the bitmap as a PNG under the app's Pictures/Constants.folderName and returns its path. */
    public static String saveImageToStorage(Bitmap bitmap, Context context) throws IOException {
        File file = FileUtil.newFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constants.folderName));
        if (file == null) {
            throw new IOException("Can't make the folder " + Constants.folderName);
        }
        // PNG ignores the quality value of 100; try-with-resources closes the stream even when
        // compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
