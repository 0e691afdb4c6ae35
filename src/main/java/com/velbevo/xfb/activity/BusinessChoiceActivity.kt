/*
 * Lets a merchant search resource pools by province, city, district, industry type and typed text,
 * pick one as its default, or cancel the current default. Province, city, district and industry
 * pickers each post a request with OkGo, show the returned names in a QMUI bottom sheet, and store
 * the chosen code in a shared field. getSearchResourcePool sends all of those fields together and
 * puts a PoolAdapter on the list. Tapping a row reaches onItemClick, which sets the default and
 * then refreshes the followed panel through getFocused. init wires the views, starts the initial
 * requests and fills province and city from values kept in BaseApplication; most requests show the
 * shared mTipDialog and dismiss it in their callbacks.
 */
package com.velbevo.xfb.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.velbevo.hcpay.app.BaseActivity
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.AreaBean
import com.velbevo.xfb.Bean.FocusBean
import com.velbevo.xfb.Bean.MccBean
import com.velbevo.xfb.Bean.OrderBean
import com.velbevo.xfb.Bean.OrderCityBean
import com.velbevo.xfb.Bean.OrderProvinceBean
import com.velbevo.xfb.Bean.PoolBean
import com.velbevo.xfb.R
import com.velbevo.xfb.adapter.FocusAdapter
import com.velbevo.xfb.adapter.PoolAdapter
import com.velbevo.xfb.utils.ToastUtil

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * One instance acts as the click listener, as the item listener for both FocusAdapter and
 * PoolAdapter, and as the layout listener, so every callback lands on the methods below and shares
 * the code fields.
 */
