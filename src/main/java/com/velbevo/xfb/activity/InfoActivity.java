/*
 * Loads the merchant's details when the screen opens and writes them into six labelled rows. init
 * posts the merchant number and parses the reply with Gson into InfoBean. On a "0000" code it runs
 * several fields through Des3Util.decode and passes the ID and phone numbers through
 * HideNumberUtil. It then fills each row through show.
 */
package com.velbevo.xfb.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.Bean.InfoBean;
import com.velbevo.xfb.R;
import com.velbevo.xfb.URLManager;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.HideNumberUtil;
import com.velbevo.xfb.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

// The merchant's details
public class InfoActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_info;
    }

    @Override
    public void init() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTipDialog.show();
        OkGo.<String>post(URLManager.InfoUrl)
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("telephone", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        LogUtils.d(s);
                        try {
                            InfoBean bean = new Gson().fromJson(s, InfoBean.class);
                            // A reply whose code is not "0000" shows the server msg and leaves
                            // every row untouched.
                            if (!"0000".equals(bean.getCode())) {
                                ToastUtil.ToastShort(context, bean.getMsg());
                                return;
                            }
                            InfoBean.ResponseBean info = bean.getResponse();
                            // Rows are filled one at a time, so if a decode throws partway, the
                            // rows above it keep their new values and the later ones are left
                            // untouched.
                            show(R.id.info_name, R.string.screen_info_name, Des3Util.decode(info.getCorporationName()));
                            // The ID number goes to hideCardNo with 6 and 4; the phone below goes
                            // with 3 and 4.
                            show(R.id.info_id, R.string.screen_info_id, HideNumberUtil.hideCardNo(6, 4, Des3Util.decode(info.getCrpIdNo())));
                            show(R.id.info_phone, R.string.screen_info_phone, HideNumberUtil.hideCardNo(3, 4, Des3Util.decode(info.getPhone())));
                            // The merchant number and region are shown as received, without
                            // decoding.
                            show(R.id.info_merc, R.string.screen_info_merc, info.getMercNum());
                            show(R.id.info_settle, R.string.screen_info_settle, Des3Util.decode(info.getSettlementname()));
                            show(R.id.info_region, R.string.screen_info_region, info.getProvinceCity());
                        } catch (Exception e) {
                            showErrorInfo(e, mTipDialog);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTipDialog.dismiss();
                        ToastUtil.ToastShort(context, "服务器异常");
                    }
                });
    }

    /**
     * Replaces null with "" because getString formats with String.format, which would print a null
     * argument as the word null.
     */
    private void show(int viewId, int format, String value) {
        ((TextView) findViewById(viewId)).setText(getString(format, value == null ? "" : value));
    }
}
