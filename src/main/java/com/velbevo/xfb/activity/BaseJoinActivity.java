/*
 * Gives the join screens a shared loading dialog and one reply handler. onCreate builds the
 * dialog, and subclasses show and dismiss it around their requests. handleResponse parses the
 * reply and either passes a success on to processBusinessWork or shows the server's msg.
 */
package com.velbevo.xfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lidroid.xutils.http.ResponseInfo;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.velbevo.xfb.utils.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the merchant-join screens. Subclasses set their own content view and call initView() themselves.
 */
public abstract class BaseJoinActivity extends AppCompatActivity {

    protected Dialog dialog;
    private QMUITipDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, after super.onCreate, so getTipDialog returns null if it is called before
        // onCreate has run.
        mTipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("请稍等...")
                .create();
    }

    public QMUITipDialog getTipDialog() {
        return mTipDialog;
    }

    public abstract void initView();

    public abstract void requestData(int type, String... params) throws IOException;

    public abstract void processBusinessWork(Activity activity, JSONObject json, int type, String... params) throws IOException, JSONException;

    public abstract boolean filter();

    public abstract Dialog getDialog();

    // Hands a "0000" reply to processBusinessWork, else shows its msg
    public void handleResponse(Activity activity, ResponseInfo<String> info, int type) {
        try {
            JSONObject json = new JSONObject(info.result);
            // optString gives "" when code is absent, so a reply with no code is treated as a
            // failure and its msg is shown.
            if ("0000".equals(json.optString("code"))) {
                // No extra params are passed, so processBusinessWork receives an empty params
                // array.
                processBusinessWork(activity, json, type);
            } else {
                ToastUtil.ToastShort(activity, json.optString("msg"));
            }
        } catch (Exception e) {
            // Reached both for replies that are not valid JSON and for any exception thrown inside
            // processBusinessWork; the exception message is shown instead of the screen crashing.
            e.printStackTrace();
            ToastUtil.ToastShort(activity, "数据异常：" + e.getMessage());
        }
    }
}
