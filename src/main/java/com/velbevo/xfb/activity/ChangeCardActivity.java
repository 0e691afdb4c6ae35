/*
 * Lets a merchant replace the bank card that settlements are paid to. The user picks a province
 * and city, a head bank and a branch from server lists, types or scans the card number, confirms a
 * phone number with an SMS code, and attaches front and back photos of the card; one multipart
 * request then submits everything. onViewClicked starts each step. The network callbacks fill the
 * shared fields mProvinceCode, mCityCode, mHeadID, mSysNumber, mFrontBase64 and mBackBase64, and
 * the submit branch reads them once filter has passed. Photos go from takePhoto or choicePhoto
 * through onActivityResult, where the request code decides whether the scaled image becomes a
 * card-side attachment or is sent off to read the card number. The province choice reaches
 * showCity only through mHandler, and the branch list needs the head bank and the city chosen
 * first.
 */
package com.velbevo.xfb.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.Bean.BaseRequestBean;
import com.velbevo.xfb.Bean.BranchResponseDTO;
import com.velbevo.xfb.Bean.CardHeadDTO;
import com.velbevo.xfb.Bean.CityBean;
import com.velbevo.xfb.Bean.CityRequestDTO;
import com.velbevo.xfb.Bean.PCDTO;
import com.velbevo.xfb.Bean.ProvinceBean;
import com.velbevo.xfb.Bean.UploadRequestDTO;
import com.velbevo.xfb.R;
import com.velbevo.xfb.adapter.BranchAdapter;
import com.velbevo.xfb.adapter.HeadAdapter;
import com.velbevo.xfb.utils.BitmapUtils;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.FastJsonUtils;
import com.velbevo.xfb.utils.HideNumberUtil;
import com.velbevo.xfb.utils.ToastUtil;
import com.velbevo.xfb.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面功能: 变更结算卡
 */
