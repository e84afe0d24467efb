package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

/**
 * Stand-in for the HMS on-device segmentation model, not a person detector: the foreground is every
 * pixel whose colour differs clearly from the image's border colour, read at its top left corner.
 */
public class MLImageSegmentationAnalyzer {
    private static final int THRESHOLD = 96; // summed difference of the three channels
    private boolean stopped;

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        if (stopped) {
            return new Task<>(null, new IllegalStateException("Stopped"));
        }
        Bitmap bitmap = frame.getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int border = pixels[0];
        boolean found = false;
        for (int i = 0; i < pixels.length; i++) {
            int difference = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                difference += Math.abs((pixels[i] >> shift & 255) - (border >> shift & 255));
            }
            if (difference > THRESHOLD) {
                found = true;
            } else {
                pixels[i] = 0;
            }
        }
        MLImageSegmentation result = new MLImageSegmentation();
        result.foreground = found ? Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888) : null;
        return new Task<>(result, null);
    }

    public void stop() {
        stopped = true;
    }
}
