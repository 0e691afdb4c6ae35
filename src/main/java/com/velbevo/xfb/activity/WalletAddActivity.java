package com.velbevo.xfb.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.Bean.BaseRequestBean;
import com.velbevo.xfb.Bean.BranchResponseDTO;
import com.velbevo.xfb.Bean.CardHeadDTO;
import com.velbevo.xfb.Bean.CityRequestDTO;
import com.velbevo.xfb.Bean.CityResponseDTO;
import com.velbevo.xfb.Bean.CreditCardBean;
import com.velbevo.xfb.Bean.InfoBean;
import com.velbevo.xfb.Bean.ProvinceResponseDTO;
import com.velbevo.xfb.Bean.UploadRequestDTO;
import com.velbevo.xfb.R;
import com.velbevo.xfb.adapter.BankAdapter;
import com.velbevo.xfb.adapter.BranchAdapter;
import com.velbevo.xfb.adapter.BranchSelectAdapter;
import com.velbevo.xfb.adapter.CardStringAdapter;
import com.velbevo.xfb.adapter.CityAdapter;
import com.velbevo.xfb.adapter.HeadAdapter;
import com.velbevo.xfb.adapter.ProVinceAdapter;
import com.velbevo.xfb.utils.Base64Utils;
import com.velbevo.xfb.utils.BitmapUtils;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.ErrorDialogUtil;
import com.velbevo.xfb.utils.FastJsonUtils;
import com.velbevo.xfb.utils.ToastUtil;
import com.velbevo.xfb.utils.ViewUtils;
import com.velbevo.xfb.utils.XutilsHttp;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for most of its views; init registers it on them, while the province
 * and city views get their own anonymous listeners.
 */
