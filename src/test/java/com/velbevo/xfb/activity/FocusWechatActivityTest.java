/*
 * Copies the account name to the clipboard and then tries to open WeChat's launcher. With
 * checkActivities(true), Robolectric throws on an intent nothing resolves, so the first tap takes
 * the path that asks for WeChat to be installed. With checkActivities(false), the launch intent is
 * recorded as started.
 */
package com.velbevo.xfb.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Copies the account name and opens WeChat; without WeChat it asks to install it. */
public class FocusWechatActivityTest extends AppTestBase {

    @Test
    public void copiesNameAndOpensWechat() {
        FocusWechatActivity focus = launch(FocusWechatActivity.class);
        assertEquals("关注微信号", text(focus, R.id.top_title));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(focus, R.id.bt_yes);
        assertEquals("请下载微信客户端", toast());
        // On the no-WeChat path no intent is recorded.
        assertNull(nextStarted(focus));
        ClipboardManager clip = (ClipboardManager) focus.getSystemService(Context.CLIPBOARD_SERVICE);
        // The name is copied even when WeChat cannot be opened.
        assertEquals("示例公众号", clip.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // as if WeChat were installed
        click(focus, R.id.bt_yes);
        Intent next = nextStarted(focus);
        // The intent names WeChat's launcher component explicitly and uses ACTION_MAIN.
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), next.getComponent());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
    }
}
