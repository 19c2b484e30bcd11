package com.pd.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩保存
 */
public class BitmapUtil {

    /**
     * Saves the bitmap as a JPEG at path, lowering the quality in steps of 10 (down to 10) until
     * it fits in sizeKb. Returns the path, or null when the file cannot be written.
     */
    public static String saveCompressedBitmap(Bitmap bitmap, int sizeKb, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass recompresses from the bitmap, not from the last JPEG, so losses do not stack.
        // At quality 10 the loop stops even if the output is still over sizeKb.
        while (out.size() > sizeKb * 1024 && quality > 10) {
            // Without the reset, the next compress would append to the earlier bytes.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
