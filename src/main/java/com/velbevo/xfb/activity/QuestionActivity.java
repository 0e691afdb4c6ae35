/*
 * Shows a fixed question-and-answer layout. Its only logic is the back button, which finishes the
 * activity and returns to the screen beneath it.
 */
package com.velbevo.xfb.activity;

import android.view.View;

import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.R;

// Common questions with their answers, from string resources
public class QuestionActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_question;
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
