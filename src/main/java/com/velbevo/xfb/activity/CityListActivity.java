/*
 * Lets the user pick a city in the province passed in the "proCode" intent extra, then pick a
 * county if the city has any, and returns the choice as the activity result. initView reads the
 * province code, wires the city list click and asks for the cities. requestData posts a JSON body
 * and passes each successful reply, tagged with its type code, to handleResponse.
 * processBusinessWork, keyed by the same codes, fills the city list or decides between the county
 * dialog and an immediate result. The fields city and cityID are set by a city click and carry
 * into the later county step and both result intents.
 */
package com.velbevo.xfb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velbevo.xfb.Bean.BaseRequestBean;
import com.velbevo.xfb.Bean.CityRequestDTO;
import com.velbevo.xfb.Bean.CityResponseDTO;
import com.velbevo.xfb.Bean.CountyResponseBean;
import com.velbevo.xfb.R;
import com.velbevo.xfb.adapter.CityAdapter;
import com.velbevo.xfb.adapter.CountyAdapter;
import com.velbevo.xfb.utils.FastJsonUtils;
import com.velbevo.xfb.utils.XutilsHttp;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseJoinActivity{
	@ViewInject(R.id.listView)
	ListView listView;
	private CityAdapter cityAdapter;
	@ViewInject(com.velbevo.xyf.R.id.top_title)
	TextView top_title;
	/**
	 * Filled from the GET_CITY reply and handed to the adapter, so a list position indexes the
	 * same entry the user tapped.
	 */
	private List<CityResponseDTO> cityResponseDTOList;
	private String proCode;
	/**
	 * Set by a city click and read both in the county request and in each result intent, so they
	 * must be set before GET_COUNTY is sent.
	 */
	private String city;
	private String cityID;
	private String TAG=getClass().getSimpleName();
    /**
     * Request type codes that travel through the HTTP callback so processBusinessWork knows which
     * reply it is parsing.
     */
    private int  GET_CITY=0,GET_COUNTY=1;
	/**
	 * Filled from the GET_COUNTY reply; the county dialog indexes it by the clicked position.
	 */
	private List<CountyResponseBean> countyResponseBeanList;
	private CountyAdapter countyAdapter;
	private String county;
    private String countyId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
        ViewUtils.inject(this);
		initView();
	}
	@Override
	public void initView() {
		// Sent as the province code in the GET_CITY request, and is null if the caller set no
		// "proCode" extra.
		proCode=getIntent().getStringExtra("proCode");
		
		top_title.setText("选择城市");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Clicks only arrive once the adapter is set in processBusinessWork, so the list
                // is non-null here.
                city=cityResponseDTOList.get(position).getName();
                cityID=cityResponseDTOList.get(position).getCityCode();
                try {
					// requestData reads cityID from the field, so the assignment above must come
					// first.
					requestData(GET_COUNTY);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	});

		try {
			requestData(GET_CITY);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@OnClick(com.velbevo.xyf.R.id.top_back)
	private void toBack(View view){
		finish();
	}

	@Override
	public void requestData(final int type,String... s) throws IOException {
		// The tip dialog is dismissed in both onSuccess and onFailure, so it stays up only for the
		// request.
		getTipDialog().show();
		String  url = null;
		BaseRequestBean baseRequestBean=null;
		if(type ==GET_CITY) {
			CityRequestDTO dto = new CityRequestDTO();
			dto.setProvinceCode(proCode);
			baseRequestBean = new BaseRequestBean(dto);
			url = "http://203.0.113.10:19022/app_ylmerc/tsyscity/findByProvinceOne.action";
		}else if(type ==GET_COUNTY) {
            CityRequestDTO dto = new CityRequestDTO();
            // The county request carries only the chosen city code, in the citynum field.
            dto.setCitynum(cityID);
            baseRequestBean = new BaseRequestBean(dto);
			url = "http://203.0.113.10:19022/app_ylmerc/tsyscitycode/findByCityCode.action";
        }
		String toJson = FastJsonUtils.toJson(baseRequestBean);

		RequestParams entity = new RequestParams();
		// The whole bean goes as one form field named "requestData" holding the JSON string.
		entity.addBodyParameter("requestData", toJson);
		XutilsHttp.post(entity, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d(responseInfo.result);
				getTipDialog().dismiss();
				// type is final so the callback can pass along which request this reply answers.
				handleResponse(CityListActivity.this,responseInfo,type);
			}

			@Override
			public void onFailure(HttpException e, String s) {
                // On failure nothing changes, so the user can tap a city again to retry.
                Toasty.error(CityListActivity.this,"服务器连接异常，请稍候再试",Toast.LENGTH_SHORT).show();
                getTipDialog().dismiss();
			}

		});
	}

	@Override
	public void processBusinessWork(Activity aty, JSONObject returnjson, int type, String... params) throws IOException,JSONException{
		if(type == GET_CITY){
			// Both reply kinds carry their rows in response.list.
			JSONObject obj = returnjson.getJSONObject("response");
            cityResponseDTOList= FastJsonUtils.getList(obj.getJSONArray("list").toString(),CityResponseDTO.class);
            cityAdapter=new CityAdapter(this,cityResponseDTOList);
			listView.setAdapter(cityAdapter);
		}else if(type ==GET_COUNTY){
		    JSONObject obj = returnjson.getJSONObject("response");
            countyResponseBeanList =FastJsonUtils.getList(obj.getJSONArray("list").toString(),CountyResponseBean.class);
            LogUtils.d(obj.toString());
			// a city without counties is returned right away
			if(countyResponseBeanList!=null && countyResponseBeanList.size()>0) {
				showCountyDialog();
			}else{
				// With no counties, the result carries only the "city" and "cityID" extras.
				Intent intent=new Intent();
				intent.putExtra("city",city);
				intent.putExtra("cityID", cityID);
				setResult(RESULT_OK,intent);
				finish();
			}
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean filter() {
		return false;
	}

	@Override
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Shows the counties of the chosen city in a dialog built from select_dialog; a tap returns
	 * city and county together.
	 */
	public void showCountyDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(CityListActivity.this);
        View inflate = getLayoutInflater().inflate(R.layout.select_dialog, null);
        // This local listView belongs to the dialog layout and hides the activity's field of the
        // same name.
        final ListView listView= (ListView) inflate.findViewById(R.id.listView);
        builder.setTitle("选择县（区）");
        builder.setView(inflate);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        dialog.show();
        countyAdapter=new CountyAdapter(this,countyResponseBeanList);
        listView.setAdapter(countyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                county = countyResponseBeanList.get(position).getArea();
                // The county code comes from getCitycode and is returned as "countyId".
                countyId=countyResponseBeanList.get(position).getCitycode();
                Intent intent=new Intent();
                intent.putExtra("city",city);
                intent.putExtra("cityID", cityID);
                intent.putExtra("county", county);
                intent.putExtra("countyId", countyId);
                setResult(RESULT_OK,intent);
                // The dialog is dismissed before finish so it does not outlive the activity
                // window.
                dialog.dismiss();
                finish();
            }
        });
    }
}
