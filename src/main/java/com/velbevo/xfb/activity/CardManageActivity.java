/*
 * Shows the merchant's settlement card and lets the user change it. init binds four text views and
 * calls getCard. getCard posts the merchant number read from BaseApplication and fills the holder,
 * masked number, bank and branch from the reply. Tapping change opens ChangeCardActivity with a
 * decoded id, and any return from it with REQUEST_CHANGE runs getCard again. The screen therefore
 * shows the card as the server holds it once the change screen closes.
 */
package com.velbevo.xfb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.R;
import com.velbevo.xfb.URLManager;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.HideNumberUtil;
import com.velbevo.xfb.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// The settlement card, and the way to change it
public class CardManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to pick out the change-card screen's return.
     */
    private static final int REQUEST_CHANGE = 1;
    private TextView mHolder;
    private TextView mNumber;
    private TextView mBank;
    private TextView mBranch;

    @Override
    public int initLayout() {
        return R.layout.activity_card_manage;
    }

    @Override
    public void init() {
        mHolder = findViewById(R.id.card_holder);
        mNumber = findViewById(R.id.card_number);
        mBank = findViewById(R.id.card_bank);
        mBranch = findViewById(R.id.card_branch);
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.card_change).setOnClickListener(this);
        // Runs after the views are bound, because the reply handler writes into them.
        getCard();
    }

    private void getCard() {
        mTipDialog.show();
        OkGo.<String>post(URLManager.CardUrl)
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Dismissed before parsing, so the dialog closes even when the reply is a
                        // failure or parsing throws.
                        mTipDialog.dismiss();
                        LogUtils.d(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // getString throws when code is missing, so that case lands in the
                            // catch below rather than in the else branch.
                            if (object.getString("code").equals("0000")) {
                                JSONObject card = object.getJSONObject("response");
                                mHolder.setText(getString(R.string.screen_card_holder, card.optString("settlementname")));
                                // The card number goes through HideNumberUtil.hideCardNo with 6
                                // and 4 before display; optString gives "" if clrMerc is absent.
                                mNumber.setText(getString(R.string.screen_card_no, HideNumberUtil.hideCardNo(6, 4, card.optString("clrMerc"))));
                                mBank.setText(getString(R.string.screen_card_bank, card.optString("headquartersbank")));
                                mBranch.setText(getString(R.string.screen_card_branch, card.optString("bankName")));
                            } else {
                                ToastUtil.ToastShort(context, object.optString("msg"));
                            }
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.card_change) {
            Intent intent = new Intent(context, ChangeCardActivity.class);
            try {
                // If decoding throws, the error is printed and the change screen still starts,
                // just without the id extra.
                intent.putExtra("id", Des3Util.decode(BaseApplication.getInstance().get("id", "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, REQUEST_CHANGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the card reloads whether the change screen returned a
        // result or was backed out of.
        if (requestCode == REQUEST_CHANGE) {
            getCard();
        }
    }
}
