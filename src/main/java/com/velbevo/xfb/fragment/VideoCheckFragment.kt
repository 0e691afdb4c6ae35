/*
 * Fetches the merchant's D0 limit and remaining amount once, the first time the fragment is shown
 * after its view is built. init raises inViewCreated, and setUserVisibleHint sends the request
 * only when that flag is set and clears it, so later visibility changes do not refetch. The JSON
 * reply is read with JSONObject and written into two TextViews.
 */
package com.velbevo.xfb.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.R
import com.velbevo.xfb.base.BaseFragment
import com.velbevo.xfb.utils.ToastUtil
import es.dmoral.toasty.Toasty
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

class VideoCheckFragment : BaseFragment(),View.OnClickListener {

    /**
     * True between init and the first visible hint that follows it.
     */
    private var inViewCreated = false//视图执行状态
    /**
     * No view ids are handled here.
     */
    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    override fun init() {
        inViewCreated = true
    }

    /**
     * If the visible hint arrives before init, nothing is requested. The fetch then waits for the
     * next visible hint after init has run.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && inViewCreated) {
            inViewCreated = false
            getD0Limit()
        }
    }

    override fun initLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.video_fragment, null)
    }

    /**
     * Posts the stored business number plus a fixed telephone value of "android".
     */
    private fun getD0Limit(){
        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/posptransinfo/selectMercPosition.action")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("telephone", "android")
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        if (view == null) return
                        LogUtils.d(s)
                        // A body that is not a JSON object shows a toast and returns.
                        val jsonObject = try { JSONObject(s) } catch (e: Exception) { ToastUtil.ToastCenter(activity, "数据异常"); return }
                        if(jsonObject.getString("code") != "0000"){
                            Toasty.info(activity!!,"未获取到D0额度").show()
                        }else{
                            // The response field must be a JSON object; D0limit and surplusAmount
                            // are shown as raw strings.
                            val responseObject: JSONObject = jsonObject.get("response") as JSONObject
                            requireView().findViewById<TextView>(R.id.d0_limit).text = responseObject.getString("D0limit")
                            requireView().findViewById<TextView>(R.id.d0_limit_rest).text = responseObject.getString("surplusAmount")
                        }
                    }
                    override fun onError(call: Call?, response: Response?, e: Exception) {
                        super.onError(call, response, e)
                        // Connection or HTTP failures show a retry-later toast after the default
                        // handling.
                        ToastUtil.ToastCenter(activity, "服务器连接异常，请稍后再试！")
                    }
                })
    }
}
