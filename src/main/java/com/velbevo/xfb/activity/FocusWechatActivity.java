/*
 * Screen asking the user to follow a WeChat account. The confirm button copies the account name to
 * the clipboard and opens the WeChat launcher activity, or shows a toast if WeChat cannot be
 * started, and the back arrow behaves like the system back key.
 */
package com.velbevo.xfb.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.utils.ToastUtil;
import com.velbevo.xyf.R;

public class FocusWechatActivity extends BaseActivity {
    @Override
    public void init() {
        ((TextView) findViewById(R.id.top_title)).setText("关注微信号");
        findViewById(com.velbevo.xfb.R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //复制公众号名称到剪切板，再打开微信
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The name is copied first so the user can paste it into WeChat's search once
                    // the app opens.
                    clipboardManager.setText("示例公众号");

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Explicit component for WeChat's launcher; if the app is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught below.
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Starts WeChat in its own task, not on top of this app's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.ToastShort(getApplicationContext(), "请下载微信客户端");
                }
            }
        });
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int initLayout() {
        // The layout comes from the xfb R class while the view ids above come from the xyf one.
        return com.velbevo.xfb.R.layout.activity_focus_wechat;
    }
}
