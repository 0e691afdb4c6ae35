/*
 * Lets the user pick a province, hands off to CityListActivity, then passes the combined province,
 * city and county choice back to its own caller. onCreate sets the layout, injects the annotated
 * views and the back click through xUtils, then calls initView. initView installs the item
 * listener and requests the province list. The response goes to the inherited handleResponse with
 * the request type. processBusinessWork turns response.list into provinceResponseDTOList, which
 * both the adapter and the item-click handler index by position.
 */
package com.velbevo.xfb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velbevo.xfb.Bean.ProvinceResponseDTO;
import com.velbevo.xfb.R;
import com.velbevo.xfb.URLManager;
import com.velbevo.xfb.adapter.ProVinceAdapter;
import com.velbevo.xfb.utils.FastJsonUtils;
import com.velbevo.xfb.utils.XutilsHttp;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceListActivity extends BaseJoinActivity {

    private List<ProvinceResponseDTO> provinceResponseDTOList;

    private String TAG = this.getClass().getSimpleName();
    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(com.velbevo.xyf.R.id.top_title)
    TextView top_title;

    private ProVinceAdapter proVinceAdapter;
    /**
     * province and provinceId record the row clicked last; they are read back when the city screen
     * returns, so they are set before startActivityForResult.
     */
    private String province;
    private String provinceId;

    @OnClick({com.velbevo.xyf.R.id.top_back})
    private void toBack(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_list);
        // Injection must precede initView, which uses top_title and listView.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        top_title.setText("选择省份");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position indexes provinceResponseDTOList directly, which is the same
                // list the adapter was built from.
                province = provinceResponseDTOList.get(position).getProvinceName();
                provinceId = provinceResponseDTOList.get(position).getProvinceCode();
                Intent intent = new Intent(ProvinceListActivity.this,CityListActivity.class);
                intent.putExtra("proCode", provinceResponseDTOList.get(position).getProvinceCode());
                startActivityForResult(intent, URLManager.REQUEST_FROM_CITY);
            }
        });
        try {
            // Type 0 is passed through unchanged to handleResponse on success.
            requestData(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and a city pick that did not return RESULT_OK, are ignored,
        // and this screen stays open.
        if (requestCode != URLManager.REQUEST_FROM_CITY || resultCode != RESULT_OK) {
            return;
        }
        // Only extras the city screen actually set are copied, so absent county or city keys stay
        // absent in the reply. The province fields are always added from the saved click.
        Intent intent = new Intent();
        if (data.getStringExtra("county") != null)
            intent.putExtra("county", data.getStringExtra("county"));
        if (data.getStringExtra("countyId") != null)
            intent.putExtra("countyId", data.getStringExtra("countyId"));
        if (data.getStringExtra("city") != null)
            intent.putExtra("city", data.getStringExtra("city"));
        if (data.getStringExtra("cityID") != null)
            intent.putExtra("cityID", data.getStringExtra("cityID"));

        intent.putExtra("provinceId",provinceId);
        intent.putExtra("province",province);

        // Returning RESULT_OK and finishing means a completed city choice closes this screen too,
        // handing the full selection to whoever opened it.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void requestData(final int type, String... params) throws IOException {
        // The dialog shown here is dismissed in both the success and failure callbacks.
        getTipDialog().show();
        RequestParams requestParams = new RequestParams();

        // Posts with no parameters and reports any connection failure with an error toast.
        XutilsHttp.post(requestParams, "http://203.0.113.10:19022/app_ylmerc/tsysprovince/findMercJoinList.action", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                getTipDialog().dismiss();
                handleResponse(ProvinceListActivity.this, responseInfo, type);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                getTipDialog().dismiss();
                Toasty.error(ProvinceListActivity.this, "服务器连接异常，请稍候再试").show();
            }
        });
    }

    @Override
    public void processBusinessWork(Activity mactivity, JSONObject jsonMember, int type, String... params) throws IOException, JSONException {
        // Expects response.list in the JSON; a missing key throws JSONException to the caller
        // before the list or adapter is replaced.
        JSONArray list = jsonMember.getJSONObject("response").getJSONArray("list");
        provinceResponseDTOList = FastJsonUtils.getList(list.toString(), ProvinceResponseDTO.class);
        proVinceAdapter = new ProVinceAdapter(this, provinceResponseDTOList);
        listView.setAdapter(proVinceAdapter);
    }

    @Override
    public boolean filter() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog getDialog() {
        return null;
    }
}
