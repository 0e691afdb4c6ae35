/*
 * Shows and toggles an on/off status for the merchant whose number is stored under
 * "business_number". init binds the views, sets the header and calls initData, which posts the
 * merchant number and stores the returned value in status. Both requests send Des3Util-encoded
 * JSON as "requestData", and each reply wraps a Des3Util-encoded "responseData" string whose code
 * "0000" means success. A click on bt_check asks for the opposite of status and, on success, reads
 * the status again so the button label follows the server.
 */
package com.velbevo.xfb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.R;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ColdActivity extends BaseActivity {

    /**
     * These view fields are filled by ColdActivity_ViewBinding when ButterKnife.bind runs.
     */
    TextView mTopTitle;
    TextView top_left;
    ImageView mTopRightBtn;
    Button mBtCheck;
    /**
     * Stays null until the first successful read; "on" counts as on and any other value as off.
     */
    private String status;

    @Override
    public int initLayout() {
        return R.layout.activity_cold;
    }

    @Override
    public void init() {
        // Binding must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        try {
            initData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        mTopRightBtn.setVisibility(View.INVISIBLE);
        top_left.setText(resource.getString(R.string.main));
        mTopTitle.setText(resource.getString(R.string.cold));
    }

    /**
     * isShow is false when called after a toggle, so the re-read runs without showing the dialog
     * again.
     */
    private void initData(boolean isShow) {
        if (isShow)
            mTipDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
        String toJson = new Gson().toJson(map);
        LogUtils.d(toJson);
        try {
            // The JSON map is encoded with Des3Util and sent as a multipart form field.
            OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/pmsmerchantinfosub/selintelligentMatchStatus.action").params("requestData", Des3Util.encode(toJson)).isMultipart(true).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    mTipDialog.dismiss();
                    try {
                        // The reply is parsed twice: the outer JSON's responseData string is
                        // decoded and then parsed as the real reply.
                        JSONObject object = new JSONObject(s);
                        String responseData = object.getString("responseData");
                        responseData = Des3Util.decode(responseData);
                        LogUtils.d(responseData);
                        object = new JSONObject(responseData);
                        if (object.getString("code").equals("0000")) {
                            status = object.getString("response");
                            // The button label names the action a click will take, turning off
                            // when status is "on" and turning on otherwise.
                            if (status.equals("on")) {
                                mBtCheck.setText("关闭");
                            } else {
                                mBtCheck.setText("一键开启");
                            }
                        } else {
                            // A non-success code is treated as off so the button offers to turn
                            // the status on, and the server message is shown.
                            status = "off";
                            mBtCheck.setText("一键开启");
                            ToastUtil.ToastCenter(context, object.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    mTipDialog.dismiss();
                    ToastUtil.ToastShort(context, "服务器异常");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The binding routes clicks on top_back, bt_check and top_right here; top_right matches no
     * case, so its click does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.velbevo.xyf.R.id.top_back:
                finish();
                break;
            case R.id.bt_check:
                mTipDialog.show();
                Map<String, String> map = new HashMap<>();
                map.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
                // An empty status means no status has been read yet, so no toggle is sent and the
                // dialog is closed at once.
                if (TextUtils.isEmpty(status)) {
                    mTipDialog.dismiss();
                    ToastUtil.ToastShort(context, "获取状态失败");
                    return;
                }
                // request the opposite of the current status
                if (status.equals("on")) {
                    map.put("witStatus", "off");
                } else {
                    map.put("witStatus", "on");
                }
                String toJson = new Gson().toJson(map);
                LogUtils.d(toJson);
                try {
                    OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/pmsmerchantinfosub/intelligentMatch.action").params("requestData", Des3Util.encode(toJson)).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            mTipDialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(s);
                                String responseData = object.getString("responseData");
                                responseData = Des3Util.decode(responseData);
                                LogUtils.d(responseData);
                                object = new JSONObject(responseData);
                                // The server message is shown whether the toggle worked or not.
                                ToastUtil.ToastCenter(context, object.getString("msg"));
                                if (object.getString("code").equals("0000")) {
                                    // The status is re-read instead of flipped locally, so the
                                    // label shows what the server now reports.
                                    initData(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.ToastShort(context, "数据异常");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            try {
                                mTipDialog.dismiss();
                                ToastUtil.ToastShort(context, "服务器异常");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
