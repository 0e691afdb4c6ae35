/*
 * Activity with layout id 0, an empty init, and an onDestroy that only calls super.
 */
package com.velbevo.xfb.activity;

import com.velbevo.hcpay.app.BaseActivity;

public class ResultActivity extends BaseActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public int initLayout() {
        return 0;
    }

    @Override
    public void init() {

    }

}
