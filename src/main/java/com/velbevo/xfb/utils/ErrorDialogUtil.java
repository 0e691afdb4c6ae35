package com.velbevo.xfb.utils;

import android.app.AlertDialog;
import android.content.Context;

public class ErrorDialogUtil {

    /** Shows msg in an AlertDialog with one 确定 button. */
    public static void showDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