public class WalletAddActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.bt_code)
    Button bt_code;
    @ViewInject(R.id.bank_name)
    TextView bank_name;
    @ViewInject(R.id.bt_submit)
    Button bt_submit;
    @ViewInject(R.id.top_back)
    LinearLayout top_back;
    @ViewInject(R.id.fl_id_front)
    FrameLayout fl_id_front;
    @ViewInject(R.id.tv_service)
    TextView tv_service;
    @ViewInject(R.id.cb_service)
    AppCompatCheckBox cb_service;
    /**
     * Sent as repaymentDay on submit; on reload it is filled from the stored order date.
     */
    @ViewInject(R.id.end_day)
    EditText end_day;
    /**
     * Sent as billDay on submit; neither this nor end_day is checked for emptiness before
     * submitting.
     */
    @ViewInject(R.id.start_day)
    EditText start_day;
    @ViewInject(R.id.et_name)
    TextView et_name;
    @ViewInject(R.id.top_title)
    TextView top_title;
    @ViewInject(R.id.iv_id_front)
    ImageView iv_id_front;
    /**
     * Sent as limit without any check, so an empty string is accepted.
     */
    @ViewInject(R.id.limit)
    EditText limit;
    @ViewInject(R.id.bank_branch)
    TextView bank_branch;
    @ViewInject(R.id.bank_pro)
    TextView bank_pro;
    @ViewInject(R.id.bank_city)
    TextView bank_city;
    @ViewInject(R.id.top_left)
    TextView top_left;
    /**
     * Card validity value, required on submit and sent as creditDay.
     */
    @ViewInject(R.id.card_date)
    EditText card_date;
    @ViewInject(R.id.scan)
    ImageView mScan;

    CardStringAdapter cardStringAdapter;
    /**
     * Rebuilt each time the city list arrives, over the freshly parsed cityResponseDTOList.
     */
    CityAdapter cityAdapter;
    BranchSelectAdapter branchSelectAdapter;

    @ViewInject(R.id.ll_date)
    LinearLayout ll_date;

    @ViewInject(R.id.ll_content)
    LinearLayout ll_content;
    @ViewInject(R.id.ll_code)
    LinearLayout ll_code;

    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.et_cvv)
    EditText et_cvv;
    /**
     * Locked and greyed on reload so an update cannot change the card number; a successful scan
     * writes the recognised number here.
     */
    @ViewInject(R.id.card_num)
    EditText card_num;

    /**
     * File URI of the last camera or gallery request; onActivityResult reads a camera photo back
     * from it, so it is saved and restored across activity recreation.
     */
    private Uri imageUri;
    /**
     * Assigned only when fine location permission was already granted in init; onDestroy
     * unregisters it when it is non-null.
     */
    private LocationListener locationListener;
    /**
     * Static so a caller can set it before starting this screen; true makes submit use the update
     * endpoint and makes init prefill through getOldData. It is reset by the top back button and
     * by onDestroy when the activity is finishing, so it does not carry into the next launch.
     */
    public static boolean ReLoad = false;

    /**
     * Used both as the camera permission request code and as the request code for a plain camera
     * photo.
     */
    public static final int SCAN = 0;
    /**
     * Used both as the storage permission request code and as the gallery pick request code, so
     * onActivityResult and onRequestPermissionsResult share this numbering.
     */
    public static final int CHOICE = 1;
    /**
     * Camera photo that is also uploaded by scanCard for card number recognition.
     */
    private static final int SCAN_CARD = 2;

    /**
     * Set from the chosen branch and sent as bankSysNum; stays empty until a branch is picked.
     */
    private String mSysNumber = "";//联行号
    /**
     * Filled asynchronously by the IP lookup in init and sent as trxDeviceIp; stays empty if that
     * request has not answered yet or failed.
     */
    private String mIp = "";//ip
    /**
     * Receives the response field of a submit answered with code 0000.
     */
    private String orderId = "";
    /**
     * Must be non-empty before submit is allowed; each successful camera or gallery result
     * replaces it.
     */
    private String base64bit = "";// 银行卡照片的base64编码

    // 获取各种信息
    String cityId;
    /**
     * Empty until a province is picked, which the city picker checks. cityId, declared just above
     * without a value, starts null, is reset to empty on every province pick and is set by the
     * city picker; the two are joined into bankProvinceCity, and cityId is also the branch query's
     * citycode.
     */
    String proCode = "";
    /**
     * Empty until updatelocation receives a location; submit tests this field to choose between
     * real and random coordinates.
     */
    private String longitude = "";
    /**
     * Filled together with longitude, cut to at most 9 characters.
     */
    private String latitude = "";
    private String cityName;    //市描述
    private String proName;     //省描述
    /**
     * Replaced on each city list load; the dialog's item listener indexes into it by position.
     */
    private List<CityResponseDTO> cityResponseDTOList;
    /**
     * Replaced on each province list load and indexed by position in the dialog's item listener.
     */
    List<ProvinceResponseDTO> provinceResponseDTOList;
    /**
     * Head-bank id from the bank picker, passed as mainbank when the branch list is queried.
     */
    private String bankId;
    private String headquarterName;//支行描述
    /**
     * Chosen branch name, sent as shortBankName.
     */
    private String branchName;//支行描述


    /**
     * Requests only the camera permission when either camera or storage is not granted; the
     * storage prompt is chained from onRequestPermissionsResult once the camera is granted, so the
     * two prompts appear one after the other. If the camera is already held, its request comes
     * back granted at once and the chain still reaches storage.
     */
    private void checkPermission() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, SCAN);
        }
    }

    //Activity 回调 获取授权信息
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The SCAN code is the camera prompt; an empty result array, which occurs when the prompt
        // is interrupted, counts as a denial and closes the screen.
        if (requestCode == SCAN) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                ToastUtil.ToastCenter(context, "请先授予相机权限");
                finish();
            } else {
                // Storage is requested only after the camera is granted and only if not yet held,
                // under the CHOICE code.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CHOICE);

                }

            }

        }
        // A denied or interrupted storage prompt also closes the screen, because photos are
        // written to files on external storage.
        if (requestCode == CHOICE && (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED)) {
            ToastUtil.ToastCenter(context, "请先授予内存卡权限");
            finish();
        }


    }

    // 适配7.0 以上打开相机 无法 Uri.fromFile问题
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Prefills the form from the existing binding of the card passed in the "card" intent extra.
     * The request JSON and the reply's responseData both pass through Des3Util, and only the first
     * entry of a 0000 reply is used. The declared exception covers a failing encode, which init
     * catches.
     */
    private void getOldData() throws Exception {
        mTipDialog.show();
        Map<String, Object> map = new HashMap<>();
        // The merchant number is read from the application store under business_number, defaulting
        // to an empty string.
        map.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
        // A null extra is dropped from the JSON, since Gson skips null map values unless told to
        // serialize nulls.
        String card = getIntent().getStringExtra("card");
        map.put("cardValue", card);
        Gson gson = new Gson();
        String toJson = gson.toJson(map);
        System.out.println(toJson);
        // Sends the encoded JSON as the single requestData form field; the spinner shown above is
        // closed in both callbacks.
        OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/quickbindcard/getQuickBindCardList.action").params("requestData", Des3Util.encode(toJson)).execute(new StringCallback() {
            private List<CreditCardBean.ResponseBean> mList;

            @Override
            public void onSuccess(String t, Call call, Response response) {
                try {
                    // Dismissed before parsing so a malformed reply, which is only printed, still
                    // closes the spinner.
                    mTipDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(t);
                    String responseData = jsonObject.getString("responseData");
                    String decode = Des3Util.decode(responseData);
                    Gson gson = new Gson();
                    CreditCardBean creditCardBean = gson.fromJson(decode, CreditCardBean.class);
                    // Any other code, and any parsing error, leaves the form untouched without
                    // telling the user.
                    if (creditCardBean.getCode().equals("0000")) {
                        mList = creditCardBean.getResponse();
                        // An empty list means there is nothing to prefill, so the form stays as it
                        // is.
                        if (mList.isEmpty()) {
                            return;
                        }
                        CreditCardBean.ResponseBean responseBean = mList.get(0);

                        et_name.setText(responseBean.getCardName());
                        phone.setText(responseBean.getCardPhone());
                        try {
                            // The card number comes back encoded and is decoded on its own; a
                            // decoding failure only leaves the number blank while the remaining
                            // fields are still filled.
                            String cardNumber = Des3Util.decode(responseBean.getCardNum() + "");
                            card_num.setText(cardNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Greyed and disabled because an update keeps the card number, as the
                        // toast below tells the user.
                        card_num.setTextColor(ContextCompat.getColor(context, R.color.grey));
                        card_num.setEnabled(false);


                        card_date.setText(responseBean.getCreditDay());
                        // The stored order date is shown in the repayment day field.
                        end_day.setText(responseBean.getOrderDate());

                        et_cvv.setText(responseBean.getCreditCvv());
                        bank_name.setText(responseBean.getBankName());
                        ToastUtil.ToastCenter(context, "变更信息不可更改信用卡卡号");


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mTipDialog.dismiss();
                ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
            }
        });
    }


    /**
     * Shared by the bank and branch pickers: whichever picker opened last owns mBuild and
     * mListView, and every item listener closes the sheet through mBuild.
     */
    private QMUIBottomSheet mBuild;
    private ListView mListView;
    /**
     * Keyword box of the picker sheet that is currently open.
     */
    private EditText mStation_key_words;
    /**
     * Adapter over the full bank list; filtered views get their own HeadAdapter instead.
     */
    private HeadAdapter mItemAdapter;
    BankAdapter bankAdapter;
    ProVinceAdapter proVinceAdapter;

    @Override
    public void onClick(final View v) {

        // Each case handles one view id; validation failures show a toast and return before any
        // request is made.
        switch (v.getId()) {

            // Opens the user agreement in WebActivity, passing its title and address as extras.
            case R.id.tv_service:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://user.95516.com/pages/misc/newAgree.html");
                startActivity(intent);
                break;
            // The branch list depends on the head bank and the city, so the bank, province and
            // city texts must all be non-empty first; these checks read the visible text, not the
            // stored ids.
            case R.id.bank_branch:
                if (TextUtils.isEmpty(bank_name.getText().toString().trim())) {
                    ToastUtil.ToastCenter(context, "请选择总行");
                    return;
                }

                if (TextUtils.isEmpty(bank_pro.getText().toString().trim())) {
                    ToastUtil.ToastCenter(context, "请选择省市");
                    return;
                }
                if (TextUtils.isEmpty(bank_city.getText().toString().trim())) {
                    ToastUtil.ToastCenter(context, "请选择省市");
                    return;
                }

                mTipDialog.show();
                // Queries branches by cityId and bankId; the reply's data array is parsed into
                // BranchResponseDTO items.
                OkGo.<String>get("http://203.0.113.10:19006/hx_manager/bankinfo/getBank")
                        .params("citycode", cityId)
                        .params("mainbank", bankId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String t, Call call, Response response) {
                                LogUtils.d(t);
                                mTipDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // A reply without a data array throws JSONException, which is
                                    // passed to showErrorInfo below.
                                    final List<BranchResponseDTO> rspData = FastJsonUtils.getList(jsonArray.toString(),BranchResponseDTO.class);
                                    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
                                    // Inflated fresh for each opening, so every sheet gets its own
                                    // keyword box and list.
                                    View contentView = View.inflate(context, R.layout.search_layout, null);
                                    mStation_key_words = (EditText) contentView.findViewById(R.id.station_key_words);
                                    // The watcher uses mListView only when the text changes, which
                                    // happens after mListView is assigned further down.
                                    mStation_key_words.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // Each edit rebuilds the matches by a substring test
                                            // on the trimmed text; clearing the box matches every
                                            // branch, because any name contains the empty string.
                                            final List<BranchResponseDTO> data = new ArrayList<>();
                                            for (BranchResponseDTO station : rspData) {
                                                if (station.getName().contains(s.toString().trim())) {
                                                    data.add(station);
                                                }
                                            }
                                            // With no match the previous list stays on screen and
                                            // only a toast is shown.
                                            if (data.size() == 0) {

                                                ToastUtil.ToastCenter(context, "暂无数据");

                                                return;
                                            }
                                            // A filtered list needs its own adapter and item
                                            // listener, because positions now index into data
                                            // rather than rspData.
                                            BranchAdapter adapter = new BranchAdapter(context, data);
                                            mListView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            ViewUtils.setListViewHeightBasedOnChildren(mListView);
                                            mListView.setFocusable(true);
                                            mListView.setClickable(true);
                                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                    // The keyboard opened by the keyword box is hidden
                                                    // before the sheet closes.
                                                    hideSoftKey();
                                                    bank_branch.setText(data.get(position).getName());
                                                    branchName = data.get(position).getName();
                                                    // The allied bank code of the chosen branch becomes
                                                    // mSysNumber, which submit sends as bankSysNum.
                                                    mSysNumber = data.get(position).getAlliedBankCode();
                                                    mBuild.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    TextView tv_search = (TextView) contentView.findViewById(R.id.tv_search);

                                    mListView = (ListView) contentView.findViewById(R.id.lv_search);
                                    mListView.setFocusable(true);
                                    mListView.setClickable(true);
                                    final BranchAdapter adapter = new BranchAdapter(context, rspData);
                                    mListView.setAdapter(adapter);
                                    ViewUtils.setListViewHeightBasedOnChildren(mListView);
                                    // The whole search layout is added as the sheet header; the
                                    // sheet has no list items of its own.
                                    builder.addHeaderView(contentView);
                                    mBuild = builder.build();
                                    mBuild.show();
                                    // Unfiltered list: positions index rspData directly.
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            bank_branch.setText(rspData.get(position).getName());
                                            branchName = rspData.get(position).getName();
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
                                ToastUtil.ToastCenter(context, "服务器异常");
                                mTipDialog.dismiss();
                            }
                        });

                break;
            // Loads the head-bank list; picking a bank stores its id for the branch query.
            case R.id.bank_name:
                mTipDialog.show();
                RequestParams params = new RequestParams();
                params.addBodyParameter("requestData", "");
                // Posts an empty requestData as multipart; unlike the card calls, this reply is
                // parsed as plain JSON without Des3Util.
                OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/pmssupportbankinfo/findQuickBankInfo.action").params("requestData", "").isMultipart(true).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        System.out.println(s);
                        Gson gson = new Gson();
                        CardHeadDTO headBankBean;
                        try {
                            // A reply that Gson cannot parse ends with a toast and no sheet.
                            headBankBean = gson.fromJson(s, CardHeadDTO.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
                            return;
                        }
                        // The bank list and its filter below work like the branch picker, matching
                        // on bank name instead.
                        final List<CardHeadDTO.ResponseBean.ListBean> rspData = headBankBean.getResponse().getList();
                        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
                        View contentView = View.inflate(context, R.layout.search_layout, null);
                        mStation_key_words = (EditText) contentView.findViewById(R.id.station_key_words);
                        mStation_key_words.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Substring match on the trimmed keyword, so an empty keyword
                                // brings back the full list.
                                final List<CardHeadDTO.ResponseBean.ListBean> data = new ArrayList<>();
                                for (CardHeadDTO.ResponseBean.ListBean station : rspData) {
                                    if (station.getBankname().contains(s.toString().trim())) {
                                        data.add(station);
                                    }
                                }
                                if (data.size() == 0) {
                                    ToastUtil.ToastCenter(context, "暂无数据!");
                                    return;
                                }
                                // New adapter and listener so that clicks resolve against the
                                // filtered data.
                                HeadAdapter adapter = new HeadAdapter(WalletAddActivity.this, data);
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                ViewUtils.setListViewHeightBasedOnChildren(mListView);
                                mListView.setFocusable(true);
                                mListView.setClickable(true);
                                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        hideSoftKey();
                                        bank_name.setText(data.get(position).getBankname());
                                        // bankId is what the branch query later sends as mainbank.
                                        bankId = data.get(position).getBankid();
                                        mBuild.dismiss();
                                    }
                                });
                            }
                        });
                        // Assigned after the watcher is attached; the watcher reads this field
                        // only on later edits.
                        mListView = (ListView) contentView.findViewById(R.id.lv_search);
                        mListView.setFocusable(true);
                        mListView.setClickable(true);
                        mItemAdapter = new HeadAdapter(WalletAddActivity.this, rspData);
                        mListView.setAdapter(mItemAdapter);
                        ViewUtils.setListViewHeightBasedOnChildren(mListView);
                        builder.addHeaderView(contentView);
                        mBuild = builder.build();
                        mBuild.show();
                        // Unfiltered clicks index rspData.
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                bank_name.setText(rspData.get(position).getBankname());
                                bankId = rspData.get(position).getBankid();
                                mBuild.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
                        mTipDialog.dismiss();
                    }
                });


                break;
            // Validates in a fixed order and stops at the first empty value: agreement, name,
            // phone, card number, validity, bank, province, city, branch, CVV, then photo.
            case R.id.bt_submit:

                if (!cb_service.isChecked()) {
                    ToastUtil.ToastCenter(this, "请先勾选协议");
                    return;
                }
                if (et_name.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "姓名不能为空");
                    return;
                }
                if (phone.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "手机号不能为空");
                    return;
                }
                if (card_num.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "卡号不能为空");
                    return;
                }
                if (card_date.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "请输入信用卡日期");
                    return;
                }
                if (bank_name.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "请选择银行");
                    return;
                }
                if (bank_pro.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "请选择省");
                    return;
                }
                if (bank_city.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "请选择市");
                    return;
                }
                if (bank_branch.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "请选择分行");
                    return;
                }
                if (et_cvv.getText().toString().trim().equals("")) {
                    ToastUtil.ToastCenter(context, "cvv2不能为空");
                    return;
                }

                // base64bit is set only by a successful camera or gallery result, so a reloaded
                // card cannot be submitted without a new photo.
                if (base64bit.equals("")) {
                    ToastUtil.ToastCenter(context, "请选择信用卡照片");
                    return;
                }
                mTipDialog.show();
                String card_url = "";

                // ReLoad chooses between the update and the add endpoint; the payload is the same
                // for both.
                if (ReLoad) {
                    System.out.println("更新信用卡");
                    card_url = "http://203.0.113.10:19022/app_ylmerc/pmsmerchantcreditcard/upDate.action";
                } else {

                    card_url = "http://203.0.113.10:19022/app_ylmerc/quickbindcard/addQuickBindCard.action";

                }


                Map<String, Object> map = new HashMap<>();
                map.put("cardNum", card_num.getText().toString().trim());
                map.put("username", et_name.getText().toString().trim());
                map.put("cardPhone", phone.getText().toString().trim());
                map.put("bankName", bank_name.getText().toString().trim());
                // Merchant number from the application store, empty if it was never stored.
                map.put("mercNum", BaseApplication.getInstance().get("business_number", ""));

                map.put("limit", limit.getText().toString().trim());
                map.put("billDay", start_day.getText().toString().trim());
                map.put("repaymentDay", end_day.getText().toString().trim());
                map.put("creditCvv", et_cvv.getText().toString().trim());
                map.put("creditDay", card_date.getText().toString().trim());
                // Province and city codes joined by a hyphen; for example, codes 12 and 34 give
                // "12-34".
                map.put("bankProvinceCity", proCode + "-" + cityId);
                map.put("shortBankName", branchName);

                map.put("bankSysNum", mSysNumber);
                map.put("trxDeviceIp", mIp);
                // 没有定位时使用随机坐标
                if (longitude.equals("")) {
                    // Without a location reading, latitude is drawn between 36 and 39 and
                    // longitude between 117 and 119 by two separate randomLonLat calls, each with
                    // six decimals; the value has the form "+lat,-lon", such as
                    // "+37.500000,-118.000000".
                    map.put("trxDeviceGps", "+" + randomLonLat(117, 119, 36, 39,"Lat") + ",-" + randomLonLat(117, 119, 36, 39,"Lon"));
                } else {
                    // With a reading, the cut strings from updatelocation are used in the same
                    // "+lat,-lon" layout.
                    map.put("trxDeviceGps", "+" + latitude + ",-" + longitude);
                }
                // The compressed card photo travels in the same encoded payload.
                map.put("creditBase", base64bit);

                Gson gson = new Gson();
                final String toJson = gson.toJson(map);
                try {
                    // The whole map is encoded with Des3Util into requestData; the reply, by
                    // contrast, is read as plain JSON.
                    OkGo.<String>post(card_url).params("requestData", Des3Util.encode(toJson)).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            mTipDialog.dismiss();
                            try {
                                LogUtils.d(s);
                                JSONObject jsonObject = new JSONObject(s);
                                // msg and code are read as raw objects; equals against a String
                                // matches only when the server sends code as a JSON string, so a
                                // numeric code falls to the error branch.
                                Object msg = jsonObject.get("msg");
                                Object code = jsonObject.get("code");

                                // Code 0000 means an SMS step follows, so the form is hidden and
                                // the code entry section is shown.
                                if (code.equals("0000")) {
                                    ll_content.setVisibility(View.GONE);
                                    ll_code.setVisibility(View.VISIBLE);
                                    orderId = jsonObject.getString("response");
                                    System.out.println("orderId---------------------" + orderId);

                                    ToastUtil.ToastCenter(context, msg.toString());
                                } else if (code.equals("00")) {
                                    // Code 00 finishes without an SMS step: the wallet list is
                                    // flagged for refresh and the screen closes.
                                    ToastUtil.ToastCenter(context, msg.toString());
                                    WalletActivity.LIST.INSTANCE.setRefresh(true);
                                    finish();
                                } else {
                                    // Any other code shows the server message both as a dialog and
                                    // as a toast.
                                    ErrorDialogUtil.showDialog(context, msg.toString());
                                    ToastUtil.ToastCenter(context, msg.toString());

                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON shows a generic server error.
                                e.printStackTrace();
                                mTipDialog.dismiss();
                                ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            mTipDialog.dismiss();
                            ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
                        }
                    });


                } catch (Exception e) {
                    // Reached if encoding the payload throws, in which case no request is sent.
                    e.printStackTrace();
                }
                break;
            // Clearing ReLoad here keeps the next launch in add mode.
            case R.id.top_back:
                ReLoad = false;
                finish();
                break;
            // Sends the merchant number, card number and SMS code; the code is sent as typed,
            // without the trimming applied to the card number.
            case R.id.bt_code: {   //快捷验证短信
                if (et_code.getText().toString().equals("")) {
                    ToastUtil.ToastCenter(this, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(card_num.getText().toString().trim())) {
                    ToastUtil.ToastCenter(this, "卡号不能为空");
                    return;
                }
                mTipDialog.show();
                Map<String, Object> confirmMap = new HashMap<>();
                confirmMap.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
                confirmMap.put("cardNum", card_num.getText().toString().trim());
                confirmMap.put("smsCode", et_code.getText().toString());
                // Assigns the gson variable declared in the bt_submit case, whose scope covers the
                // whole switch block; it must be assigned here because that case's initializer
                // does not run on this path.
                gson = new Gson();
                final String confirmJson = gson.toJson(confirmMap);
                try {

                    // Encoded like the submit payload, while the reply is read as plain JSON.
                    OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/quickbindcard/quickBindCardConfirm.action").params("requestData", Des3Util.encode(confirmJson)).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            mTipDialog.dismiss();
                            try {

                                JSONObject jsonObject = new JSONObject(s);

                                Object msg = jsonObject.get("msg");
                                Object code = jsonObject.get("code");

                                // Code 0000 completes the binding, so the wallet list is flagged
                                // for refresh and the screen closes; anything else shows the
                                // server message in a dialog.
                                if (code.equals("0000")) {
                                    ToastUtil.ToastCenter(context, msg.toString());
                                    WalletActivity.LIST.INSTANCE.setRefresh(true);
                                    finish();
                                }else {
                                    ErrorDialogUtil.showDialog(context, msg.toString());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                mTipDialog.dismiss();
                                ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            mTipDialog.dismiss();
                            ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            /**
             * 弹出拍照界面
             */
            case R.id.fl_id_front:
                // Offers camera or gallery for the card photo; position 0 is the camera with SCAN
                // and position 1 the gallery with CHOICE, and neither triggers card number
                // recognition.
                final QMUIBottomSheet.BottomListSheetBuilder sheet = new QMUIBottomSheet.BottomListSheetBuilder(this);
                sheet.addItem("拍照")
                        .addItem("从图库选取")
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                switch (position) {
                                    case 0:
                                        takePhoto(SCAN);
                                        break;
                                    case 1:
                                        choicePhoto(CHOICE);
                                        break;
                                }
                            }
                        })
                        .build()
                        .show();
                break;
            // The scan icon always uses the camera, with SCAN_CARD so the photo is also sent for
            // recognition.
            case R.id.scan:
                takePhoto(SCAN_CARD);
                break;
        }
    }

    /**
     * 从图库选择照片
     */
    private void choicePhoto(int code) {
        // Prepares outputImage.jpg on external storage and points imageUri at it before opening
        // GET_CONTENT for images; the chosen picture is read from the returned Intent in
        // handleImageOnKitkat, not from this file.
        File outputImage = new File(Environment.getExternalStorageDirectory(),
                "outputImage.jpg");//从内存卡选择照片
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            // A failure to create the file is silently ignored.
            outputImage.createNewFile();
        } catch (IOException e) {
        }

        imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.putExtra("scale", true);
        intent.putExtra("crop", true);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, code);

    }

    /**
     * 拍照打开相机拍照
     */
    private void takePhoto(int code) {
        // Deletes and recreates tempImage.jpg so the camera app writes a fresh file that
        // onActivityResult can read back through imageUri; a creation failure is only printed.
        File outputImage = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");

        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageUri = Uri.fromFile(outputImage);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, code);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current photo and base64bit unchanged.
        if (resultCode != RESULT_OK) return;
        // Gallery results are read from the returned Intent, camera results from imageUri below.
        if (requestCode == CHOICE) {
            handleImageOnKitkat(data, requestCode);
        }

        if (requestCode == SCAN || requestCode == SCAN_CARD) {
            try {
                Bitmap bitmap = Base64Utils.compressBitmap(new File(new URI(imageUri.toString())).getPath(), 1920, 1080);
                // A null bitmap also leaves the preview and base64bit as they were.
                if (bitmap == null) return;

                iv_id_front.setImageBitmap(bitmap);
                base64bit = BitmapUtils.bitmapToBase64(bitmap);
                // Only the scan request uploads the photo; the form's camera option stops here.
                if (requestCode == SCAN_CARD) scanCard(base64bit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传图片识别卡号
     *
     * @param base64bit
     */
    public void scanCard(final String base64bit) {
        // Uploads the photo as base64 with action bankcard and extension png for card number
        // recognition. Unlike the card calls, this JSON is sent without Des3Util, as multipart
        // requestData; the parameter shadows the field of the same name.
        mTipDialog.show();
        UploadRequestDTO uploadRequestDTO = new UploadRequestDTO();
        uploadRequestDTO.setBase64(base64bit);
        uploadRequestDTO.setAction("bankcard");
        uploadRequestDTO.setExt("png");
        BaseRequestBean baseRequestBean = new BaseRequestBean(uploadRequestDTO);
        Gson gson = new Gson();
        String toJson = gson.toJson(baseRequestBean);
        System.out.println(toJson);
        OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/Pmsimage/findImageInfo.action").params("requestData", toJson).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(String t, Call call, Response response) {
                mTipDialog.dismiss();
                System.out.println(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // The response member must be a JSON object; anything else throws in the cast
                    // and lands in the catch, which clears the card number.
                    JSONObject cardInfo = (JSONObject) jsonObject.get("response");
                    Object code = jsonObject.get("code");
                    if (code.equals("0000")) {
                        // A cardno equal to the literal text [] counts as no result. Each failure
                        // inside onSuccess empties card_num, while a transport error only shows a
                        // toast.
                        if (!cardInfo.getString("cardno").equals("[]")) {
                            card_num.setText(cardInfo.getString("cardno"));
                        } else {
                            ToastUtil.ToastCenter(context, "识别失败，请手动输入");
                            card_num.setText("");
                        }
                    } else {
                        ToastUtil.ToastCenter(context, "识别失败，请手动输入");
                        card_num.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    card_num.setText("");
                    ToastUtil.ToastCenter(context, "识别失败，请手动输入");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mTipDialog.dismiss();
                ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！");
            }
        });
    }

    /**
     * 解析图库选择的照片
     *
     * @param data
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitkat(Intent data, int code) {
        // Turns a gallery result into a file path and, when one is found, shows and encodes the
        // picture the same way as the camera path. Media and downloads document URIs and plain
        // content URIs are handled.
        String imagePath = null;
        // A result without an Intent is ignored.
        if (data == null) return;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids carry a type prefix and a colon; the part after the colon is
                // the row id, so an id such as image:42 yields the selection _id=42.
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    // Ids starting with raw: carry the file path after that four-character prefix.
                    imagePath = docId.substring(4); // raw: 后面就是文件路径
                } else if (TextUtils.isDigitsOnly(docId)) {
                    // Numeric ids are appended to the public downloads content URI and queried
                    // like media rows.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        }
        // imagePath stays null for file-scheme URIs, other document authorities and download ids
        // that are neither raw nor numeric; the pick is then dropped without a message.
        if (imagePath != null) {
            Bitmap bitmap = compressBitmap(imagePath);
            // A path that cannot be decoded into a bitmap asks the user to choose again.
            if (bitmap == null) {
                ToastUtil.ToastCenter(context, "照片错误，请重新选择！");
                return;
            }
            iv_id_front.setImageBitmap(bitmap);
            base64bit = BitmapUtils.bitmapToBase64(bitmap);
        }

    }


    /**
     * 压缩裁剪图片
     *
     * @param imagePath
     * @return
     */
    private Bitmap compressBitmap(String imagePath) {
        // Same 1920 and 1080 bounds as the camera path, so both sources are compressed alike.
        return Base64Utils.compressBitmap(imagePath, 1920, 1080);
    }

    /**
     * 通过uri和selection获取图片路径
     *
     * @param uri
     * @param selection
     * @return
     */
    private String getImagePath(Uri uri, String selection) {
        // Reads the DATA column of the first matching row; returns null when the query gives no
        // cursor, the column does not exist or no row matches, and closes the cursor after
        // reading.
        String path = null;
        // 通过uri和selection来获取图片的路径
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
     * 隐藏软键盘
     */
    private void hideSoftKey() {
        try {
            // Uses the decor view's window token, so the keyboard is hidden whichever view has
            // focus; failures are only printed.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real close from a configuration change, so ReLoad survives
        // rotation but not leaving the screen.
        if (isFinishing()) {
            ReLoad = false;
        }
        // Stops the GPS updates registered in init, so the location manager no longer holds or
        // calls the listener of a destroyed activity.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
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
        // Restored before onActivityResult is delivered, so a camera result that arrives after
        // recreation still finds its file.
        imageUri = savedInstanceState.getParcelable("imageUri");
    }

    @Override
    public int initLayout() {
        return R.layout.activity_wallet_add1;
    }


    @Override
    public void init() {
        // The VM policy is relaxed first, before any camera or gallery intent can be fired.
        initPhotoError();
        // Binds the @ViewInject fields; it must run before the first view access on the next line.
        com.lidroid.xutils.ViewUtils.inject(this);
        top_left.setText("返回");

        // The permission check is posted to run 300 ms later on the main thread rather than
        // directly during init.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                checkPermission();
            }
        }, 300);


        start_day.setOnClickListener(this);
        end_day.setOnClickListener(this);
        bank_name.setOnClickListener(this);
        top_back.setOnClickListener(this);
        top_title.setText("快捷绑卡");


        bt_submit.setOnClickListener(this);
        fl_id_front.setOnClickListener(this);
        mScan.setOnClickListener(this);
        bank_branch.setOnClickListener(this);
        bt_code.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        // In update mode the form is prefilled; an encoding failure in getOldData is only printed.
        if (ReLoad) {

            try {
                getOldData();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 获取GPS位置信息
         */
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // A null last-known location is ignored by updatelocation. The registration that
                // follows asks for GPS updates every 3000 ms with no minimum distance and stores
                // the listener in locationListener inside the call, which onDestroy uses to
                // unregister it.
                updatelocation(location);
                //当位置改变时触发
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000,
                        0, locationListener = new LocationListener() {
                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {

                            }

                            @Override
                            public void onProviderEnabled(String provider) {

                            }

                            @Override
                            public void onProviderDisabled(String provider) {

                            }

                            @Override
                            public void onLocationChanged(Location location) {
                                updatelocation(location);
                            }
                        });

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        /**
         * 获取用户ip
         */
        OkGo.<String>get("http://pv.sohu.com/cityjson?ie=utf-8").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Takes the text between the first and second "=" of the reply, trimmed, as a JSON
                // object and reads its cip field; any parse failure leaves mIp empty, and with no
                // onError a failed request is silent.
                try {
                    JSONObject jsonObject = new JSONObject(s.split("=")[1].trim());
                    mIp = jsonObject.getString("cip");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Fetches the merchant record by merchant number and, for code 0000, fills the name with
        // the decoded settlement name. getOldData also writes et_name, so whichever reply arrives
        // last decides the shown name; parse or decode failures are only printed.
        OkGo.<String>post("http://203.0.113.10:19022/app_ylmerc/merController/findByMercNum.action").params("mercNum", BaseApplication.getInstance().get("business_number", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                final InfoBean infoBean;
                try {
                    infoBean = new Gson().fromJson(s, InfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (infoBean.getCode().equals("0000")) {
                    try {
                        String settlementname = Des3Util.decode(infoBean.getResponse().getSettlementname());
                        et_name.setText(settlementname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Province picker: loads the full province list and shows it in an AlertDialog list.
        bank_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTipDialog.show();
                RequestParams requestParams = new RequestParams();
                // Posts with no parameters; an empty reply closes the spinner and does nothing
                // more.
                XutilsHttp.post(requestParams, "http://203.0.113.10:19022/app_ylmerc/tsysprovince/findByList.action", new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mTipDialog.dismiss();
                        LogUtils.d("result.............." + responseInfo.result);
                        if (responseInfo.result == null || responseInfo.result.equals("")) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            JSONObject response = jsonObject.getJSONObject("response");
                            // The list sits under response.list; a different shape throws and is
                            // only printed.
                            JSONArray list = response.getJSONArray("list");
                            provinceResponseDTOList = FastJsonUtils.getList(list.toString(),
                                    ProvinceResponseDTO.class);

                            AlertDialog.Builder builder = new AlertDialog.Builder(WalletAddActivity.this);
                            View dialogView = WalletAddActivity.this.getLayoutInflater().inflate(R.layout.select_dialog, null);
                            builder.setTitle("选择");
                            builder.setView(dialogView);
                            final Dialog myDialog = builder.create();
                            myDialog.setCanceledOnTouchOutside(true);
                            builder.setCancelable(true);
                            myDialog.show();
                            ListView listView = (ListView) dialogView.findViewById(R.id.listView);
                            proVinceAdapter = new ProVinceAdapter(WalletAddActivity.this, provinceResponseDTOList);
                            listView.setAdapter(proVinceAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Picking a province clears the city name, id and text, so a
                                    // city from the previous province cannot be submitted.
                                    proName = provinceResponseDTOList.get(position).getProvinceName();
                                    bank_pro.setText(provinceResponseDTOList.get(position).getProvinceName());
                                    proCode = provinceResponseDTOList.get(position).getProvinceCode();
                                    cityName = "";
                                    cityId = "";
                                    bank_city.setText("");
                                    myDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mTipDialog.dismiss();
                        ToastUtil.ToastCenter(WalletAddActivity.this, "服务器异常");
                    }
                });

            }
        });
        // City picker: needs a province code and sends it wrapped in BaseRequestBean as plain JSON
        // requestData.
        bank_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (proCode.equals("")) {
                    ToastUtil.ToastCenter(WalletAddActivity.this, "请选择省");
                    return;
                }
                mTipDialog.show();
                CityRequestDTO cityRequestDTO = new CityRequestDTO();
                cityRequestDTO.setProvinceCode(proCode);
                BaseRequestBean<CityRequestDTO> baseRequestBean = new BaseRequestBean<CityRequestDTO>(cityRequestDTO);
                Gson gson = new Gson();
                String toJson = gson.toJson(baseRequestBean);
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("requestData", toJson);
                LogUtils.d("提交参数  " + toJson);
                XutilsHttp.post(requestParams, "http://203.0.113.10:19022/app_ylmerc/tsyscity/findByProvinceOne.action", new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mTipDialog.dismiss();
                        LogUtils.d("result.............." + responseInfo.result);
                        if (responseInfo.result == null || responseInfo.result.equals("")) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONArray list = response.getJSONArray("list");
                            cityResponseDTOList = FastJsonUtils.getList(list.toString(),
                                    CityResponseDTO.class);

                            AlertDialog.Builder builder = new AlertDialog.Builder(WalletAddActivity.this);
                            View dialogView =  WalletAddActivity.this.getLayoutInflater().inflate(R.layout.select_dialog, null);
                            builder.setTitle("选择");
                            builder.setView(dialogView);
                            final Dialog myDialog = builder.create();
                            myDialog.setCanceledOnTouchOutside(true);
                            builder.setCancelable(true);
                            myDialog.show();
                            ListView listView = (ListView) dialogView.findViewById(R.id.listView);
                            cityAdapter = new CityAdapter(WalletAddActivity.this, cityResponseDTOList);
                            listView.setAdapter(cityAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    cityName = cityResponseDTOList.get(position).getName();
                                    // cityCode becomes cityId, used by the branch query and in
                                    // bankProvinceCity.
                                    cityId =cityResponseDTOList.get(position).getCityCode();
                                    bank_city.setText(cityResponseDTOList.get(position).getName());
                                    myDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mTipDialog.dismiss();
                        ToastUtil.ToastCenter(WalletAddActivity.this, "服务器异常");
                    }
                });

            }
        });
    }

    /**
     * Keeps at most the first 10 characters of the longitude string and 9 of the latitude string,
     * which cuts rather than rounds: 118.123456789 becomes 118.123456 and 37.1234567 becomes
     * 37.123456. A null location changes nothing.
     */
    private void updatelocation(Location location) {
        if (location != null) {
            String lon = String.valueOf(location.getLongitude());
            String lat = String.valueOf(location.getLatitude());
            longitude = lon.substring(0, Math.min(10, lon.length()));
            latitude = lat.substring(0, Math.min(9, lat.length()));
            System.out.println("longitude----" + longitude);
            System.out.println("latitude----" + latitude);
        }
    }


    /**
     * 生成随机经纬度函数
     *
     * @param minLon 最小经度
     * @param maxLon 最大经度
     * @param minLat 最小纬度
     * @param maxLat 最大纬度
     * @param flag   Lon  or Lat
     * @return
     */
    public String randomLonLat(double minLon, double maxLon, double minLat, double maxLat, String flag) {
        // Computes a value in each range and returns one: longitude when flag is exactly Lon,
        // latitude for any other flag. Each value is Math.random() times the range width plus its
        // minimum, rounded half up to six decimals; with both draws at 0.5 and ranges 117 to 119
        // and 36 to 39, Lon gives 118.000000 and Lat gives 37.500000.
        Random random = new Random();
        String outLon = new BigDecimal(Math.random() * (maxLon - minLon) + minLon).setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        String outLat = new BigDecimal(Math.random() * (maxLat - minLat) + minLat).setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        if (flag.equals("Lon")) {
            return outLon;
        } else {
            return outLat;
        }
    }

    private String getTime(Date date) {
        // Formats a date as a four-digit year, two-digit month and two-digit day separated by
        // dots, in the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }
}
