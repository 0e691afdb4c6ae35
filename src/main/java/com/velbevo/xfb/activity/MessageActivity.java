/*
 * Fetches the notices once when the screen opens and lists each notice's content as a single text
 * line. The reply is parsed with Gson into MessageBean. A code other than "0000" shows the server
 * msg; otherwise the contents go into an ArrayAdapter.
 */
package com.velbevo.xfb.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.Bean.MessageBean;
import com.velbevo.xfb.R;
import com.velbevo.xfb.URLManager;
import com.velbevo.xfb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// The notices, one line each
public class MessageActivity extends BaseActivity {

    private ListView mList;

    @Override
    public int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void init() {
        mList = findViewById(R.id.message_list);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTipDialog.show();
        OkGo.<String>post(URLManager.MessageUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Dismissed first, so the dialog closes on every reply path, including a failed
                // parse.
                mTipDialog.dismiss();
                LogUtils.d(s);
                try {
                    MessageBean bean = new Gson().fromJson(s, MessageBean.class);
                    if (!"0000".equals(bean.getCode())) {
                        ToastUtil.ToastShort(context, bean.getMsg());
                        return;
                    }
                    List<String> lines = new ArrayList<>();
                    // A null response list is treated as no notices, giving an empty list rather
                    // than an exception.
                    if (bean.getResponse() != null) {
                        for (MessageBean.ResponseBean item : bean.getResponse()) {
                            lines.add(item.getContent());
                        }
                    }
                    // Set just before the adapter, so an empty lines list shows message_empty in
                    // place of the list.
                    mList.setEmptyView(findViewById(R.id.message_empty));
                    mList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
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
}
