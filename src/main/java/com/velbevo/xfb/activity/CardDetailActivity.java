/*
 * Shows one credit card's consumption details and lets the user call the cardholder, edit the
 * card, delete it, or filter the details. init reads card number, phone, bank name and holder name
 * from the launching Intent, shows masked copies, builds the top-right menu and runs getData.
 * getData posts the merchant class, the date range, the stored business number and the card
 * number, then fills the totals bar and an expandable list grouped by type. onViewClicked is the
 * one click handler for the views wired by CardDetailActivity_ViewBinding, and the search case
 * reruns getData with the filter inputs. mCardnum and mobile are set in init and shared by the
 * call, query, edit and delete paths, so init must run before any of them.
 */
package com.velbevo.xfb.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.Bean.CardBean;
import com.velbevo.xfb.Bean.CreditCardDetailDTO;
import com.velbevo.xfb.R;
import com.velbevo.xfb.adapter.CreditDetailAdapter;
import com.velbevo.xfb.adapter.MenuAdapter;
import com.velbevo.xfb.utils.HideNumberUtil;
import com.velbevo.xfb.utils.ToastUtil;
import com.velbevo.xfb.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are assigned by CardDetailActivity_ViewBinding when ButterKnife.bind runs
 * in init, so they stay null until that call; mTipDialog, context and getContext come from
 * BaseActivity.
 */
public class CardDetailActivity extends BaseActivity {
    TextView mTopTitle;
    TextView mName;
    ImageView top_right;
    TextView mPhone;
    TextView left;
    TextView mCardBank;
    EditText mType;
    TextView mBtSearch;
    TextView mTopAccount;
    TextView mTopNum;
    TextView mBankName;
    TextView mStart;
    TextView mEnd;
    ScrollView scroll;
    LinearLayout mSearchTop;
    ExpandableListView mExpandablelistview;
    /**
     * 银行卡号
     */
    private String mCardnum;
    /**
     * 手机号
     */
    private String mobile;
    private List<String> mData;
    private MenuAdapter mMenuAdapter;
    private QMUIListPopup mListPopup;
    boolean[] type = new boolean[]{
            true, true, true, false, false, false
    };
    /**
     * 开始时间
     */
    private String mBeginDate;
    /**
     * 结束时间
     */
    private String mEndDate;
    /**
     * 商户类型
     */
    private String mMerchantClass;
    /**
     * Created by whichever date picker opens first, then reused by both pickers; on dismiss it
     * scrolls the page back to the top.
     */
    private OnDismissListener mOnDismissListener;
    /**
     * Set once in init, so every picker opens on the time this screen was created, not on the date
     * chosen last.
     */
    private Calendar mInstances;

