/*
 * Lets the user set a new password after confirming their phone with an SMS captcha. init binds
 * the views, decodes the stored phone into mAgent_phone and shows it; after that, clicks arrive at
 * onViewClicked. The yanzhengma button posts the phone to an SMS endpoint through XutilsHttp. When
 * the server answers code "0000", a 60-second TimeCount starts and locks the button. The submit
 * button runs filter; if it passes, requestData posts the phone, captcha, merchant number and the
 * Des3Util-encoded new password with OkGo, and handleData closes the screen on "0000". mTipDialog
 * is shown before each request and dismissed in each of its callbacks.
 */
package com.velbevo.xfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.MainActivity;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.HideNumberUtil;
import com.velbevo.xfb.utils.ToastUtil;
import com.velbevo.xfb.utils.XutilsHttp;
import com.velbevo.xyf.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdCodeActivity extends BaseActivity {

    /**
     * Filled by ChangePwdCodeActivity_ViewBinding when init calls ButterKnife.bind, and null
     * before that.
     */
    TextView mTopTitle;
    EditText mNewPwb;
    EditText mConfirm;
    Button mBtSubmit;
    TextView mPhoneText;
    TextView mYanzhengma;
    EditText mCaptcha;
    private String TAG = this.getClass().getSimpleName();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int initLayout() {
        return com.velbevo.xfb.R.layout.activity_change_pwd_code;
    }

    public void processBusinessWork(Activity mactivity, JSONObject json, int TAG, String... args) throws IOException, JSONException {
    }

    public Dialog getDialog() {
        return null;
    }

    @Override
    public void init() {
        // Binding must come before getInfo, which writes into mPhoneText. ViewUtils.inject
        // registers the xUtils @OnClick method onclick.
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        mTopTitle.setText("修改密码");
        getInfo();
    }

    public void initView() {

    }

    public void requestData(final int tag, String... params) throws IOException {

        // The dialog stays up until OkGo calls onSuccess or onError, and both dismiss it.
        mTipDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        try {
            // mAgent_phone is null here if decoding failed in getInfo.
            param.put("mobile", mAgent_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("captcha", mCaptcha.getText().toString().trim());
        param.put("mercNum", BaseApplication.getInstance().get("mercNum", ""));
        try {
            // If encoding throws, the map has no newPassWord entry and the request is still sent.
            param.put("newPassWord", Des3Util.encode(mNewPwb.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached after filter passed, so both password fields are non-empty, equal, and not
        // 123456.
        OkGo.post("http://203.0.113.10:19022/app_ylmerc/merController/forgetPassword.action")
                .isMultipart(true)
                .params(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        JSONObject json = null;
                        System.out.println(s);
                        // A body that is not a JSON object, or a reply without code or msg, ends
                        // in the catch and shows the data-error toast.
                        try {
                            json = new JSONObject(s);
                            handleData(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.ToastCenter(ChangePwdCodeActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTipDialog.dismiss();
                        Toast.makeText(ChangePwdCodeActivity.this, "服务器连接异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getInfo() {
        // An exception from either call is only printed. If decoding fails, mAgent_phone stays
        // null and the captcha branch refuses to send.
        try {
            mAgent_phone = Des3Util.decode(BaseApplication.getInstance().get("phone", ""));
            mPhoneText.setText(HideNumberUtil.hideCardNo(3, 4, mAgent_phone));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in this order and stops at the first failure, each with its own toast: empty new
     * password, empty confirmation, new password 123456, mismatch. Both values are trimmed, so
     * "abc " and "abc" count as equal.
     */
    public boolean filter() {
        if (TextUtils.isEmpty(mNewPwb.getText().toString().trim())) {
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "新密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mConfirm.getText().toString().trim())) {
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "请确认密码");
            return false;
        }
        if (mNewPwb.getText().toString().trim().equals("123456")) {
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "密码不能为123456");
            return false;
        }

        if (!mConfirm.getText().toString().trim().equals(mNewPwb.getText().toString().trim())) {
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "密码不一致");
            return false;
        }
        return true;
    }

    public void handleData(JSONObject json) throws JSONException {
        // On "0000" it sets MainActivity's passwordChanged flag and closes the screen; any other
        // code shows the server's msg. getString throws JSONException if the key is absent, and
        // onSuccess catches it.
        if (json.getString("code").equals("0000")) {
            MainActivity.Companion.setPasswordChanged(true);
            ToastUtil.ToastCenter(ChangePwdCodeActivity.this, "修改成功");
            ChangePwdCodeActivity.this.finish();
        }else {
            ToastUtil.ToastCenter(ChangePwdCodeActivity.this, json.getString("msg"));
        }
    }

    @OnClick(R.id.vertity_code)
    public void onclick(View view) {
        finish();
    }

    /**
     * Set only in getInfo.
     */
    private String mAgent_phone;

    /**
     * Reached through the binding's listeners on bt_submit, yanzhengma and top_back. The case ids
     * must match the R classes used there.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.bt_submit:
                if (filter()) {
                    try {
                        requestData(0, "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case com.velbevo.xfb.R.id.yanzhengma:
                // Refuses to send when getInfo could not produce a phone.
                if (TextUtils.isEmpty(mAgent_phone)) {
                    ToastUtil.ToastShort(ChangePwdCodeActivity.this, "请重新获取手机号");
                    return;
                }
                // Created once and reused on later presses. It starts only after the server
                // accepts the send, so a failed send leaves the button clickable.
                if (timer == null) {
                    timer = new TimeCount(60000, 1000);
                }

                mTipDialog.show();
                RequestParams params = new RequestParams();
                params.addBodyParameter("requestData", "");
                params.addBodyParameter("mobile", mAgent_phone);
                XutilsHttp.post(params, "http://203.0.113.10:19022/app_ylmerc/commsmscaptcha/sms/send.action", new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        mTipDialog.dismiss();
                        JSONObject json;
                        // A null or empty body only closes the dialog, and no toast appears.
                        if (info.result != null && !info.result.equals("")) {
                            try {
                                json = new JSONObject(info.result);
                                String msg = (String) json.get("msg");
                                // The server's msg is shown on success and failure alike.
                                ToastUtil.ToastShort(ChangePwdCodeActivity.this, msg);
                                if (json.getString("code").equals("0000")) {
                                    timer.start();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.ToastShort(ChangePwdCodeActivity.this, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mTipDialog.dismiss();
                        ToastUtil.ToastShort(ChangePwdCodeActivity.this, "服务连接异常，请稍候再试");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Lazily created in the captcha branch and cancelled in onDestroy.
     */
    private TimeCount timer;

    /**
     * Drives the captcha button's label: a per-second countdown that locks it, then a reset when
     * time runs out.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            // 第一个参数表示总时间，第二个表示间隔时间。
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mYanzhengma.setText("重新获取");
            mYanzhengma.setClickable(true);
            mYanzhengma.setBackgroundResource(com.velbevo.xfb.R.drawable.round_gold_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows as 59秒 and the last tick shows 1秒
            // or 0秒, not 60.
            mYanzhengma.setText(millisUntilFinished / 1000 + "秒");// 总共60秒，一秒钟减一
            mYanzhengma.setClickable(false);
            mYanzhengma.setBackgroundResource(com.velbevo.xfb.R.drawable.register_get_ver_code_bg);
        }
    }
}
