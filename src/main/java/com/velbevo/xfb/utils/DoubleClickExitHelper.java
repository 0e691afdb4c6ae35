/*
 * Drives leaving the screen from onKeyDown: the first press shows a hint toast, and a second press
 * within the window finishes the activity. Every event passed in counts as a press whatever its
 * keyCode, and each one is reported as handled.
 */
package com.velbevo.xfb.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

/** Back twice within 2 s to leave. */
public class DoubleClickExitHelper {
    private final Activity activity;
    /**
     * -1 means there was no earlier press. uptimeMillis is never negative, so the first press
     * always takes the toast branch.
     */
    private long lastBack = -1;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long now = SystemClock.uptimeMillis();
        // Presses at 1000 and 2800 ms finish the activity, while presses at 1000 and 3500 ms make
        // the second one start a new window.
        if (lastBack >= 0 && now - lastBack <= 2000) {
            activity.finish();
        } else {
            lastBack = now;
            ToastUtil.ToastShort(activity, "再按一次退出程序");
        }
        return true;
    }
}
