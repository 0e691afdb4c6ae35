package com.velbevo.xfb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Base64Utils {

    /** Decodes the image at path, sampled down until it fits w x h; null if it can't be read. */
    public static Bitmap compressBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / sample > w || opts.outHeight / sample > h) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
