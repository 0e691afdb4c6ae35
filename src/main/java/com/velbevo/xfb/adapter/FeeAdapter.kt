/*
 * Lists fee options in a RecyclerView; each row loads the option's logo with Glide and shows its
 * T0 debit and credit rates. Tapping choose builds JSON from the option's selectNum plus the agent
 * and merchant numbers read from BaseApplication, encrypts it with Des3Util and posts it. The
 * reply's encrypted responseData is decrypted and its msg toasted. Only code "0000" fires the
 * OnUpdateListener so the owning screen can refresh.
 */
package com.velbevo.xfb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.BusinessFeeBean
import com.velbevo.xfb.R
import com.velbevo.xfb.utils.Des3Util
import com.velbevo.xfb.utils.ToastUtil
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

/**
 * Fee options. "选择" sends chooseFee (the counterpart of cancelChooseFee) and, on "0000",
 * asks the screen to reload.
 */
class FeeAdapter(val context: Context, var list: List<BusinessFeeBean.ResponseBean.OptimizationFeeListBean>) : RecyclerView.Adapter<FeeAdapter.Holder>() {
    /**
     * Optional. If it is never set, a successful choice still shows the toast but nothing
     * refreshes.
     */
    private var mUpdateListener: OnUpdateListener? = null

    fun setOnUpdateListener(listener: OnUpdateListener) {
        mUpdateListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_fee, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        Glide.with(context).load(bean.logoUrl).placeholder(R.drawable.ic_launcher).into(holder.icon)
        holder.name.text = bean.selectName
        // Rates appear as sent with a percent sign appended, so 0.6 becomes "T0 借记卡费率 0.6%".
        holder.debit.text = "T0 借记卡费率 ${bean.t0DebitCardFee}%"
        holder.credit.text = "T0 贷记卡费率 ${bean.t0CreditCardFee}%"
        // The lambda captures this position's bean, so a recycled holder gets a listener for its
        // new option on every bind.
        holder.choose.setOnClickListener { chooseFee(bean.selectNum) }
    }

    private fun chooseFee(selectNum: String) {
        val map = HashMap<String, String>()
        map["selectNum"] = selectNum
        map["agentNum"] = BaseApplication.getInstance().get("agentNum", "")
        map["mercNum"] = BaseApplication.getInstance().get("business_number", "")
        val jsonstr = Gson().toJson(map)
        LogUtils.d(jsonstr)
        // The whole JSON body travels as a single encrypted form field, requestData. The reply is
        // expected to be JSON carrying an encrypted responseData field.
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/pmsOptimizationFee/chooseFee.action").params("requestData", Des3Util.encode(jsonstr)).execute(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?) {
                try {
                    // Parses in two layers: the outer JSON yields responseData, which is decrypted
                    // and parsed again for code and msg. Any parse or decryption failure ends in
                    // the catch and is only printed, so the user sees no message.
                    val responseJson = JSONObject(Des3Util.decode(JSONObject(s).getString("responseData")))
                    ToastUtil.ToastCenter(context, responseJson.getString("msg"))
                    if (responseJson.getString("code") == "0000") {
                        mUpdateListener?.onClick()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                // Network or HTTP failures show a generic server-error toast, and no retry is
                // made.
                ToastUtil.ToastCenter(context, "服务器异常")
            }
        })
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.item_icon)
        var name: TextView = itemView.findViewById(R.id.item_name)
        var debit: TextView = itemView.findViewById(R.id.item_debit)
        var credit: TextView = itemView.findViewById(R.id.item_credit)
        var choose: Button = itemView.findViewById(R.id.item_choose)
    }

    interface OnUpdateListener {
        fun onClick()
    }
}
