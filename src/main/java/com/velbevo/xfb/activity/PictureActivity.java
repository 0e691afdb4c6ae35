/*
 * Activity whose layout id is 0 and whose init does nothing.
 */
package com.velbevo.xfb.activity;

import com.velbevo.hcpay.app.BaseActivity;

public class PictureActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return 0;
    }

    @Override
    public void init() {
    }

}
