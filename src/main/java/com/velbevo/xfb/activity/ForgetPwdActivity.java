/*
 * Lets a merchant reset a forgotten password using an SMS captcha. The merchant number, name and
 * phone arrive as intent extras and are shown on screen. The code button posts the phone to the
 * SMS endpoint, and the submit button validates the form before posting the new password. Both
 * requests share the url field, which each click overwrites just before posting, and both show
 * mTipDialog until their callback dismisses it. A TimeCount countdown, created on the first code
 * request and started only when the server answers code "0000", disables the code button for 60
 * seconds, and onDestroy cancels it.
 */
package com.velbevo.xfb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.Bean.ForgetPwdDTO;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.ToastUtil;
import com.velbevo.xyf.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    TextView phone_text;
    EditText captcha;
    /**
     * Endpoint of the request being sent; both click handlers overwrite it right before posting.
     */
    private String url;
    /**
     * Created lazily on the first code-button click, reused by later clicks and cancelled in
     * onDestroy.
     */
    private TimeCount timer;
    TextView yanzhengma;
    private int GET_VER_CODE = 0;
    private int SUBMIT_REGISTER = 1;
    EditText et_new_pass;
    EditText et_new_pass_confirm;
    private Dialog dialog;
    private TextView topTitle;
    private String paramsData;
    private String jsondata;
    private String mPhone;
    private String mBuniss_num;
    private String mBuniss_name;
    TextView tv_buniss_name;
    private int mType;

    @Override
    public int initLayout() {
        return com.velbevo.xfb.R.layout.activity_forget;
    }

    @Override
    public void init() {
        topTitle = (TextView) findViewById(R.id.top_title);
        et_new_pass = (EditText) findViewById(com.velbevo.xfb.R.id.et_new_pass);
        captcha = (EditText) findViewById(com.velbevo.xfb.R.id.et_code);
        et_new_pass_confirm = (EditText) findViewById(com.velbevo.xfb.R.id.et_new_pass_confirm);
        topTitle.setText("忘记密码");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_buniss_name = (TextView) findViewById(com.velbevo.xfb.R.id.tv_buniss_name);
        phone_text = (TextView) findViewById(com.velbevo.xfb.R.id.phone_text);
        yanzhengma = (TextView) findViewById(com.velbevo.xfb.R.id.yanzhengma);
        // The phone and merchant number come only from these extras; the code request sends the
        // displayed phone text, while the reset request sends mPhone.
        Intent intent = getIntent();
        mBuniss_num = intent.getStringExtra("buniss_num");
        mBuniss_name = intent.getStringExtra("buniss_name");
        mPhone = intent.getStringExtra("phone");
        phone_text.setText(mPhone);
        tv_buniss_name.setText(mBuniss_name);

        findViewById(com.velbevo.xfb.R.id.yanzhengma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed phone is the phone extra, so a missing extra leaves it empty and
                // stops here with a toast.
                if (TextUtils.isEmpty(phone_text.getText().toString().trim())) {
                    ToastUtil.ToastCenter(ForgetPwdActivity.this, "手机号为空");
                    return;
                }
                // Built once with a 60000 ms total and 1000 ms ticks, so the countdown runs about
                // 60 steps.
                if (timer == null) {
                    timer = new TimeCount(60000, 1000);
                }
                mTipDialog.show();
                url = "http://203.0.113.10:19022/app_ylmerc/commsmscaptcha/sms/send.action";
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone_text.getText().toString());
                // Sends only the mobile field. The button is disabled only by TimeCount.onTick, so
                // it stays clickable until a send succeeds and the countdown starts.
                OkGo.<String>post(url)//
                        .params(params)//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                mTipDialog.dismiss();
                                LogUtils.d(s);
                                try {
                                    // The server's msg is shown whatever the code. Only "0000"
                                    // starts the countdown, so a failed send leaves the button
                                    // usable for another try.
                                    String code = (String) new JSONObject(s).get("code");
                                    String msg = (String) new JSONObject(s).get("msg");
                                    ToastUtil.ToastCenter(ForgetPwdActivity.this, msg);
                                    if (code.equals("0000")) {
                                        timer.start();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.ToastCenter(ForgetPwdActivity.this, "服务器异常");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                mTipDialog.dismiss();
                                ToastUtil.ToastCenter(ForgetPwdActivity.this, "服务器异常");
                            }
                        });
            }
        });
        findViewById(com.velbevo.xfb.R.id.input_information_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filter() shows its own toast for the first check that fails, so nothing is sent
                // on invalid input.
                if (filter()) {
                    mTipDialog.show();
                    url = "http://203.0.113.10:19022/app_ylmerc/merController/forgetPassword.action";
                    ForgetPwdDTO forgetPwdDTO = new ForgetPwdDTO();
                    forgetPwdDTO.setMercNum(mBuniss_num);
                    forgetPwdDTO.setCaptcha(captcha.getText().toString().trim());
                    forgetPwdDTO.setNewPassWord(et_new_pass.getText().toString().trim());
                    forgetPwdDTO.setMobile(mPhone);

                    // The server receives form fields: mobile and mercNum from the intent extras,
                    // the trimmed captcha, and the trimmed new password passed through
                    // Des3Util.encode.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", mPhone);
                    params.put("captcha", captcha.getText().toString().trim());
                    params.put("mercNum", mBuniss_num);
                    // If encoding throws, the exception is only printed and the request goes out
                    // without a newPassWord field.
                    try {
                        params.put("newPassWord", Des3Util.encode(et_new_pass.getText().toString().trim()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OkGo.<String>post(url)//
                            .params(params)//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    mTipDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = (String) jsonObject.get("code");
                                        // Code "0000" means the reset was accepted: a success
                                        // toast is shown and the activity closes. Any other code
                                        // shows the server's msg and keeps the form open for
                                        // correction.
                                        if (code.equals("0000")) {
                                            ToastUtil.ToastCenter(ForgetPwdActivity.this, "密码修改成功");
                                            finish();
                                        } else {
                                            ToastUtil.ToastCenter(ForgetPwdActivity.this, jsonObject.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.ToastCenter(ForgetPwdActivity.this, "服务器异常");
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    mTipDialog.dismiss();
                                    ToastUtil.ToastCenter(ForgetPwdActivity.this, "服务器异常");
                                }
                            });
                }
            }
        });
    }


    /**
     * Countdown that drives the code button. Each tick shows the whole seconds left and keeps the
     * button disabled with the waiting background. Finishing re-enables the button with the retry
     * label and the gold background.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            yanzhengma.setText("重新获取");
            yanzhengma.setClickable(true);
            yanzhengma.setBackgroundResource(com.velbevo.xfb.R.drawable.round_gold_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 59870 ms left gives 59870 / 1000 = 59, shown as
            // "59秒".
            yanzhengma.setText(millisUntilFinished / 1000 + "秒");
            yanzhengma.setClickable(false);
            yanzhengma.setBackgroundResource(com.velbevo.xfb.R.drawable.register_get_ver_code_bg);
        }
    }


    /**
     * Closes the screen when the view whose resource id is given in the annotation is clicked.
     */
    @OnClick(2131231391)
    public void onclick(View view) {
        finish();
    }


    /**
     * Validates the form in a fixed order: captcha, new password, confirmation, equality of the
     * two, then a ban on "123456". It stops at the first failure with a toast and returns true
     * only when every check passes. Passwords are compared after trimming, so "abc " and "abc"
     * match, but the captcha emptiness check uses the untrimmed text.
     */
    private boolean filter() {
        if (captcha.getText().toString().equals("")) {
            ToastUtil.ToastCenter(this, "请输入验证码");
            return false;
        }
        if (et_new_pass.getText().toString().trim().equals("")) {
            ToastUtil.ToastCenter(this, "请输入新密码");
            return false;
        }

        if (et_new_pass_confirm.getText().toString().trim().equals("")) {
            ToastUtil.ToastCenter(this, "请确认");
            return false;
        }

        if (!et_new_pass.getText().toString().trim().equals(et_new_pass_confirm.getText().toString().trim())) {
            ToastUtil.ToastCenter(this, "两次输入密码不一致");
            return false;
        }

        // Checked on the confirmation, which equals the trimmed new password by this point, so
        // this rejects a new password of exactly "123456".
        if (et_new_pass_confirm.getText().toString().trim().equals("123456")) {
            ToastUtil.ToastShort(this, "密码不能为123456");
            return false;
        }

        return true;
    }
    /**
     * Cancelling the timer stops further onTick and onFinish calls that would otherwise update
     * yanzhengma after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
