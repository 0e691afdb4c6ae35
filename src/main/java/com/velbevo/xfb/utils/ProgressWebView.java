package com.velbevo.xfb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** WebView with a thin progress bar along its top while a page loads. */
public class ProgressWebView extends WebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int h = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(bar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, h, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                bar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
