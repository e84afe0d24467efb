package classes;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** A new image file under the public Pictures/folder, or null if that folder can't be made. */
    public static File getNewFile(Context context, String folder) {
        return newFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder));
    }

    /** A new image file in dir, or null if dir can't be made. */
    static File newFile(File dir) {
        return dir.isDirectory() || dir.mkdirs() ? new File(dir, "IMG_" + System.currentTimeMillis() + ".png") : null;
    }
}
