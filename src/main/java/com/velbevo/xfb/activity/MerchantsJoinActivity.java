/*
 * Collects a merchant join application and posts it. The user types a name, contact and phone,
 * then picks a region in ProvinceListActivity, whose result fills the region codes. filter checks
 * the inputs and requestData posts them. The inherited handleResponse passes a success to
 * processBusinessWork, which shows the server msg and closes the screen.
 */
package com.velbevo.xfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.velbevo.xfb.R;
import com.velbevo.xfb.URLManager;
import com.velbevo.xfb.utils.ToastUtil;
import com.velbevo.xfb.utils.XutilsHttp;

import java.io.IOException;

import org.json.JSONObject;

// Application to join as a merchant: name, contact, phone and region
public class MerchantsJoinActivity extends BaseJoinActivity implements View.OnClickListener {

    private EditText mName;
    private EditText mContact;
    private EditText mPhone;
    private TextView mRegion;
    /**
     * The region codes start empty so filter rejects a submit before a region is picked. areaCode
     * may stay empty, because filter does not require it.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_join);
        // Called here because BaseJoinActivity leaves calling initView to each subclass. It must
        // come after setContentView, or findViewById would not find the views.
        initView();
    }

    @Override
    public void initView() {
        mName = findViewById(R.id.join_name);
        mContact = findViewById(R.id.join_contact);
        mPhone = findViewById(R.id.join_phone);
        mRegion = findViewById(R.id.join_region);
        findViewById(R.id.top_back).setOnClickListener(this);
        mRegion.setOnClickListener(this);
        findViewById(R.id.join_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.join_region) {
            startActivityForResult(new Intent(this, ProvinceListActivity.class), URLManager.REQUEST_FROM_PROVINCE);
        } else if (id == R.id.join_submit && filter()) {
            try {
                requestData(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a missing intent, so backing out keeps
        // the region picked earlier.
        if (requestCode != URLManager.REQUEST_FROM_PROVINCE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // If an extra is absent these become null; TextUtils.isEmpty treats null as empty, so
        // filter still asks for a region.
        provinceCode = data.getStringExtra("provinceId");
        cityCode = data.getStringExtra("cityID");
        String county = data.getStringExtra("county");
        areaCode = data.getStringExtra("countyId") == null ? "" : data.getStringExtra("countyId");
        // For example, province A, city B and no county gives "A B", with no trailing space.
        mRegion.setText(data.getStringExtra("province") + " " + data.getStringExtra("city") + (county == null ? "" : " " + county));
    }

    @Override
    public boolean filter() {
        // The checks run in order, and only the first failure is shown.
        String missing = null;
        if (TextUtils.isEmpty(mName.getText().toString().trim())) {
            missing = "请输入商户名称";
        } else if (TextUtils.isEmpty(mContact.getText().toString().trim())) {
            missing = "请输入联系人";
        } else if (!mPhone.getText().toString().trim().matches("\\d{11}")) {
            missing = "请输入11位手机号";
        } else if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            missing = "请选择所在地区";
        }
        if (missing != null) {
            ToastUtil.ToastShort(this, missing);
        }
        return missing == null;
    }

    @Override
    public void requestData(final int type, String... params) throws IOException {
        // Shown before the post and dismissed in both callbacks.
        getTipDialog().show();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("mercName", mName.getText().toString().trim());
        requestParams.addBodyParameter("contactName", mContact.getText().toString().trim());
        requestParams.addBodyParameter("phone", mPhone.getText().toString().trim());
        requestParams.addBodyParameter("provinceCode", provinceCode);
        requestParams.addBodyParameter("cityCode", cityCode);
        requestParams.addBodyParameter("areaCode", areaCode);
        requestParams.addBodyParameter("telephone", "android");
        XutilsHttp.post(requestParams, "http://203.0.113.10:19022/app_ylmerc/merController/mercJoin.action", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                // Dismissed before handleResponse, so any toast or finish triggered there happens
                // with the dialog already closed.
                getTipDialog().dismiss();
                handleResponse(MerchantsJoinActivity.this, responseInfo, type);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                getTipDialog().dismiss();
                ToastUtil.ToastShort(MerchantsJoinActivity.this, "服务器连接异常，请稍候再试");
            }
        });
    }

    @Override
    public void processBusinessWork(Activity activity, JSONObject json, int type, String... params) {
        // type and params are ignored here: a success always shows the server msg and finishes the
        // screen.
        ToastUtil.ToastShort(this, json.optString("msg"));
        finish();
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }
}
