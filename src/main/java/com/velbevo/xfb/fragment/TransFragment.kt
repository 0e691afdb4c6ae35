/*
 * Shows a merchant's transaction summary and lets the user search transaction details by filter.
 * onActivityCreated builds the shared loading dialog and then raises isCreateView. The first time
 * the page becomes visible after that, setUserVisibleHint clears the flag and getTransData posts
 * the merchant number to fill today's, yesterday's and this month's figures and a horizontal
 * incentive list. init wires four pickers that only store choices in the filter fields, plus a
 * search button that sends those fields to fill the totals and the result list. Both requests show
 * mTipDialog and dismiss it in either callback.
 */
package com.velbevo.xfb.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.alibaba.fastjson.JSON
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.bigkoo.pickerview.TimePickerView
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.IncentiveBean
import com.velbevo.xfb.Bean.TransSearchBean
import com.velbevo.xfb.R
import com.velbevo.xfb.adapter.IncentiveAdapter
import com.velbevo.xfb.adapter.TransAdapter
import com.velbevo.xfb.base.BaseFragment
import com.velbevo.xfb.utils.ToastUtil
import kotlinx.android.synthetic.main.trans_fragment.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class TransFragment : BaseFragment() {
    // set once the activity is created; the summary is loaded the first time the page becomes visible
    private var isCreateView = false
    /**
     * Assigned only by getDialog. Because it is lateinit, any show() or dismiss() before
     * onActivityCreated has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mTipDialog: QMUITipDialog
    /**
     * Items are appended with addAll and never cleared, so each successful summary response adds
     * to the entries already held.
     */
    private var incentiveList = mutableListOf<IncentiveBean>()
    /**
     * Holds the chosen start date in yyyy-MM-dd form and is sent as senddate. It stays empty until
     * a date is picked, and an empty value is still sent.
     */
    var mStartData = ""
    /**
     * Sent as transWay with each search.
     */
    var mTransWay = ""
    /**
     * Holds the card type code "00" to "03" from the picker, or empty when the last option is
     * chosen. It is sent as cardType.
     */
    var mCardType = ""
    /**
     * Starts at the code that the status picker's first option sets. A search before any choice
     * therefore sends the same status as picking that option. The third option sets it to empty.
     */
    var mTransStatus = "0000"
    /**
     * The dialog is built before the flag is raised, so getTranData can never reach
     * mTipDialog.show() while the field is still unset.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getDialog()
        isCreateView = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Needs both visibility and a created activity. If the visible hint arrives before
        // onActivityCreated, nothing loads until a later visible hint. The flag is cleared before
        // the request, so later visibility changes do not reload the summary.
        if (isVisibleToUser && isCreateView) {
            isCreateView = false
            getTransData()
        }
    }

    /**
     * Fetches the summary once and writes it straight into the layout's views. It must run on a
     * created fragment, since it uses mTipDialog and the synthetic views.
     */
    private fun getTransData() {
        mTipDialog.show()
        // The merchant number comes from application storage under "business_number", with an
        // empty string as the default.
        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/merController/findMercTransInfo.action")
            .params("mercNum", BaseApplication.getInstance()["business_number", ""])
            .execute(object : StringCallback() {
                override fun onSuccess(s: String, call: Call, response: Response) {
                    LogUtils.d("TransFragment---$s")
                    mTipDialog.dismiss()
                    try {
                        val obj = JSONObject(s)
                        // Only the code "0000" counts as success. Any other code shows the
                        // server's "msg" text and leaves the views unchanged.
                        if (obj.getString("code") == "0000") {
                            val jsonObject = obj.getJSONObject("response")
                            // This inner catch handles a missing field or a failed list parse.
                            // Views set before the failure keep their new text, and the remaining
                            // ones keep their old text.
                            try {
                                today_money.text = jsonObject.getString("todayAmount")
                                today_count.text = jsonObject.getString("todayNumber")
                                yesterday_count.text = jsonObject.getString("yesterdayAmount")
                                month_money.text = jsonObject.getString("monthAmount")
                                // getString throws if "incentiveList" is absent, which lands in
                                // the inner catch. The list is hidden only when the key is present
                                // but empty.
                                val list = JSON.parseArray(jsonObject.getString("incentiveList"), IncentiveBean::class.java)
                                if (list.size > 0) {
                                    incentive_list.visibility = View.VISIBLE
                                    incentiveList.addAll(list)
                                    val manager = LinearLayoutManager(activity)
                                    manager.orientation = LinearLayoutManager.HORIZONTAL
                                    incentive_list.layoutManager = manager
                                    // The adapter is set only when context is non-null; otherwise
                                    // the list gets a null adapter and shows nothing.
                                    incentive_list.adapter =
                                        context?.let { IncentiveAdapter(it, incentiveList) }
                                    // Starts the strip at its last item; for example, three items
                                    // scroll to position 2. The size check above keeps this index
                                    // from being -1.
                                    incentive_list.scrollToPosition(incentiveList.size - 1)
                                } else
                                    incentive_list.visibility = View.GONE
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            ToastUtil.ToastShort(context, obj.getString("msg"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                // A network or HTTP failure dismisses the dialog and shows a fixed toast. The
                // summary views stay as they were.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    mTipDialog.dismiss()
                    ToastUtil.ToastShort(context, "查询交易出错")
                }
            })
    }

    /**
     * Sets up the result list and the click handlers. The pickers change only their labels and the
     * filter fields; nothing is sent until the search button is pressed.
     */
    override fun init() {
        trans_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        trans_list.isNestedScrollingEnabled = false
        tv_start_data.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A new date-only picker is built on each tap. Choosing a date updates both the
                // label and mStartData through getTime.
                val pvTimes = TimePickerView.Builder(context, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, view: View?) {
                        trans_list.isFocusable = false
                        val s = getTime(date)
                        tv_start_data.text = s
                        mStartData = s
                    }
                })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false)
                    .build()
                // The picker always opens on the current day, not on the previously chosen date.
                pvTimes.setDate(Calendar.getInstance())
                pvTimes.show()
            }
        })

        tv_status.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Item index maps to status: 0 gives "0000", 1 gives "1111" and 2 gives empty. Any
                // other index matches no branch, so the label and field stay unchanged.
                AlertView("交易状态", null, "取消", null, arrayOf("成功", "失败", "全部"), context, AlertView.Style.ActionSheet, object : OnItemClickListener {
                    override fun onItemClick(o: Any?, i: Int) {
                        when (i) {
                            0 -> {
                                tv_status.text = "成功"
                                mTransStatus = "0000"
                            }
                            1 -> {
                                tv_status.text = "失败"
                                mTransStatus = "1111"
                            }
                            2 -> {
                                tv_status.text = "全部"
                                mTransStatus = ""
                            }
                        }
                    }
                }).show()
            }
        })
        tv_way.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Both options leave mTransWay empty and differ only in the label shown.
                AlertView("交易方式", null, "取消", null, arrayOf("大POS", "全部"), context, AlertView.Style.ActionSheet, object : OnItemClickListener {
                    override fun onItemClick(any: Any, i: Int) {
                        when (i) {
                            0 -> {
                                tv_way.text = "大POS"
                                mTransWay = ""
                            }
                            1 -> {
                                tv_way.text = "全部"
                                mTransWay = ""
                            }
                        }
                    }
                }).show()
            }
        })
        tv_card_type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Indices 0 to 3 map in order to "00" to "03". Index 4 clears both the label and
                // the code, and other indices change nothing.
                AlertView("卡片类型", null, "取消", null, arrayOf("借记卡", "贷记卡", "准贷记卡", "预付费卡", "全部"), context, AlertView.Style.ActionSheet, object : OnItemClickListener {
                    override fun onItemClick(o: Any?, i: Int) {
                        when (i) {
                            0 -> {
                                tv_card_type.text = "借记卡"
                                mCardType = "00"
                            }
                            1 -> {
                                tv_card_type.text = "贷记卡"
                                mCardType = "01"
                            }
                            2 -> {
                                tv_card_type.text = "准贷记卡"
                                mCardType = "02"
                            }
                            3 -> {
                                tv_card_type.text = "预付费卡"
                                mCardType = "03"
                            }
                            4 -> {
                                tv_card_type.text = ""
                                mCardType = ""
                            }
                        }
                    }
                }).show()
            }
        })
        bt_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mTipDialog.show()
                // All four filters are posted exactly as they stand, empty ones included, together
                // with the merchant number.
                OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/posptransinfo/selectTransactionDetails.action")
                    .params("mercNum", BaseApplication.getInstance()["business_number", ""])
                    .params("transStatus", mTransStatus)
                    .params("senddate", mStartData)
                    .params("transWay", mTransWay)
                    .params("cardType", mCardType)
                    .execute(object : StringCallback() {
                        override fun onSuccess(s: String, call: Call, response: Response) {
                            if (view == null) return
                            LogUtils.d("TransFragment---$s")
                            mTipDialog.dismiss()
                            // If Gson fails to parse the body, a toast is shown and the callback
                            // returns early. The dialog was already dismissed one line above, so
                            // it does not stay on screen.
                            val bean: TransSearchBean = try { Gson().fromJson<TransSearchBean>(s, TransSearchBean::class.java) } catch (e: Exception) { ToastUtil.ToastShort(context, "数据异常"); return }
                            if (bean.code == "0000") {
                                // An empty result resets both totals to zero, hides the list and
                                // tells the user nothing was found.
                                if (bean.response.list.isEmpty()) {
                                    tv_trans_count.text = "0 笔"
                                    tv_trans_money.text = "0 元"
                                    trans_list.visibility = View.GONE
                                    ToastUtil.ToastShort(context, "未查询到数据")
                                } else {
                                    trans_list.visibility = View.VISIBLE
                                    // The totals are shown as the server sent them. For example,
                                    // count 12 and transamount 350.00 display as "12 笔" and
                                    // "350.00 元".
                                    tv_trans_count.text = "${bean.response.count} 笔"
                                    tv_trans_money.text = "${bean.response.transamount} 元"
                                    val list = bean.response.list
                                    // A new adapter is created for each search, so the previous
                                    // results are replaced rather than appended.
                                    trans_list.adapter = TransAdapter(context, list)
                                }
                            } else {
                                // A non-success code resets the totals and hides the list in the
                                // same way as an empty result, then shows the server's message.
                                tv_trans_count.text = "0 笔"
                                tv_trans_money.text = "0 元"
                                trans_list.visibility = View.GONE
                                ToastUtil.ToastShort(context, bean.msg)
                            }
                        }

                        // On failure, the dialog is dismissed and the totals and list keep
                        // whatever the last search showed.
                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)
                            mTipDialog.dismiss()
                            ToastUtil.ToastShort(context, "服务器异常")
                        }
                    })
            }
        })
    }

    /**
     * Formats with the default locale and time zone, padding month and day to two digits. For
     * example, the fifth of March ends in "-03-05".
     */
    fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Inflating with a null parent means the root element's layout_ attributes are not applied
     * here.
     */
    override fun initLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.trans_fragment, null)
    }

    /**
     * Replaces mTipDialog with a new non-cancelable-style loading dialog on each call. The caller
     * in onActivityCreated ignores the returned value.
     */
    private fun getDialog(): QMUITipDialog {
        mTipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("正在加载")
            .create()
        return mTipDialog
    }


}
