/*
 * Turns a Bitmap into a Base64 string for upload, as XyfLivenessActivity does with its camera
 * photo.
 */
package com.velbevo.xfb.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /** JPEG (quality 80) as Base64 without line breaks. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 trades some detail for a smaller upload, and the source bitmap is left
        // unchanged.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
