/*
 * Shows the help layout; its only logic wires the back button to finish the screen.
 */
package com.velbevo.xfb.activity;

import android.view.View;

import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.R;

// Help text, from string resources
public class HelpActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void init() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
