/*
 * Lists the terminals of the signed-in merchant and shows a chosen terminal's static QR code in a
 * dialog. init sets up the header and a vertical list, then getAgentData posts the stored merchant
 * number to the server, parses the JSON reply with Gson and fills the list with an adapter.
 * Tapping an item's extra action passes that item's QR code and terminal number to showDialog. The
 * busy dialog from the base class opens before the request and is closed on the empty-number,
 * success and error paths.
 */
package com.velbevo.xfb.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.velbevo.hcpay.app.BaseActivity
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.AgentBean
import com.velbevo.xfb.R
import com.velbevo.xfb.adapter.AgentAdapter
import com.velbevo.xfb.utils.ToastUtil
import com.velbevo.xfb.view.QrAlertDialog

import okhttp3.Call
import okhttp3.Response

class AgentActivity : BaseActivity() {
    /**
     * Set inside showDialog before any read; reading it earlier would throw, since it is lateinit.
     */
    private lateinit var mLp: WindowManager.LayoutParams
    override fun init() {
        val topBack = findViewById<LinearLayout>(R.id.top_back)
        topBack.setOnClickListener {
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.top_title)
        tvTitle.text = "终端信息"

        val tvLeft = findViewById<TextView>(R.id.top_left)
        tvLeft.text = "我的"
        val agentList = findViewById<RecyclerView>(R.id.agent_list)
        agentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        getAgentData()
    }

    private fun getAgentData() {
        mTipDialog.show()
        val businessNumber = BaseApplication.getInstance().get("business_number", "")
        // With no stored merchant number no request is sent; the busy dialog is closed first so it
        // does not stay on screen.
        if (businessNumber.isEmpty()) {
            mTipDialog.dismiss()
            ToastUtil.ToastCenter(context, "商户号为空，请重新登陆！")
            return
        }
        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/pmsmerchantpos/selectTerminalInfo.action")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        println(s)
                        mTipDialog.dismiss()
                        val agentBean: AgentBean = Gson().fromJson(s, AgentBean::class.java)
                        // Only code "0000" counts as success; any other code shows the server's
                        // msg as a toast.
                        if (agentBean.code == "0000") {
                            val response1 = agentBean.response1
                            val agentAdapter = AgentAdapter(context, response1)
                            // The click callback indexes response1 with the adapter position, so
                            // the adapter must report positions into this same list.
                            agentAdapter.setOnItemClickOtherListener { pos ->
                                showDialog(response1[pos].staticQrcode, response1[pos].posNum)
                            }
                            findViewById<RecyclerView>(R.id.agent_list).adapter = agentAdapter
                        } else {
                            ToastUtil.ToastCenter(context, agentBean.msg)
                        }
                    }

                    // Network or HTTP failures end here: base handling runs first, then the busy
                    // dialog is closed and a toast is shown.
                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        mTipDialog.dismiss()
                        ToastUtil.ToastCenter(context, "服务器异常")
                    }
                })
    }

    private fun showDialog(staticQrcode: String, posNum: String) {
        val dialog = QrAlertDialog(context)
        val window = dialog.window
        // Any exception while adjusting the window is only logged, and the dialog still opens with
        // its default layout.
        try {
            window.setGravity(Gravity.CENTER);      //此处可以设置dialog显示的位置
            window.decorView.setPadding(25, 0, 25, 0);
            mLp = window.attributes;
            mLp.width = WindowManager.LayoutParams.MATCH_PARENT;        //设置宽度
            mLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Assigning the attributes back is what applies the new width and height to the
            // window.
            window.attributes = mLp;
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dialog.setStaticQrcode(staticQrcode)
        dialog.setInfo("终端S/N :" + posNum)
        dialog.setYesListener {
            dialog.dismiss()
            dialog.callDismiss()
        }
        dialog.show()
    }

    override fun initLayout(): Int {
        return R.layout.activity_agent
    }
}
