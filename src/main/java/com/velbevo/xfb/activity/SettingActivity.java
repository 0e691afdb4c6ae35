/*
 * Settings screen that shows the build's version name from BuildConfig and sends the password row
 * to the code-verification step of changing the password.
 */
package com.velbevo.xfb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BuildConfig;
import com.velbevo.xfb.R;

// Change password, and the version
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.setting_pwd).setOnClickListener(this);
        ((TextView) findViewById(R.id.setting_version)).setText("版本 " + BuildConfig.VERSION_NAME);
    }

    @Override
    public void onClick(View v) {
        // Only two views register this listener, so any id other than top_back is treated as
        // setting_pwd; any new view registered here would also open the password screen.
        if (v.getId() == R.id.top_back) {
            finish();
        } else {
            startActivity(new Intent(context, ChangePwdCodeActivity.class));
        }
    }
}
