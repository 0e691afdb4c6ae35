/*
 * Shows a merchant's currently selected fee option and the list of available fee options from a
 * server, and lets the user cancel the current selection. Each request is a JSON map encoded with
 * Des3Util and sent as the "requestData" parameter. Each reply carries an encoded "responseData"
 * string, which is decoded and checked for code "0000". getFeeList is the single reload path,
 * called from init, swipe-to-refresh, a successful cancel and FeeAdapter's update callback.
 * isShowDialog decides whether the next reload shows the progress dialog, and selectNum, filled by
 * a successful load, is what the cancel request sends.
 */
package com.velbevo.xfb.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.velbevo.hcpay.app.BaseActivity
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.BusinessFeeBean
import com.velbevo.xfb.R
import com.velbevo.xfb.adapter.FeeAdapter
import com.velbevo.xfb.utils.Des3Util
import com.velbevo.xfb.utils.ToastUtil

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * Implements FeeAdapter.OnUpdateListener so the list adapter can ask this screen to reload.
 */
class BusinessFeeActivity : BaseActivity(), FeeAdapter.OnUpdateListener {
    /**
     * Adapter callback: reloads the list with the progress dialog suppressed.
     */
    override fun onClick() {
        isShowDialog = false
        getFeeList()
    }

    /**
     * One-shot flag: callers set it false just before calling getFeeList, and getFeeList sets it
     * back to true at its end, so only that one call skips the dialog.
     */
    var isShowDialog = true
    override fun init() {
        findViewById<TextView>(R.id.top_title).text = "优选费率"
        findViewById<LinearLayout>(R.id.top_back).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.top_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.top_left).text = "首页"
        // Cancel button: sends the stored selectNum with the agent and merchant numbers. On code
        // "0000" it shows the server message and reloads quietly; on any other code it only shows
        // the message.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mTipDialog.show()
                var map = HashMap<String, String>()
                // Precondition: selectNum is lateinit and is set only when a list response
                // contains a selected entry, so reading it before that throws
                // UninitializedPropertyAccessException.
                map["selectNum"] = selectNum
                map["agentNum"] = BaseApplication.getInstance().get("agentNum", "")
                map["mercNum"] = BaseApplication.getInstance().get("business_number", "")
                var jsonstr = Gson().toJson(map)
                LogUtils.d(jsonstr)
                OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/pmsOptimizationFee/cancelChooseFee.action").params("requestData", Des3Util.encode(jsonstr)).execute(object : StringCallback() {
                    override fun onSuccess(s: String?, call: Call?, response: Response?) {
                        mTipDialog.dismiss()
                        try {
                            // Unwraps the reply envelope; a missing key, a bad decode or malformed
                            // JSON all land in the catch below, which shows a generic toast.
                            var responseData = JSONObject(s).getString("responseData")
                            var responseDataStr = Des3Util.decode(responseData)
                            LogUtils.d(responseDataStr)
                            var responseJson = JSONObject(responseDataStr)
                            var code = responseJson.getString("code")
                            if (code == "0000") {
                                ToastUtil.ToastCenter(context, responseJson.getString("msg"))
                                isShowDialog = false
                                getFeeList()
                            } else {
                                ToastUtil.ToastCenter(context, responseJson.getString("msg"))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(context, "数据异常")
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        mTipDialog.dismiss()
                        ToastUtil.ToastCenter(context, "服务器异常")
                    }

                })
            }

        })
        // Nested scrolling is off so the list scrolls with its parent, and up to 100 offscreen
        // item views are kept cached.
        findViewById<RecyclerView>(R.id.fee_list).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.fee_list).setItemViewCacheSize(100)
        // The first load shows the dialog because isShowDialog starts as true.
        getFeeList()
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setColorSchemeResources(R.color.title)
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isShowDialog = false
                getFeeList()
            }

        })
    }

    /**
     * Holds the selectNum of the first selected entry from the latest successful load; it is read
     * by the cancel request.
     */
    lateinit var selectNum: String

    /**
     * Posts the merchant number and redraws the selected-fee card and the option list from the
     * decoded BusinessFeeBean.
     */
    fun getFeeList() {
        if (isShowDialog)
            mTipDialog.show()
        var map = HashMap<String, String>()
        map["mercNum"] = BaseApplication.getInstance().get("business_number", "")
        var jsonstr = Gson().toJson(map)
        LogUtils.d(jsonstr)
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/pmsOptimizationFee/getOptimizationFeeList.action").params("requestData", Des3Util.encode(jsonstr)).execute(object : StringCallback() {
            // The dialog and the refresh spinner are cleared before the code check, so they stop
            // even when the server reports an error.
            override fun onSuccess(s: String, call: Call?, response: Response?) {
                mTipDialog.dismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                LogUtils.d(s)
                try {
                    var responseData = JSONObject(s).getString("responseData")
                    var responseDataStr = Des3Util.decode(responseData)
                    LogUtils.d(responseDataStr)
                    var responseJson = JSONObject(responseDataStr)
                    var code = responseJson.getString("code")
                    if (code != "0000") {
                        ToastUtil.ToastCenter(context, responseJson.getString("msg"))
                    } else {
                        var data = Gson().fromJson(responseDataStr, BusinessFeeBean::class.java)
                        try {
                            // A null or empty selected list shows tv_none and hides the ll_focused
                            // card; otherwise only element 0 is displayed, even if the list has
                            // more entries.
                            if (data.response.optimizationFeeLSelected != null) {
                                if (data.response.optimizationFeeLSelected.isEmpty()) {
                                    findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.ll_focused).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.tv_none).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.ll_focused).visibility = View.VISIBLE
                                    var list = data.response.optimizationFeeLSelected
                                    var bean = list.get(0)
                                    findViewById<TextView>(R.id.fee_title).text = bean.selectName
                                    Glide.with(context).load(bean.logoUrl).placeholder(R.drawable.ic_launcher).into(findViewById<ImageView>(R.id.iv_icon))
                                    selectNum = bean.selectNum
                                    // Two font spans give a label and a value in different
                                    // colours; for example, a t0DebitCardFee of "0.38" ends with
                                    // "0.38%" in the second colour.
                                    findViewById<TextView>(R.id.t0DebitCardFee).text = Html.fromHtml("<font color=\"#363636\">T0 借记卡费率 </font>" +
                                            "<font color=\"#6f7cff\">${bean.t0DebitCardFee}%</font>")
                                    findViewById<TextView>(R.id.t0CreditCardFee).text = Html.fromHtml("<font color=\"#363636\">T0 贷记卡费率 </font>" +
                                            "<font color=\"#6f7cff\">${bean.t0CreditCardFee}%</font>")

                                }
                            } else {
                                findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.ll_focused).visibility = View.GONE
                            }
                            // optimizationFeeList has no null check, so a null list throws here
                            // and the inner catch shows the data-error toast.
                            if (data.response.optimizationFeeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_none).visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_none).visibility = View.GONE
                                // Every successful load builds a new layout manager and adapter
                                // and replaces the previous ones instead of updating them.
                                findViewById<RecyclerView>(R.id.fee_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                var adapter = FeeAdapter(context, data.response.optimizationFeeList)
                                // Registers this activity so the adapter's update events reach
                                // onClick, which reloads.
                                adapter.setOnUpdateListener(this@BusinessFeeActivity)
                                findViewById<RecyclerView>(R.id.fee_list).adapter = adapter

                            }
                        } catch (e: Exception) {
                            ToastUtil.ToastShort(context, "数据异常")
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.ToastShort(context, "数据异常")
                }
            }

            // Network or HTTP failure: stops the spinner and passes the dialog to showErrorInfo. A
            // null exception makes e!! throw, and that exception is swallowed.
            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                try {
                    showErrorInfo(e!!, mTipDialog)
                } catch (e: Exception) {

                }
            }
        })
        // Runs right after the request is queued and before its reply arrives, so the reset
        // affects the next call, not this one's callbacks.
        isShowDialog = true
    }


    /**
     * Supplies the layout resource id for this screen.
     */
    override fun initLayout(): Int {
        return R.layout.activity_business_fee
    }
}
