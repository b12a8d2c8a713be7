package com.w806937180.jgy.utils;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Starts UCrop on a photo; the square result is written into dirPath and comes back to the
 * activity's onActivityResult under UCrop.REQUEST_CROP.
 */
public class UCropUtil {

    /**
     * quality is the JPEG compression quality (0-100) of the cropped image.
     */
    public static void cropRawPhoto(Activity activity, Uri source, String dirPath, int quality) {
        File dir = new File(dirPath);
        dir.mkdirs();
        Uri destination = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(quality);
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)
                .withOptions(options)
                .start(activity);
    }
}
