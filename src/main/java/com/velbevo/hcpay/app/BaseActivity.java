/*
 * Gives each screen a fixed start-up order: onCreate stores the activity and its Resources, builds
 * the loading dialog, sets the layout from initLayout, and only then calls init. Subclasses can
 * therefore use views, context and mTipDialog inside init. The dialog is built but not shown here,
 * and closeProgressDialog and showErrorInfo dismiss one only when it is showing.
 */
package com.velbevo.hcpay.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.velbevo.xfb.utils.ToastUtil;

/**
 * Base of the app's screens: sets the layout from {@link #initLayout()}, then calls {@link #init()}.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    public Activity context;
    public Resources resource;
    public QMUITipDialog mTipDialog;

    public abstract int initLayout();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resource = getResources();
        initProgress();
        setContentView(initLayout());
        init();
    }

    public Activity getContext() {
        return context;
    }

    public void initProgress() {
        mTipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("请稍等...")
                .create();
        // Neither the back key nor a touch outside closes it, so it stays up until code calls
        // dismiss.
        mTipDialog.setCancelable(false);
        mTipDialog.setCanceledOnTouchOutside(false);
    }

    public void closeProgressDialog() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }

    public void showErrorInfo(Exception e, QMUITipDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (e != null) {
            e.printStackTrace();
        }
        // With a null exception the toast shows only the fixed prefix; if the message is null,
        // string concatenation appends the text null.
        ToastUtil.ToastShort(context, "数据异常：" + (e == null ? "" : e.getMessage()));
    }
}
