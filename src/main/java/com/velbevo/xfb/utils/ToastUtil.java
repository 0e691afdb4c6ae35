package com.velbevo.xfb.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short toasts; a null context shows nothing, a null text shows an empty toast. */
public class ToastUtil {

    public static void ToastShort(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    public static void ToastCenter(Context context, String text) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
