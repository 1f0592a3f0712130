/*
 * Returns an image's pixel width and height as a two-element array, swapped when the file's EXIF
 * orientation says it is stored rotated by 90 or 270 degrees.
 */
package jzfd.quexin.pickmedialib;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageSizeReader {

    private static final int[] emptySize = {200, 200};

    public static int[] getImageSize(String path) {
        int[] size = emptySize.clone();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no bitmap memory is allocated; the out fields then fill
        // both slots of the cloned array.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        int orientation = 1;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: a 4000x3000 file tagged ROTATE_90 returns {3000, 4000}. If EXIF cannot be read,
        // orientation stays 1 and no swap happens.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            size[0] = options.outHeight;
            size[1] = options.outWidth;
        }

        return size;
    }
}