    @Override
    public void init() {
        // Must come first, because every setText below goes through the bound view fields.
        ButterKnife.bind(this);
        left.setText("返回");
        mTopTitle.setText("消费详情");

        Intent intent = getIntent();

        mInstances = Calendar.getInstance();
        // The card number and phone are kept unmasked in fields because the query, delete and call
        // paths need the full values; only the displayed copies are masked.
        mCardnum = intent.getStringExtra("cardnum");
        mobile = intent.getStringExtra("phone");
        String bankName = intent.getStringExtra("bank_name");
        mBankName.setText(bankName);
        // The displayed phone, name and card number each go through HideNumberUtil.hideCardNo with
        // their own pair of counts: (3,4), (1,0) and (6,4).
        mPhone.setText(HideNumberUtil.hideCardNo(3, 4, mobile));
        String name = HideNumberUtil.hideCardNo(1, 0, intent.getStringExtra("name"));
        mName.setText(name);
        String cardnum = HideNumberUtil.hideCardNo(6, 4, mCardnum);
        mCardBank.setText(cardnum);
        // Tapping the phone row calls the unmasked mobile number, asking for the call permission
        // first if it is missing.
        findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 检测是否有拨打电话权限
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
                // When the permission is missing, no call is made here; request code 0 sends the
                // user's answer to onRequestPermissionsResult, which places the same call if the
                // permission is granted.
                if (checkCallPhonePermission == PackageManager.PERMISSION_DENIED) {
                    // 申请权限
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    //拨打电话
                    Uri data = Uri.parse("tel:" + mobile);
                    Intent intent = new Intent();
                    // The CALL action dials at once, without the dialer's confirmation step, which
                    // is why the CALL_PHONE permission is checked first.
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(data);
                    startActivity(intent);
                }

            }
        });
        // The order matters: onItemClick treats index 0 as edit and index 1 as delete.
        String[] list = new String[]{"编辑", "删除"};
        mData = new ArrayList<>();
        Collections.addAll(mData, list);
        mMenuAdapter = new MenuAdapter(this, mData);
        // The first load runs with the merchant class and both dates still null; only the search
        // button sets them.
        getData();
    }

    /**
     * 处理权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                System.out.println("1");
                // 判断请求码 0 代表申请打电话权限
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.ToastShort(getContext(), "请先授予拨打电话权限!");
                } else {
                    //拨打电话
                    Uri data = Uri.parse("tel:" + mobile);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Shows mTipDialog, and each callback dismisses it. The filter fields are null on the first
     * load and hold the trimmed search inputs afterwards. On success the totals bar and grouped
     * list are rebuilt from scratch.
     */
    private void getData() {
        mTipDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("merchantClass", mMerchantClass);
        params.put("beginDate", mBeginDate);
        params.put("endDate", mEndDate);
        // The merchant number is read from the application's stored values, with an empty string
        // when the key is absent.
        params.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
        params.put("cardNo", mCardnum);

        OkGo
                .<String>post("http://203.0.113.10:19022/app_ylmerc/pmsmerchantcreditcard/ConDetail.action")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        System.out.println(s);
                        CreditCardDetailDTO cardDetailDTO;
                        // A body Gson cannot parse ends here with a toast, and the page keeps what
                        // it showed before.
                        try {
                            cardDetailDTO = new Gson().fromJson(s, CreditCardDetailDTO.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.ToastShort(context, "服务器异常,请稍后再试！");
                            return;
                        }
                        // Only code 0000 fills the page; any other code shows the server's msg and
                        // hides the totals bar.
                        if (cardDetailDTO.getCode().equals("0000")) {
                            mSearchTop.setVisibility(View.VISIBLE);
                            // 交易笔数
                            int countMon = cardDetailDTO.getData().getCountMon();
                            // 交易金额
                            double traySum = cardDetailDTO.getData().getTraySum();
                            // A double is joined to text in its Java form, e.g. traySum 1250.5 and
                            // countMon 3 show as 交易金额 1250.5 元 and 交易笔数 3 笔; a whole amount such
                            // as 200 shows as 200.0.
                            mTopAccount.setText("交易金额 " + traySum + " 元");
                            mTopNum.setText("交易笔数 " + countMon + " 笔");



                                List<CreditCardDetailDTO.DataBean.ConDetailBackBean> conDetailBack = cardDetailDTO.getData().getConDetailBack();
                                // An empty list hides only the list; the totals bar set above
                                // stays visible with its figures.
                                if (conDetailBack.size()==0){
                                    ToastUtil.ToastShort(context,"未查询到数据");
                                    mExpandablelistview.setVisibility(View.GONE);
                                }else {
                                    mExpandablelistview.setVisibility(View.VISIBLE);

                                    // Each server entry becomes one group: a CardBean holding its
                                    // type and money sum, in server order, with the entry's lists
                                    // as its rows in the map keyed by that bean.
                                    List<CardBean> cardBeans = new ArrayList<>();
                                    HashMap<Object, List<CreditCardDetailDTO.DataBean.ConDetailBackBean.ListsBean>> objectObjectHashMap = new HashMap<>();

                                    for (int i = 0; i < conDetailBack.size(); i++) {
                                        String moneySum = conDetailBack.get(i).getMoneySum();
                                        String type = conDetailBack.get(i).getType();

                                        CardBean cardBean = new CardBean();
                                        cardBean.setType(type);
                                        cardBean.setMoneySum(moneySum);
                                        cardBeans.add(cardBean);
                                        // cardBeans.get(i) is the bean added just above, so each
                                        // key stays paired with the rows of the same entry.
                                        objectObjectHashMap.put(cardBeans.get(i), conDetailBack.get(i).getLists());
                                    }

                                    final CreditDetailAdapter adpter = new CreditDetailAdapter(context);
                                    adpter.setParent(objectObjectHashMap);
                                    // The adapter gets the ordered group list and the map from
                                    // group to rows; it needs both to show a group's rows.
                                    adpter.setList(cardBeans);
                                    mExpandablelistview.setAdapter(adpter);
                                    // Expands groups 0 to the map size minus one, so the rows show
                                    // open without a tap.
                                    for (int i = 0; i < objectObjectHashMap.size(); i++) {
                                        mExpandablelistview.expandGroup(i);//初始化时，将ExpandableListView以展开的方式呈现
                                    }
                                    // Runs after the expansion so the measured height includes the
                                    // rows just expanded.
                                    ViewUtils.setListViewHeightBasedOnChildren(mExpandablelistview);
                                }

                        } else {
                            ToastUtil.ToastShort(context, cardDetailDTO.getMsg());
                            mSearchTop.setVisibility(View.GONE);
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
     * Each case matches one bound view id: back, top-right menu, search, start date and end date.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.velbevo.xyf.R.id.top_back:
                finish();
                break;
            case com.velbevo.xyf.R.id.top_right:
                // The popup is built and wired on the first tap only; later taps show the same
                // instance again, anchored to top_right.
                if (mListPopup == null) {
                    mListPopup = new QMUIListPopup(this, QMUIListPopup.DIRECTION_BOTTOM, mMenuAdapter);

                    mListPopup.create(QMUIDisplayHelper.dp2px(this, 120), QMUIDisplayHelper.dp2px(this, 120), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The popup closes before either action, so it is not left open behind
                            // the next screen or the dialog.
                            mListPopup.dismiss();
                            switch (i) {
                                case 0:  //编辑
                                    // ReLoad is set before the edit screen starts, and this screen
                                    // finishes, so Back from the edit screen does not come back
                                    // here.
                                    WalletAddActivity.ReLoad = true;
                                    Intent intent = new Intent(context, WalletAddActivity.class);
                                    intent.putExtra("card", mCardnum);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case 1:  //删除
                                    final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(CardDetailActivity.this);
                                    builder.setTitle("删除");
                                    builder.setMessage("是否确认删除该卡片？");
                                    builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // The confirm action sends the delete request and closes the
                                    // dialog right after sending; the progress dialog stays up
                                    // until a response or error arrives.
                                    builder.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                                            new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    mTipDialog.show();
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
                                                    params.put("cardNo", mCardnum);
                                                    OkGo
                                                            .<String>post("http://203.0.113.10:19022/app_ylmerc/pmsmerchantcreditcard/delete.action")
                                                            .params(params)
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(String s, Call call, Response response) {
                                                                    mTipDialog.dismiss();
                                                                    try {
                                                                        // The server's msg is shown for every response that
                                                                        // parses, whether the delete succeeded or not.
                                                                        JSONObject msg = new JSONObject(s);
                                                                        Object code = msg.get("code");
                                                                        Object message = msg.get("msg");
                                                                        ToastUtil.ToastShort(context, message.toString());
                                                                        // code is compared as an Object, so this holds only
                                                                        // when the JSON value is the string 0000.
                                                                        if (code.equals("0000")) {
                                                                            // 通知列表刷新数据
                                                                            WalletActivity.LIST.INSTANCE.setRefresh(true);
                                                                            finish();
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        ToastUtil.ToastShort(context, "服务器异常,请稍后再试！");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Call call, Response response, Exception e) {
                                                                    super.onError(call, response, e);
                                                                    ToastUtil.ToastShort(context, "服务器异常,请稍后再试！");
                                                                    mTipDialog.dismiss();
                                                                }
                                                            });
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();

                                    break;
                            }
                        }
                    });
                    mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    mListPopup.setAnimStyle(QMUIListPopup.ANIM_GROW_FROM_RIGHT);
                    mListPopup.setPreferredDirection(QMUIListPopup.DIRECTION_BOTTOM);
                    mListPopup.show(top_right);
                } else {
                    mListPopup.show(top_right);
                }
                break;
            case com.velbevo.xyf.R.id.bt_search:
                // Search copies the three inputs into the fields that getData sends, so an empty
                // input goes out as an empty string instead of null.
                mMerchantClass = mType.getText().toString().trim();
                mBeginDate = mStart.getText().toString().trim();
                mEndDate = mEnd.getText().toString().trim();
                getData();
                break;
            case R.id.start:
                // A new picker is built on every tap; the chosen date is written into mStart as
                // yyyy-MM-dd, and search reads it from there.
                TimePickerView build = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = getTime(date);
                        mStart.setText(time);
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setLabel("年", "月", "日", "", "", "")
                        .isCenterLabel(false)
                        .build();
                // Opens on the creation-time calendar, not on the date already shown in mStart.
                build.setDate(mInstances);
                build.show();
                if (mOnDismissListener == null) {
                    mOnDismissListener = new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            scroll.scrollTo(0, 0);
                        }
                    };
                }
                // The shared listener is attached after show; it scrolls the page back to the top
                // once the picker is dismissed.
                build.setOnDismissListener(mOnDismissListener);
                break;
            case R.id.end:
                // Same as the start picker, but the chosen date goes into mEnd, which search sends
                // as endDate.
                TimePickerView build1 = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = getTime(date);
                        mEnd.setText(time);
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setLabel("年", "月", "日", "", "", "")
                        .isCenterLabel(false)
                        .build();
                build1.setDate(mInstances);
                build1.show();
                if (mOnDismissListener == null) {
                    mOnDismissListener = new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            scroll.scrollTo(0, 0);
                        }
                    };
                }

                build1.setOnDismissListener(mOnDismissListener);

                break;
        }
    }

    /**
     * Formats as four-digit year, two-digit month and two-digit day joined by hyphens, the form
     * search sends as beginDate and endDate; a new formatter is made on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_card_detail;
    }
}
