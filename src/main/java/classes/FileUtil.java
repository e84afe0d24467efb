package classes;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** A new image file under the public Pictures/folder, or null if that folder can't be made. */
    public static File getNewFile(Context context, String folder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
    }
}
