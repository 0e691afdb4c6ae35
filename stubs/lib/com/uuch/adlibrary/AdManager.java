// Stand-in for uuch adlibrary's AdManager (com.uuch.adlibrary): a dialog with a ViewPager of the ads' images
// (Glide) and titles; a tap on an image hands the ad to OnImageClickListener. The spring animation settings
// (overScreen, animBackViewTransparent, bounciness, speed, animType) are accepted and not reproduced.
package com.uuch.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

public class AdManager {
    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo info);
    }

    private final Activity activity;
    private final List<AdInfo> ads;
    private ViewPager.PageTransformer transformer;
    private int padding = 44;
    private float widthPerHeight = 0.75f;
    private int backViewColor = Color.parseColor("#bf000000");
    private boolean closeable = true;
    private OnImageClickListener listener;
    private Dialog dialog;

    public AdManager(Activity activity, List<AdInfo> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    public AdManager setOverScreen(boolean overScreen) {
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public AdManager setBackViewColor(int color) {
        this.backViewColor = color;
        return this;
    }

    public AdManager setAnimBackViewTransparent(boolean transparent) {
        return this;
    }

    public AdManager setDialogCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public AdManager setBounciness(int bounciness) {
        return this;
    }

    public AdManager setSpeed(int speed) {
        return this;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAdDialog(int animType) {
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final AdInfo info = ads.get(position);
                LinearLayout page = new LinearLayout(activity);
                page.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> {
                    if (listener != null) listener.onImageClick(v, info);
                });
                page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                TextView title = new TextView(activity);
                title.setText(info.getTitle());
                title.setTextColor(Color.WHITE);
                title.setGravity(Gravity.CENTER);
                page.addView(title);
                Glide.with(activity).load(info.getActivityImg()).into(image);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (transformer != null) pager.setPageTransformer(true, transformer);
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(width, (int) (width / widthPerHeight), Gravity.CENTER));
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backViewColor));
        dialog.setCancelable(closeable);
        if (closeable) root.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void dismissAdDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
