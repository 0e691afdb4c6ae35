// Stand-in for xUtils 2.x's LogUtils (com.lidroid.xutils.util): debug log on android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void d(String content) {
        Log.d("xutils", String.valueOf(content));
    }
}