class BusinessChoiceActivity : BaseActivity(),View.OnClickListener ,FocusAdapter.ItemClickListener,PoolAdapter.ItemClickListener,ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Runs on each layout pass of the view tree while registered. Together with the dismissals in
     * the request callbacks, it hides the loading dialogs started in init.
     */
    override fun onGlobalLayout() {
        val list = findViewById<RecyclerView>(R.id.order_list)
            // Nothing happens until order_list has a nonzero height, for example once an adapter
            // has filled it. The listener then unregisters itself, so the dialogs are closed by
            // this path only once.
            if (list.height !=0){
                list.viewTreeObserver.removeOnGlobalLayoutListener(this)
                closeProgressDialog()
                mTipDialog.dismiss()
            }
    }

    /**
     * FocusAdapter and PoolAdapter share this signature, so a tap in either list comes here with
     * the row's id and name; the name is not used.
     */
    override fun onItemClick(id: String, name: String) {
        // An empty id is rejected with a toast before any request is sent.
        if (id.isEmpty()){
            ToastUtil.ToastShort(getContext(),"资源池编号为空")
            return
        }
        mTipDialog.show()
        // mercNum comes from the "business_number" value stored in BaseApplication, with an empty
        // string if it is absent; bussId is the tapped row's id.
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/setDefaultMerchant.action")
                .params("mercNum",BaseApplication.getInstance().get("business_number",""))
                .params("bussId",id)
                .execute(object :StringCallback(){
                    override fun onSuccess(s: String, call: Call?, response: Response?) {
                        mTipDialog.dismiss()
                        LogUtils.d("关注结果" + s)
                        // A body that is not JSON shows a toast and ends the callback early, so
                        // the followed panel is left as it was.
                        val json = try {
                            JSONObject(s)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(getContext(), "数据异常")
                            return
                        }
                        // "0000" in flag means success. getFocused then reloads the followed panel
                        // so it shows the new default; any other flag value is shown to the user
                        // as the toast text.
                        if (json.getString("flag") == "0000"){
                            getFocused()
                            ToastUtil.ToastShort(getContext(),"已关注")
                        }else{
                            ToastUtil.ToastShort(getContext(), json.getString("flag"))
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                    }

                })
    }

    /**
     * Assigned only when a province response succeeds. The bottom sheet's click handler indexes it
     * by the tapped position, so it must hold the same list the sheet was built from.
     */
    lateinit var provinceList: List<OrderProvinceBean.ResponseBean>

    /**
     * Each code is an empty string until the user picks a value or init fills it. getCity and
     * getArea refuse to run while their parent code is empty, and getSearchResourcePool sends
     * whatever the fields hold at that moment, empty ones included.
     */
    var provinceCode: String = ""
    var areaCode: String = ""
    var cityCode: String = ""
    var mccCode: String = ""
    /**
     * The trimmed search box text, overwritten on every search.
     */
    private var mccNum: String = ""
    private var directPoolNum: String = ""

    /**
     * Dispatches taps on the views that init registers with this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_back -> finish()
            // A new province makes the old city and district invalid, so their codes and labels
            // are cleared first. provinceCode itself changes only when an item is picked in the
            // province sheet.
            R.id.tV_province -> {
                cityCode = ""
                findViewById<TextView>(R.id.tV_city).text = ""
                areaCode = ""
                findViewById<TextView>(R.id.tv_area).text = ""
                getProvince()
            }
            // Cancels the merchant's current default. On a success response, the followed panel is
            // hidden and the empty notice is shown.
            R.id.tv_cancel -> {
                mTipDialog.show()
                OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/cancelDefaultMerchant.action")
                        .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                        .params("telephone","android")
                        .execute(object :StringCallback(){
                            override fun onSuccess(s: String, call: Call, response: Response) {
                                LogUtils.d(s)
                                mTipDialog.dismiss()
                                // Success is detected by "0000" appearing anywhere in the raw
                                // body, not by reading a parsed field.
                                if (s.contains("0000")){
                                    ToastUtil.ToastShort(getContext(),"已取消")
                                    findViewById<RelativeLayout>(R.id.ll_focused).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
                                }else{
                                    ToastUtil.ToastShort(getContext(),"取消失败")
                                }
                            }

                            override fun onError(call: Call?, response: Response?, e: Exception?) {
                                super.onError(call, response, e)
                                showErrorInfo(e!!, mTipDialog)
                            }

                        })
            }R.id.tv_mcc -> {
                getMcc()
            }
            // A new city only clears the district; the province stays.
            R.id.tV_city -> {
                areaCode = ""
                findViewById<TextView>(R.id.tv_area).text = ""
                getCity()
            }
            R.id.tv_area ->
                getArea()
            // Opens the fee screen; nothing else on this screen changes.
            R.id.ll_fee->
                startActivity(Intent(getContext(),BusinessFeeActivity::class.java))
        }
    }

    /**
     * Loads the industry types into a bottom sheet. Picking one stores mccCode and its label. It
     * searches at once only when a province is already chosen; otherwise the code waits for the
     * next search.
     */
    private fun getMcc() {
        mTipDialog.show()
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/mcc.action")
                .params("telephone","android")
                .execute(object :StringCallback(){
                    override fun onSuccess(s: String, call: Call?, response: Response?) {
                        mTipDialog.dismiss()
                        LogUtils.d(s)
                        val bean = try {
                            Gson().fromJson(s, MccBean::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(getContext(), "数据异常")
                            return
                        }
                        // "0000" is the success code; any other code shows the server's msg.
                        if (bean.code =="0000"){
                            val response = bean.response
                            if (!response.isEmpty()){
                                var builder = QMUIBottomSheet.BottomListSheetBuilder(getContext())
                                // Items are added in response order, so the sheet's position
                                // indexes the response directly.
                                for (i: Int in response.indices){
                                    builder.addItem(response[i].mccName)
                                }
                                builder.setOnSheetItemClickListener(object: QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                                    override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                                        dialog!!.dismiss()
                                        mccCode = response[position].mccCode
                                        findViewById<TextView>(R.id.tv_mcc).text = response[position].mccName
                                        // Example: with provinceCode still "", picking an industry
                                        // only updates mccCode and the label, and no request is
                                        // sent.
                                        if (provinceCode.isNotEmpty()) {
                                            getSearchResourcePool()
                                        }
                                    }
                                })
                                        .build().show()
                            }else{
                                ToastUtil.ToastShort(getContext(),"没有查询到行业类型")
                            }
                        }else{
                            ToastUtil.ToastShort(getContext(),bean.msg)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                    }

                })
    }

    /**
     * Asks for the resource pools tied to this merchant's location. It shows the returned province
     * and city names and fills the list with a FocusAdapter, whose taps also go to onItemClick.
     */
    private fun getDefaultValue() {
        mTipDialog.show()
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/locationResourcePool.action")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("telephone","android")
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        // The dismissal is wrapped so that a failure there cannot stop the parsing
                        // below.
                        try {
                            mTipDialog.dismiss()
                        }catch (e:Exception){

                        }
                        LogUtils.d(s)
                        try{
                            val bean = Gson().fromJson(s, OrderBean::class.java)
                            //显示默认省市
                            try{
                                findViewById<TextView>(R.id.tV_province).text = bean.province.provinceName
                            }catch (e:Exception){
                                findViewById<TextView>(R.id.tV_province).text = ""
                            }
                            try{
                                findViewById<TextView>(R.id.tV_city).text = bean.city.name
                            }catch (e:Exception){
                                findViewById<TextView>(R.id.tV_city).text = ""
                            }
                            // With an empty pool list the adapter is left as it was, and
                            // onGlobalLayout is then only reached if the list already has height.
                            if (!bean.resourcePool.isEmpty()){
                                // The adapter is built on a worker thread and attached through
                                // runOnUiThread, because Android views may only be changed on the
                                // UI thread.
                                Thread(Runnable {
                                    val orderAdapter = FocusAdapter(getContext(),bean.resourcePool,bean.province,bean.city)
                                    orderAdapter.mItemClickListener = this@BusinessChoiceActivity
                                    runOnUiThread({
                                        findViewById<RecyclerView>(R.id.order_list).adapter = orderAdapter
                                    })
                                }).start()
                            }
                        }catch (e:Exception){
                            // Any failure while parsing or filling the screen closes both dialogs
                            // here, because no adapter is set on this path to trigger
                            // onGlobalLayout.
                            e.printStackTrace()
                            ToastUtil.ToastShort(getContext(),"获取默认资源池失败")
                            closeProgressDialog()
                            mTipDialog.dismiss()
                        }
                    }

                    // Both dialogs are closed because onGlobalLayout will not run for a failed
                    // load.
                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                        closeProgressDialog()
                    }

                })

    }

    /**
     * Needs a city code first. Picking a district stores areaCode and its label, then searches at
     * once using the current province, city and industry codes.
     */
    private fun getArea() {
        if (cityCode.isEmpty()) {
            ToastUtil.ToastShort(getContext(), "请先选择城市")
            return
        }
        mTipDialog.show()
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/area.action")
                .params("telephone", "android")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("cityCode", cityCode)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call?, response: Response?) {
                        mTipDialog.dismiss()
                        LogUtils.d(s)
                        val bean = try {
                            Gson().fromJson(s, AreaBean::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(getContext(), "数据异常")
                            return
                        }
                        if (bean.code == "0000") {
                            val response = bean.response
                            // An empty list only shows a toast; no sheet opens and areaCode keeps
                            // its old value.
                            if (response.isEmpty()) {
                                ToastUtil.ToastShort(getContext(), "没有查询到数据")
                            } else {
                                var builder = QMUIBottomSheet.BottomListSheetBuilder(getContext());
                                for (i: Int in response.indices) {
                                    builder.addItem(response[i].area)
                                }
                                builder.setOnSheetItemClickListener (object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener{
                                    override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                                        dialog!!.dismiss()
                                        areaCode = response[position].areaCode
                                        findViewById<TextView>(R.id.tv_area).text = response[position].area
                                        LogUtils.d("区编码--" + response[position].citycode)
                                        getSearchResourcePool()
                                    }
                                })
                                        .build()
                                        .show()
                            }
                        } else {
                            ToastUtil.ToastShort(getContext(), bean.msg)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                    }
                })
    }

    /**
     * Needs a province code first. Picking a city stores cityCode and its label and searches at
     * once; the district was already cleared by the click on the city label.
     */
    private fun getCity() {
        if (provinceCode.isEmpty()) {
            ToastUtil.ToastShort(getContext(), "请先选择省份")
            return
        }
        mTipDialog.show()
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/city.action")
                .params("telephone", "android")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("province", provinceCode)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call?, response: Response?) {
                        mTipDialog.dismiss()
                        LogUtils.d(s)
                        val bean = try {
                            Gson().fromJson(s, OrderCityBean::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(getContext(), "数据异常")
                            return
                        }
                        if (bean.code == "0000") {
                            val response = bean.response
                            if (response.isEmpty()) {
                                ToastUtil.ToastShort(getContext(), "没有查询到数据")
                            } else {
                                var builder = QMUIBottomSheet.BottomListSheetBuilder(getContext());
                                for (i: Int in response.indices) {
                                    builder.addItem(response[i].name)
                                }
                                builder.setOnSheetItemClickListener (object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener{
                                    override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                                        dialog!!.dismiss()
                                        cityCode = response[position].cityCode
                                        findViewById<TextView>(R.id.tV_city).text = response[position].name
                                        LogUtils.d("市编码--" + response[position].cityCode)
                                        getSearchResourcePool()
                                    }
                                })
                                        .build()
                                        .show()
                            }
                        } else {
                            ToastUtil.ToastShort(getContext(), bean.msg)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                    }
                })
    }

    /**
     * Loads all provinces into provinceList and a bottom sheet. Picking one stores provinceCode
     * and its label but does not search. The next city, district or industry pick, or the search
     * key, sends it.
     */
    private fun getProvince() {
        mTipDialog.show()
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/province.action")
                .params("telephone", "android")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String?, call: Call?, response: Response?) {
                        mTipDialog.dismiss()
                        LogUtils.d(s)
                        val bean = try {
                            Gson().fromJson(s, OrderProvinceBean::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(getContext(), "数据异常")
                            return
                        }
                        if (bean.code == "0000") {
                            provinceList = bean.response
                            if (provinceList.isEmpty()) {
                                ToastUtil.ToastShort(getContext(), "没有查询到数据")
                            } else {
                                var builder = QMUIBottomSheet.BottomListSheetBuilder(getContext())
                                for (i: Int in provinceList.indices) {
                                    builder.addItem(provinceList[i].provinceName)
                                }
                                builder.setOnSheetItemClickListener (object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener{
                                    override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                                        dialog!!.dismiss()
                                        provinceCode = provinceList[position].provinceCode
                                        findViewById<TextView>(R.id.tV_province).text = provinceList[position].provinceName
                                        LogUtils.d("省编码--" + provinceList[position].provinceCode)
                                    }
                                })
                                        .build()
                                        .show()
                            }
                        } else {
                            ToastUtil.ToastShort(getContext(), bean.msg)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                    }
                })
    }

    /**
     * Reads the search box at call time, so the typed text is combined with the codes held in the
     * fields. It is called after picking a city, a district or an industry (the last only with a
     * province set) and from the keyboard search action.
     */
    fun getSearchResourcePool() {
        mTipDialog.show()
        val s = findViewById<EditText>(R.id.et_search).text.toString()
        mccNum = s.trim()
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/resourcePool.action")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("provinceCode", provinceCode)
                .params("cityCode", cityCode)
                .params("areaCode", areaCode)
                .params("mccCode", mccCode)
                .params("mccNum",mccNum)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call?, response: Response?) {
                        // The dismissal is wrapped so that a failure there cannot block updating
                        // the list.
                        try {
                            mTipDialog.dismiss()
                        } catch (e: Exception) {
                        }
                        LogUtils.d(s)
                        val bean = try {
                            Gson().fromJson(s, PoolBean::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(getContext(), "数据异常")
                            return
                        }
                        if (bean.code == "0000") {
                            // An empty result hides the list and returns, so the previous adapter
                            // stays attached but cannot be seen.
                            if (bean.response.isEmpty()) {
                                findViewById<RecyclerView>(R.id.order_list).visibility = View.GONE
                                ToastUtil.ToastCenter(getContext(),"未查询到商户")
                                return
                            }
                            // The list is made visible again because an earlier empty result may
                            // have hidden it.
                            findViewById<RecyclerView>(R.id.order_list).visibility = View.VISIBLE
                            val adapter = PoolAdapter(getContext(), bean.response)
                            // Rows in the new adapter report taps to onItemClick, the same as
                            // FocusAdapter rows.
                            adapter.mItemClickListener = this@BusinessChoiceActivity
                            findViewById<RecyclerView>(R.id.order_list).adapter = adapter
                        } else {
                            ToastUtil.ToastShort(getContext(), bean.msg)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                    }
                })
    }

    /**
     * Steps run in order: title text, then click listeners, list layout manager and search box
     * handlers, then the requests, and last the stored values. getFocused and getDefaultValue are
     * asynchronous, so the province and city fields are filled below before their responses
     * arrive.
     */
    override fun init() {
        findViewById<TextView>(R.id.top_left).text = resource.getString(R.string.main)
        findViewById<TextView>(R.id.top_title).text = resource.getString(R.string.choice_business)

        // Starts the progress dialog that the getDefaultValue callbacks and onGlobalLayout later
        // close.
        initProgress()

        findViewById<LinearLayout>(R.id.top_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tV_province).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tV_city).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_area).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mcc).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fee).setOnClickListener(this)

        // order_list needs a vertical LinearLayoutManager before any adapter can show rows.
        findViewById<RecyclerView>(R.id.order_list).layoutManager =
                LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)

        // Clears the search text and hides the clear icon. The text watcher below would also hide
        // it, since the text becomes empty.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.et_search).setText("")
                findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            }

        })
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Shows the clear icon only while the box holds text: one character shows it, deleting
            // back to zero hides it.
            override fun afterTextChanged(s: Editable?) {
              if (s!!.isNotEmpty()){
                  findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
              }else{
                  findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
              }

            }

        })
        // Only the keyboard search action starts a query, and typing alone never sends one.
        // Returning false lets the default editor handling continue.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    getSearchResourcePool()
                }
                return false
            }

        })
        getFocused()

        getDefaultValue()

        // Registered after getDefaultValue starts, so the first nonzero list height after loading
        // closes the dialogs.
        findViewById<RecyclerView>(R.id.order_list).viewTreeObserver.addOnGlobalLayoutListener(this)

        // The province and city labels start from the stored "bankpro" and "bankcity" values,
        // shown until getDefaultValue replaces them.
        try{
            findViewById<TextView>(R.id.tV_province).text = BaseApplication.getInstance().get("bankpro","")
        }catch (e:Exception){
            findViewById<TextView>(R.id.tV_province).text = ""
        }
        try{
            findViewById<TextView>(R.id.tV_city).text = BaseApplication.getInstance().get("bankcity","")
        }catch (e:Exception){
            findViewById<TextView>(R.id.tV_city).text = ""
        }

        // The stored "provinceCity" value is split on "-". Example: "11-1101" gives provinceCode
        // "11" and cityCode "1101". An empty stored value gives one empty part, so provinceCode
        // becomes "" and reading the second part throws, which is caught with cityCode left
        // unchanged.
        try{
            val s = BaseApplication.getInstance().get("provinceCity","")
            val split = s.split("-")
            provinceCode = split[0]
            cityCode = split[1]
        }catch (e:Exception){

        }
    }

    /**
     * Loads the merchant's current default without showing a dialog of its own; it is called from
     * init and after a successful follow.
     */
    private fun getFocused(){
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/customBilling/searchDefaultBus.action")
                .params("mercNum",BaseApplication.getInstance().get("business_number",""))
                .execute(object :StringCallback(){
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        LogUtils.d("已关注商户 "+s)
                        // The branch depends on whether the raw body contains the text "code". A
                        // coded reply of "0000" means there is no default, so the panel is hidden
                        // and the empty notice is shown. Any other code leaves both views
                        // unchanged.
                        val hasCode:Boolean = s.contains("code")
                        if (hasCode){
                            val json = try {
                                JSONObject(s)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtil.ToastShort(getContext(), "数据异常")
                                return
                            }
                            if (json.getString("code") == "0000"){
                                findViewById<RelativeLayout>(R.id.ll_focused).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
                            }
                        }else{
                            // A body without "code" is treated as a FocusBean carrying the
                            // followed merchant, so the panel is shown before it is filled.
                            findViewById<RelativeLayout>(R.id.ll_focused).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_none).visibility = View.GONE
                            val bean = try {
                                Gson().fromJson(s,FocusBean::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtil.ToastShort(getContext(), "数据异常")
                                return
                            }
                            val searchDefault = bean.searchDefault
                            findViewById<TextView>(R.id.business_name).text = ""+searchDefault.businessName

                            // Province and city are joined with a space, and the two lines below
                            // wrap the count and amount in their label text.
                            findViewById<TextView>(R.id.pc).text = searchDefault.provinceName+" "+searchDefault.cityName
                            findViewById<TextView>(R.id.count).text = "交易笔数："+searchDefault.countNumber+" 笔"
                            findViewById<TextView>(R.id.money).text = "交易额："+searchDefault.totalTransactionVolume+" 元"
                        }
                    }

                    // On a network error the screen falls back to the no-default state.
                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                        findViewById<RelativeLayout>(R.id.ll_focused).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
                    }
                })
    }
    /**
     * Returns the layout resource used for this screen.
     */
    override fun initLayout(): Int {
        return R.layout.activity_business_choice
    }
}