public class ChangeCardActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult, compared again in onActivityResult and
     * handleImageOnKitkat, so the six values must stay distinct. The SCAN pair sends the image to
     * the server to read the card number. The UPLOAD pairs keep it as the front or back
     * attachment. TAKE means the result is read from the camera file behind imageUri; CHOICE means
     * it comes back as the picker's data Uri.
     */
    public static final int SCAN_TAKE = 0;
    public static final int SCAN_CHOICE = 1;
    public static final int UPLOAD_FROUNT_TAKE = 2;
    public static final int UPLOAD_FROUNT_CHOICE = 3;
    public static final int UPLOAD_BACK_TAKE = 4;
    public static final int UPLOAD_BACK_CHOICE = 5;
    /**
     * The bound views stay null until ButterKnife.bind runs in init, so nothing may touch them
     * before that call.
     */
    @BindView(com.velbevo.xyf.R.id.top_back)
    TextView top_left;
    @BindView(com.velbevo.xyf.R.id.rl_frount)
    ImageView img_frount;
    @BindView(com.velbevo.xyf.R.id.rl_back)
    ImageView img_back;
    @BindView(R.id.head)
    TextView mHead;
    @BindView(R.id.branch)
    TextView mBranch;
    @BindView(R.id.et_phone)
    EditText mPhone;
    @BindView(R.id.et_code)
    EditText vertity_code;
    @BindView(R.id.tv_cardName)
    TextView mCardName;
    @BindView(R.id.et_card)
    EditText mCard;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_top_title)
    TextView mTopTitle;
    @BindView(com.velbevo.xyf.R.id.province_city)
    TextView mProvinceCity;
    @BindView(R.id.code)
    TextView mCode;

    /**
     * Last province list response; the province sheet's click handler indexes into its list by the
     * clicked position.
     */
    private ProvinceBean mProvinceBean;
    /**
     * Bottom sheet that currently shows a searchable head-bank or branch list. getCardHead and
     * getBeanch both overwrite it, and every item click dismisses whichever sheet was built last.
     */
    private QMUIBottomSheet mBuild;
    private TextView mProvince_search;
    private BranchAdapter mBranchAdapter;

    /**
     * List inside the most recently inflated search sheet. The TextWatchers read this field each
     * time the text changes, so they always act on the latest sheet's list.
     */
    private ListView mListView;
    private HeadAdapter mItemAdapter;
    private EditText mStation_key_words;
    /**
     * Uri of the file the camera writes into. onActivityResult turns it back into a path, and
     * onSaveInstanceState keeps it across recreation. takePhoto and choicePhoto both overwrite it,
     * so only the last request's file is remembered.
     */
    private Uri imageUri;

    /**
     * Base64 text of the scaled front and back photos. Each stays null until a photo decodes, and
     * filter blocks submission while either is empty.
     */
    private String mFrontBase64;
    private String mBackBase64;
    //  总行编号
    private String mHeadID;
    //银行联行号
    private String mSysNumber;
    /**
     * Index of the picked province, stored together with mProvinceName before mHandler calls
     * showCity.
     */
    private int mPosition;
    //省名称
    private String mProvinceName;
    // 省代码
    private String mProvinceCode;
    //城市代码
    private String mCityCode;

    private PCDTO mPcdto;
    /**
     * Every message ends in showCity with the stored province, whatever its what value: the
     * province sheet posts what 6 after 200 ms, and a successful card-image upload in uplodePhoto
     * posts what 1. Returning false passes the message on to the Handler's own handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showCity(mPosition, mProvinceName);
            return false;
        }
    });

    private String mId;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Drops any pending delayed message, so a city lookup queued before the screen was stopped
        // does not fire when the user returns.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created on the first verification-code tap and reused for every later one; onDestroy cancels
     * it.
     */
    private TimeCount timer;

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void checkPermission() {
        // Asks only for the camera, with request code 0, when either camera or storage access is
        // missing. Storage is requested separately with code 1 once the camera answer arrives, so
        // the two system dialogs appear one after the other.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0: if the camera is granted, the storage request follows when storage is still
        // missing; if the camera is refused, the screen closes, because both photo paths need it.
        if (requestCode == 0) {
            //请求权限成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                ToastUtil.ToastCenter(context, "请先授予相机权限");
                finish();
            }
        }
        // Code 1: storage refused, or an empty grantResults from a cancelled dialog, also closes
        // the screen.
        if (requestCode == 1) {
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.ToastCenter(context, "请先授予SD卡权限");
                finish();
            }
        }
    }

    @Override
    public void init() {
        // The VM policy is set first so it is in place before any photo intent can start.
        initPhotoError();
        ButterKnife.bind(this);
        mTopTitle.setText("变更结算卡");
        top_left.setText("返回");
        try {
            // The "id" extra is optional. When it is absent mId stays null, and submit falls back
            // to the stored "id" value run through Des3Util.decode.
            mId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The stored "corporatname" is decoded and passed through HideNumberUtil.hideCardNo
            // for display. If decoding throws, mCardName stays empty, and filter later stops with
            // 请输入姓名.
            mCardName.setText(HideNumberUtil.hideCardNo(1,
                    0, Des3Util.decode(BaseApplication.getInstance().get("corporatname", ""))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Permission checking runs 300 ms after init instead of straight away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }, 300);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_change_card;
    }


    @OnClick({com.velbevo.xyf.R.id.top_back, com.velbevo.xyf.R.id.rl_frount, com.velbevo.xyf.R.id.rl_back, R.id.head,
            R.id.branch, R.id.code, R.id.submit, com.velbevo.xyf.R.id.province_city, R.id.scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back-photo sheet: item 0 opens the camera and item 1 the gallery. Both use back-side
            // request codes, so the result lands in img_back and mBackBase64.
            case com.velbevo.xyf.R.id.rl_back:
                new QMUIBottomSheet.BottomListSheetBuilder(this)
                        .addItem("拍照")
                        .addItem("从图库选取")
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                switch (position) {
                                    case 0:
                                        takePhoto(UPLOAD_BACK_TAKE);
                                        break;
                                    case 1:
                                        choicePhoto(UPLOAD_BACK_CHOICE);
                                        break;
                                }
                            }
                        })
                        .build().show();
                break;
            case com.velbevo.xyf.R.id.province_city:
                mTipDialog.show();
                // Loads every province. Sheet items are added in list order, so the clicked
                // position indexes the same list. A body that Gson cannot parse toasts 服务器异常 and
                // no sheet appears.
                OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/tsysprovince/findByList.action")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                mTipDialog.dismiss();
                                try {
                                    mProvinceBean = new Gson().fromJson(s, ProvinceBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.ToastCenter(context, "服务器异常");
                                    return;
                                }
                                final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);

                                final List<ProvinceBean.ResponseBean.ListBean> provinces = mProvinceBean.getResponse().getList();
                                for (int i = 0; i < provinces.size(); i++) {
                                    builder.addItem(provinces.get(i).getProvinceName());
                                }
                                builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(QMUIBottomSheet dialog, View itemView, final int position, String tag) {
                                        dialog.dismiss();
                                        // All three fields must be set before the delayed message.
                                        // showCity reads mProvinceCode itself, and the handler
                                        // passes mPosition and mProvinceName in.
                                        mPosition = position;
                                        mProvinceName = provinces.get(position).getProvinceName();
                                        mProvinceCode = provinces.get(position).getProvinceCode();
                                        // showCity runs 200 ms later, after the province sheet's
                                        // dismiss call.
                                        mHandler.sendEmptyMessageDelayed(6, 200);
                                    }
                                }).build().show();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                showErrorInfo(e, mTipDialog);
                            }
                        });
                break;
            case R.id.head:
                // Head-bank selection; its result resets the branch (see getCardHead).
                getCardHead();
                break;
            case com.velbevo.xyf.R.id.rl_frount:
                // Front-photo sheet, the same as the back one but with front-side codes, so the
                // result lands in img_frount and mFrontBase64.
                new QMUIBottomSheet.BottomListSheetBuilder(this)
                        .addItem("拍照")
                        .addItem("从图库选取")
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                switch (position) {
                                    case 0:
                                        takePhoto(UPLOAD_FROUNT_TAKE);
                                        break;
                                    case 1:
                                        choicePhoto(UPLOAD_FROUNT_CHOICE);
                                        break;
                                }
                            }
                        })
                        .build().show();
                break;
            case R.id.scan:
                // Scan sheet: the image is not kept. onActivityResult or handleImageOnKitkat hands
                // it to uplodePhoto with flag 0, which fills mCard with the recognised number.
                new QMUIBottomSheet.BottomListSheetBuilder(this)
                        .addItem("拍照")
                        .addItem("从图库选取")
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                switch (position) {
                                    case 0:
                                        takePhoto(SCAN_TAKE);
                                        break;
                                    case 1:
                                        choicePhoto(SCAN_CHOICE);
                                        break;
                                }
                            }
                        })
                        .build().show();
                break;
            case R.id.branch:
                // The branch lookup needs both the head bank's id and the city code, so both must
                // be chosen first. The head check returns and the province check falls through to
                // break; either way the click ends with a toast.
                if (TextUtils.isEmpty(mHead.getText().toString().trim())) {
                    ToastUtil.ToastCenter(context, "请选择总行");
                    return;
                } else if (TextUtils.isEmpty(mProvinceCity.getText().toString().trim())) {
                    ToastUtil.ToastCenter(context, "请选择省市");
                } else {
                    getBeanch();
                }
                break;
            case com.velbevo.xyf.R.id.top_back:
                finish();
                break;
            case R.id.code: {
                //验证码
                String phone = mPhone.getText().toString().trim();
                // Checks before any request goes out: the phone must be non-empty and exactly 11
                // characters long, so a 10-character entry is refused. No other format check is
                // made.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.ToastCenter(context, "请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtil.ToastCenter(context, "请输入正确的手机号");
                    return;
                }
                // The timer is built once per screen; the sheets and later taps reuse the same
                // instance.
                if (timer == null) {
                    timer = new TimeCount(60000, 1000);
                }
                mTipDialog.show();
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("mobile", mPhone.getText().toString());
                OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/commsmscaptcha/sms/send.action")
                        .params(stringMap)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                mTipDialog.dismiss();
                                try {
                                    String code = (String) new JSONObject(s).get("code");
                                    String msg = (String) new JSONObject(s).get("msg");
                                    // The countdown starts only when the server answers code
                                    // "0000". The server's msg is toasted either way, and a body
                                    // that is not JSON goes to showErrorInfo.
                                    if (code.equals("0000")) {
                                        timer.start();
                                    }
                                    ToastUtil.ToastCenter(context, msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showErrorInfo(e, mTipDialog);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                showErrorInfo(e, mTipDialog);
                            }
                        });

                break;
            }
            case R.id.submit:
                // filter must pass first. When it fails it has already toasted the first missing
                // item, and no request is sent.
                if (filter()) {
                    mTipDialog.show();
                    Map<String, String> stringMap = new HashMap<>();
                    // mercNum is the stored business_number. settlementname is the same decoded
                    // corporatname that mCardName shows after hideCardNo, sent here without that
                    // step; a decode failure simply leaves the key out.
                    stringMap.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
                    try {
                        stringMap.put("settlementname", Des3Util.decode(BaseApplication.getInstance().get("corporatname", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stringMap.put("clrMerc", mCard.getText().toString().trim());
                    // crpIdNo comes from the intent's "id" extra when one was given; otherwise it
                    // is the decoded stored "id".
                    if (TextUtils.isEmpty(mId)){
                        try {
                            stringMap.put("crpIdNo", Des3Util.decode(BaseApplication.getInstance().get("id", "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        stringMap.put("crpIdNo",mId);
                    }

                    stringMap.put("headquartersbank", mHead.getText().toString().trim());
                    stringMap.put("bankName", mBranch.getText().toString().trim());
                    stringMap.put("captcha", vertity_code.getText().toString().trim());
                    stringMap.put("corporationPhone", mPhone.getText().toString().trim());
                    // mSysNumber is the allied bank code of the branch last picked in getBeanch.
                    stringMap.put("bankSysNumber", mSysNumber);
                    // filter has already checked mProvinceCity's text. Only the city sheet's click
                    // sets that text, and it sets mCityCode at the same time, after mProvinceCode
                    // was set, so both parts are filled. For example, province code 44 and city
                    // code 4401 give "44-4401".
                    stringMap.put("bankProvinceCity", mProvinceCode + "-" + mCityCode);

                    // Both photos travel as base64 text fields in the multipart body, with ext
                    // declaring them jpg.
                    stringMap.put("imageStr_z", mFrontBase64);
                    stringMap.put("imageStr_f", mBackBase64);

                    stringMap.put("imageType_z", "front");
                    stringMap.put("imageType_f", "back");

                    stringMap.put("ext", "jpg");
                    stringMap.put("telephone", "android");

                    OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/merController/updateCard.action")
                            .params(stringMap)
                            .isMultipart(true)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    mTipDialog.dismiss();
                                    LogUtils.d(s);
                                    try {
                                        JSONObject object = new JSONObject(s);
                                        // On "0000" the server's msg is toasted and the screen
                                        // closes. Any other code toasts msg and keeps the form for
                                        // another try. A non-JSON body toasts 服务器异常.
                                        if (object.get("code").equals("0000")) {
                                            ToastUtil.ToastCenter(context, object.getString("msg"));
                                            finish();
                                        } else {
                                            ToastUtil.ToastCenter(context, object.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.ToastCenter(context, "服务器异常");
                                        mTipDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    showErrorInfo(e, mTipDialog);
                                }
                            });
                }
                break;
        }
    }

    private boolean filter() {
        // Checks the form in screen order and stops at the first gap, toasting its message. It
        // returns true only when every text field and both photos are present.
        if (TextUtils.isEmpty(mCardName.getText().toString().trim())) {
            ToastUtil.ToastCenter(context, "请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(mCard.getText().toString().trim())) {
            ToastUtil.ToastCenter(context, "请输入卡号");
            return false;
        }
        if (TextUtils.isEmpty(mProvinceCity.getText().toString().trim())) {
            ToastUtil.ToastCenter(context, "请选择省市");
            return false;
        }
        if (TextUtils.isEmpty(mHead.getText().toString().trim())) {
            ToastUtil.ToastCenter(context, "请选择总行");
            return false;
        }
        if (TextUtils.isEmpty(mBranch.getText().toString().trim())) {
            ToastUtil.ToastCenter(context, "请选择分行");
            return false;
        }
        if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
            ToastUtil.ToastCenter(context, "请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(vertity_code.getText().toString().trim())) {
            ToastUtil.ToastCenter(context, "请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(mFrontBase64)) {
            ToastUtil.ToastCenter(context, "请上传银行卡正面面照片");
            return false;
        }
        if (TextUtils.isEmpty(mBackBase64)) {
            ToastUtil.ToastCenter(context, "请上传银行卡背面照片");
            return false;
        }

        return true;
    }


    /**
     * 获取分支银行
     */
    private void getBeanch() {
        // Fetches the branches of head bank mHeadID in city mCityCode and shows them in a bottom
        // sheet whose header holds a search box above the list.
        mTipDialog.show();
        OkGo.<String>get("http://203.0.113.10:19006/hx_manager/bankinfo/getBank")
                .params("citycode", mCityCode)
                .params("mainbank", mHeadID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d(s);
                        mTipDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only the "data" array is read. If it is missing, a JSONException is
                            // thrown and goes to showErrorInfo with no sheet shown.
                            JSONArray jsonArray = object.getJSONArray("data");
                            final List<BranchResponseDTO> rspData = FastJsonUtils.getList(jsonArray.toString(), BranchResponseDTO.class);
                            final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
                            View view = View.inflate(context, R.layout.search_layout, null);
                            mStation_key_words = (EditText) view.findViewById(R.id.station_key_words);
                            mStation_key_words.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Keeps branches whose name contains the trimmed search text.
                                    // Empty text matches every entry, so clearing the box brings
                                    // back the full list. With no match, 暂无数据 is toasted and the
                                    // list keeps what it showed before.
                                    List<BranchResponseDTO> data = new ArrayList<>();
                                    for (BranchResponseDTO dto : rspData) {
                                        if (dto.getName().contains(s.toString().trim())) {
                                            data.add(dto);
                                        }
                                    }
                                    if (data.size() == 0) {
                                        ToastUtil.ToastCenter(context, "暂无数据");
                                        return;
                                    }
                                    // Each keystroke builds a new adapter and replaces the click
                                    // listener, so positions index this filtered list and not
                                    // rspData.
                                    BranchAdapter adapter = new BranchAdapter(context, data);
                                    mListView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    ViewUtils.setListViewHeightBasedOnChildren(mListView);
                                    mListView.setFocusable(true);
                                    mListView.setClickable(true);
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                            // Reached after typing in the search box, while the
                                            // keyboard is up, so the toggle closes it.
                                            hideSoftKey();
                                            mBranch.setText(data.get(position).getName());
                                            mSysNumber = data.get(position).getAlliedBankCode();
                                            mBuild.dismiss();
                                        }
                                    });
                                }
                            });
                            mProvince_search = (TextView) view.findViewById(com.velbevo.xyf.R.id.tv_search);
                            mListView = (ListView) view.findViewById(R.id.lv_search);
                            mListView.setFocusable(true);
                            mListView.setClickable(true);


                            // The first view shows every branch. The listener set below indexes
                            // rspData and stays active until the first keystroke replaces it.
                            mBranchAdapter = new BranchAdapter(context, rspData);
                            mListView.setAdapter(mBranchAdapter);
                            ViewUtils.setListViewHeightBasedOnChildren(mListView);
                            builder.addHeaderView(view);
                            mBuild = builder.build();

                            mBuild.show();
                            // A branch pick stores its name for display and its allied bank code
                            // for submit, then closes the sheet.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    mBranch.setText(rspData.get(position).getName());
                                    mSysNumber = rspData.get(position).getAlliedBankCode();
                                    mBuild.dismiss();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrorInfo(e, mTipDialog);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport errors toast 服务器异常 instead of going through showErrorInfo.
                        ToastUtil.ToastCenter(context, "服务器异常");
                        mTipDialog.dismiss();
                    }
                });
    }

    /**
     * 获取总行
     */
    private void getCardHead() {
        // Fetches every supported head bank into the same searchable sheet layout that getBeanch
        // uses. The choice sets mHead and mHeadID, which getBeanch needs.
        mTipDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("requestData", "");
        // Sent as multipart with an empty requestData field; the server returns the whole list.
        OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/pmssupportbankinfo/findPSBankInfo.action")
                .params("requestData", "")
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        LogUtils.d(s);
                        Gson gson = new Gson();
                        CardHeadDTO dto;
                        try {
                            // A body that Gson cannot parse toasts 服务器异常 and no sheet appears.
                            dto = gson.fromJson(s, CardHeadDTO.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.ToastCenter(context, "服务器异常");
                            return;
                        }
                        final List<CardHeadDTO.ResponseBean.ListBean> rspData = dto.getResponse().getList();
                        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
                        View view = View.inflate(context, R.layout.search_layout, null);
                        mStation_key_words = (EditText) view.findViewById(R.id.station_key_words);
                        mStation_key_words.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                List<CardHeadDTO.ResponseBean.ListBean> data = new ArrayList<>();
                                for (CardHeadDTO.ResponseBean.ListBean dto : rspData) {
                                    // Same filter as the branch sheet, matched on bankname: empty
                                    // text keeps every bank, and no match toasts 暂无数据 and leaves
                                    // the list unchanged.
                                    if (dto.getBankname().contains(s.toString().trim())) {
                                        data.add(dto);
                                    }
                                }
                                if (data.size() == 0) {
                                    ToastUtil.ToastCenter(context, "暂无数据");
                                    return;
                                }
                                HeadAdapter adapter = new HeadAdapter(context, data);
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                ViewUtils.setListViewHeightBasedOnChildren(mListView);
                                mListView.setFocusable(true);
                                mListView.setClickable(true);
                                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                        hideSoftKey();
                                        // A new head bank clears the branch text, because any
                                        // branch picked earlier belongs to the old head bank.
                                        // filter then refuses to submit until a new branch is
                                        // picked, and that pick also replaces mSysNumber.
                                        mHead.setText(data.get(position).getBankname());
                                        mBranch.setText("");
                                        mHeadID = data.get(position).getBankid();
                                        mBuild.dismiss();
                                    }
                                });
                            }
                        });
                        mProvince_search = (TextView) view.findViewById(com.velbevo.xyf.R.id.tv_search);
                        mListView = (ListView) view.findViewById(R.id.lv_search);
                        mListView.setFocusable(true);
                        mListView.setClickable(true);

                        mItemAdapter = new HeadAdapter(context, rspData);
                        mListView.setAdapter(mItemAdapter);
                        ViewUtils.setListViewHeightBasedOnChildren(mListView);
                        builder.addHeaderView(view);
                        mBuild = builder.build();
                        mBuild.show();
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Unfiltered pick: it has the same effect as the filtered one,
                                // indexed into the full rspData.
                                mHead.setText(rspData.get(position).getBankname());
                                mBranch.setText("");
                                mHeadID = rspData.get(position).getBankid();
                                mBuild.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.ToastCenter(context, "服务器异常");
                        mTipDialog.dismiss();
                    }
                });

    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKey() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's visibility rather than forcing it hidden. With
        // HIDE_NOT_ALWAYS a keyboard shown with SHOW_FORCED is left up.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * 选择照片
     */
    private void choicePhoto(int position) {
        // Recreates an empty outputImage.jpg and points imageUri at it, then opens a GET_CONTENT
        // picker for any image type. The chosen image comes back as the result Intent's data Uri,
        // which handleImageOnKitkat resolves; the position argument is the request code.
        File file = new File(Environment.
                getExternalStorageDirectory(), "outputImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
        }


        imageUri = Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.putExtra("output", imageUri);
        startActivityForResult(intent, position);
    }

    /**
     * 打开相机拍照
     **/
    private void takePhoto(int position) {
        // Deletes and recreates tempImage.jpg so the camera writes a fresh file at EXTRA_OUTPUT.
        // onActivityResult reads that file back through imageUri instead of using the result
        // Intent. The position argument is the request code.
        File file = new File(Environment.
                getExternalStorageDirectory(), "tempImage.jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier photos and the card number stay as
        // they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // All three gallery codes go to handleImageOnKitkat, which picks the target from the same
        // code.
        if (requestCode == SCAN_CHOICE) {
            handleImageOnKitkat(data, requestCode);
        }
        if (requestCode == UPLOAD_BACK_CHOICE) {
            handleImageOnKitkat(data, requestCode);
        }
        if (requestCode == UPLOAD_FROUNT_CHOICE) {
            handleImageOnKitkat(data, requestCode);
        }
        if (requestCode == SCAN_TAKE) {
            try {
                URI uri = new URI(imageUri.toString());
                String img_path = new File(uri).getPath();
                Bitmap bitmap = compressBitmap(img_path);//这个是内存压缩的方法
                // The camera branches return without a message when decoding fails, whereas the
                // gallery path toasts.
                if (bitmap == null)
                    return;
                String base64 = BitmapUtils.bitmapToBase64(bitmap);
                // The scan photo is not shown or stored; its base64 text only goes to recognition.
                uplodePhoto(base64, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == UPLOAD_BACK_TAKE) {
            try {
                URI uri = new URI(imageUri.toString());
                String img_path = new File(uri).getPath();
                Bitmap bitmap = compressBitmap(img_path);//这个是内存压缩的方法
                if (bitmap == null)
                    return;
                String base64 = BitmapUtils.bitmapToBase64(bitmap);
                // Preview and attachment are updated together, so the image shown is the one that
                // will be submitted.
                img_back.setImageBitmap(bitmap);
                mBackBase64 = base64;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == UPLOAD_FROUNT_TAKE) {
            try {
                URI uri = new URI(imageUri.toString());
                String img_path = new File(uri).getPath();
                Bitmap bitmap = compressBitmap(img_path);//这个是内存压缩的方法
                if (bitmap == null)
                    return;
                String base64 = BitmapUtils.bitmapToBase64(bitmap);
                // Same as the back side, filling img_frount and mFrontBase64.
                img_frount.setImageBitmap(bitmap);
                mFrontBase64 = base64;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes bm as a JPEG at quality 50 to card.jpg at the root of external storage. When the file
     * is missing it is created, parent directories included; otherwise it is overwritten.
     * IOExceptions are printed and swallowed.
     */
    public static void saveBitmap(Bitmap bm) {
        String path = Environment.getExternalStorageDirectory().getPath();
        try {
            File file = new File(path, "card.jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the picker's result Uri into a filesystem path, then scales the image and routes it by
     * request code.
     */
    private void handleImageOnKitkat(Intent data, int requestCode) {
        if (data == null) {
            return;
        }
        String imagePath = null;
        Uri uri = data.getData();
        // Media-provider documents have ids like "image:1234". Splitting at the colon gives
        // "1234", so the query uses the selection "_id=1234" against the external images table.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    imagePath = docId.substring(4);//raw: 后面就是文件路径
                } else if (TextUtils.isDigitsOnly(docId)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的uri则使用普通方式处理
            imagePath = getImagePath(uri, null);
        }


        // A null path ends the handling with no message. A path whose bitmap will not decode
        // toasts 照片错误，请重新选择！.
        if (imagePath != null) {
            Bitmap bitmap = compressBitmap(imagePath);//这个是内存压缩的方法
            if (bitmap == null) {
                ToastUtil.ToastCenter(context, "照片错误，请重新选择！");
            } else {
                String base64 = BitmapUtils.bitmapToBase64(bitmap);
                if (requestCode == UPLOAD_FROUNT_CHOICE) {
                    img_frount.setImageBitmap(bitmap);
                    mFrontBase64 = base64;
                }
                if (requestCode == UPLOAD_BACK_CHOICE) {
                    img_back.setImageBitmap(bitmap);
                    mBackBase64 = base64;
                }
                // Gallery scans go to recognition, just like camera scans.
                if (requestCode == SCAN_CHOICE) {
                    uplodePhoto(base64, 0);
                }
            }

        }
    }

    private void uplodePhoto(String img, int flag) {
        // flag 0 sends an image for card-number recognition, flags 2 and 3 upload mFrontBase64 as
        // the card's front image, and any other value does nothing.
        switch (flag) {
            case 0:
                mTipDialog.show();
                // The request is a BaseRequestBean wrapping action "bankcard.scan", the base64
                // text and ext "png", serialised by Gson into the requestData form field.
                UploadRequestDTO uploadRequestDTO = new UploadRequestDTO();
                uploadRequestDTO.setBase64(img);
                uploadRequestDTO.setAction("bankcard.scan");
                uploadRequestDTO.setExt("png");
                BaseRequestBean<UploadRequestDTO> requestDTO = new BaseRequestBean<>(uploadRequestDTO);
                Gson gson = new Gson();
                String s = gson.toJson(requestDTO);
                OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/Pmsimage/findImageInfo.action")
                        .params("requestData", s)
                        .isMultipart(true)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                mTipDialog.dismiss();
                                LogUtils.d(s);
                                try {
                                    JSONObject root = new JSONObject(s);
                                    // "response" is read before the code is checked. A missing or
                                    // non-object response throws, is caught, and toasts 识别失败，请手动输入
                                    // so the user types the number. On "0000" the returned cardno
                                    // replaces whatever is in mCard; otherwise the server's msg is
                                    // shown.
                                    JSONObject cardInfo = (JSONObject) root.get("response");
                                    if ((root.get("code")).equals("0000")) {
                                        mCard.setText(cardInfo.get("cardno").toString());
                                    } else {
                                        ToastUtil.ToastCenter(context, root.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.ToastCenter(context, "识别失败，请手动输入");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                showErrorInfo(e, mTipDialog);
                            }
                        });

                break;
            case 2:
            case 3:
                // These cases ignore img and send the current mFrontBase64 as the front image; no
                // waiting dialog is shown. On "0000" the server's msg is toasted and what 1 is
                // posted, which mHandler turns into a showCity call.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
                stringMap.put("imageStr", mFrontBase64);
                stringMap.put("imageType", "front");
                OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/merController/uploadCardImage.action")
                        .params(stringMap)
                        .isMultipart(true)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.d(s);
                                try {
                                    JSONObject object = new JSONObject(s);
                                    if (object.getString("code").equals("0000")) {
                                        ToastUtil.ToastCenter(context, object.getString("msg"));
                                        mHandler.sendEmptyMessage(1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.ToastCenter(context, "服务器异常");
                                    mTipDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Unlike the other callbacks, this one does not call super.onError
                                // before showErrorInfo.
                                showErrorInfo(e, mTipDialog);
                            }
                        });
                break;
        }
    }

    private Bitmap compressBitmap(String pathName) {
        // Decodes the image scaled down so that neither side is much above 480 px. For example,
        // 4000x3000 gives ceil(8.33)=9 and ceil(6.25)=7; the larger, 9, becomes inSampleSize, and
        // BitmapFactory rounds it down to a power of two, decoding at 1/8, about 500x375. Images
        // up to 480 px on both sides keep inSampleSize 1.
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
        // outHeight.
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        float realWidth = opts.outWidth;
        float realHeight = opts.outHeight;
        // For an unreadable file the sizes are -1, ceil(-1/480) casts to 0, inSampleSize stays 1,
        // and the second decode returns null, which every caller checks.
        int width = (int) Math.ceil(realWidth / 480);//根据图片大小计算压缩比
        int height = (int) Math.ceil(realHeight / 480);
        opts.inSampleSize = 1;
        if (width > 1 || height > 1) {
            if (width > height) {//按比例较大的压缩
                opts.inSampleSize = width;
            } else
                opts.inSampleSize = height;
        }
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;
    }

    /**
     * 读取图片参数
     */

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Reads the MediaStore _data column of the first matching row. It returns null when the
        // provider gives no cursor, lacks that column or has no rows, and the cursor is closed
        // whenever one was returned.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column != -1 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 获取城市信息
     *
     * @param position
     * @param provinceName
     */
    private void showCity(int position, final String provinceName) {
        // Loads the cities of mProvinceCode and lists their names in a bottom sheet. A click fills
        // mProvinceCity and mCityCode, the two values that getBeanch and submit need.
        mTipDialog.show();
        CityRequestDTO cityRequestDTO = new CityRequestDTO();
        cityRequestDTO.setProvinceCode(mProvinceCode);
        BaseRequestBean<CityRequestDTO> requestDTO = new BaseRequestBean<>(cityRequestDTO);
        Gson gson = new Gson();
        String json = gson.toJson(requestDTO);
        OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/tsyscity/findByProvinceOne.action")
                .params("requestData", json)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        LogUtils.d(s);

                        CityBean bean;
                        try {
                            // A body that Gson cannot parse toasts 服务器异常 and no sheet appears.
                            bean = new Gson().fromJson(s, CityBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.ToastCenter(context, "服务器异常");
                            return;
                        }
                        List<CityBean.ResponseBean.ListBean> citys = bean.getResponse().getList();

                        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);

                        for (int i = 0; i < citys.size(); i++) {
                            builder.addItem(citys.get(i).getName());
                        }
                        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int positionCity, String tag) {
                                dialog.dismiss();
                                // Shows the province name, a space and the clicked item's tag.
                                // citys is indexed by the click position because items were added
                                // in list order.
                                mProvinceCity.setText(provinceName + " " + tag);
                                mCityCode = citys.get(positionCity).getCityCode();
                            }
                        }).build().show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showErrorInfo(e, mTipDialog);
                    }
                });
    }


    /**
     * Verification-code countdown: 60 000 ms total with a tick every 1 000 ms, driving the text
     * and clickability of mCode.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button becomes clickable again with the normal
            // background, ready for another code request.
            mCode.setText("重新获取");
            mCode.setClickable(true);
            mCode.setBackgroundResource(R.drawable.get_ver_code_btn_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows whole seconds left: 59 000 ms shows 59秒, and integer division also makes 59
            // 999 ms show 59秒. The button is not clickable while the countdown runs.
            mCode.setText(millisUntilFinished / 1000 + "秒");
            mCode.setClickable(false);
            mCode.setBackgroundResource(R.drawable.register_get_ver_code_bg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching mCode after the screen is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    // 相机在前台时页面可能被回收，拍照的文件地址要留到 onActivityResult
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs only when saved state exists, after onStart and before a pending
        // onActivityResult is delivered, so the camera branches find imageUri set again.
        imageUri = savedInstanceState.getParcelable("imageUri");
    }


}
