/*
 * Shows the merchant's order list and, behind the top-right button, a fee rate. init binds the
 * views through ButterKnife, configures them, then starts two independent POSTs. One fetches
 * orders for the merchant number stored in BaseApplication and fills the RecyclerView with an
 * OrderAdapter, and the other fetches the fee text into mRate. onViewClicked, wired by
 * OrderActivity_ViewBinding to the back and right buttons, either finishes or opens a bottom sheet
 * showing mRate.
 */
package com.velbevo.xfb.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.Bean.DingDTO;
import com.velbevo.xfb.Bean.MercChantiInfoResponseDTO;
import com.velbevo.xfb.R;
import com.velbevo.xfb.adapter.OrderAdapter;
import com.velbevo.xfb.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
    LinearLayout mTopBackTv;
    TextView mTopTitle;
    TextView top_left;
    ImageView mTopRightBtn;
    RecyclerView mUpList;
    MercChantiInfoResponseDTO mercChantiInfoResponseDTO;
    /**
     * Fee text for the bottom sheet. It holds the server's response on code "0000", "获取失败" after
     * any failure, and null until the fee request returns.
     */
    private String mRate;

    @Override
    public int initLayout() {
        return R.layout.activity_order;
    }

    @Override
    public void init() {
        // Binding must come first, because initView dereferences mTopRightBtn, mUpList and the
        // title views, which stay null until OrderActivity_ViewBinding assigns them.
        ButterKnife.bind(this); //绑定butterKnife在布局总
        initView();
        initData();
    }

    public void initView() {
        mTopRightBtn.setVisibility(View.VISIBLE);
        // A vertical, non-reversed layout stacks orders from top to bottom.
        mUpList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mTopRightBtn.setVisibility(View.VISIBLE);
        top_left.setText(resource.getString(R.string.main));
        mTopTitle.setText(resource.getString(R.string.order));

    }

    private void initData() {
        // The tip dialog covers only the order request; the fee request below runs alongside it
        // without the dialog.
        mTipDialog.show();
        String url = "http://203.0.113.10:19022/app_ylmerc/merController/findActivitySubByMercNum.action";
        HashMap<String, String> params = new HashMap<>();
        // The merchant number comes from the application's stored values and defaults to an empty
        // string when none is saved.
        params.put("mercNum", BaseApplication.getInstance().get("business_number",""));
        OkGo.<String>post(url).params(params).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.d(s);
                mTipDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code "0000" is parsed with Gson into DingDTO; any other code shows the
                    // server msg and hides the list.
                    if (jsonObject.getString("code").equals("0000")) {
                        DingDTO dingDTO = new Gson().fromJson(s, DingDTO.class);
                        List<DingDTO.ResponseBean> orders = dingDTO.getResponse();
                        // An empty response list hides the RecyclerView instead of attaching an
                        // adapter with no rows.
                        if (orders.size() == 0) {
                            mUpList.setVisibility(View.GONE);
                        } else {
                            OrderAdapter orderAdapter = new OrderAdapter(context, orders);
                            mUpList.setAdapter(orderAdapter);
                        }
                    } else {
                        ToastUtil.ToastShort(context, jsonObject.getString("msg"));
                        mUpList.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.ToastShort(context, "数据异常");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mTipDialog.dismiss();
                ToastUtil.ToastShort(context, "服务器异常");
            }
        });
        // Fee request with fixed msgType and msgFrom fields. It does not touch the dialog, so its
        // result can arrive before or after the order list.
        PostRequest feeRequest = OkGo.post("http://203.0.113.10:19022/app_ylmerc/merController/agentFeeShow.action").params("msgType", "merchant").params("msgFrom", "app_hxmerc");
        feeRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.d(s);
                // Each failure path (empty body, non-"0000" code, bad JSON or a network error)
                // sets the same fallback text.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");
                        if (code.equals("0000")) {
                            mRate = jsonObject.getString("response");
                        } else {
                            ToastUtil.ToastShort(context, jsonObject.getString("msg"));
                            mRate = "获取失败";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mRate = "获取失败";
                    }
                } else {
                    mRate = "获取失败";
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mRate = "获取失败";
            }
        });

    }

    /**
     * Dispatches by view id for clicks forwarded from the listeners that OrderActivity_ViewBinding
     * attaches.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.velbevo.xyf.R.id.top_back) {
            finish();
        } else if (id == com.velbevo.xyf.R.id.top_right) {

            // The sheet has no list items, only the inflated fee header, and its item listener
            // just dismisses it. While mRate is still null, the header shows no text.
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
            View inflate = LayoutInflater.from(context).inflate(R.layout.order_price, null, false);
            TextView tv_fee = (TextView) inflate.findViewById(R.id.tv_fee);
            tv_fee.setText(mRate);
            builder.addHeaderView(inflate);
            builder
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        }
    }
}
