/*
 * Shows the merchant's "me" page: init wires row taps to onClick, fills the name and number labels
 * from the BaseApplication store, and then starts requestQrcode. The request callback picks a
 * static QR string from the terminal list, draws it into iv_qrcode, and saves it with its terminal
 * number in fields that showQrDialog later reads. Until a response with a non-empty staticQrcode
 * arrives, the dialog gets nulls. onClick mostly opens other activities, while the exit row also
 * finishes the host activity. The permission callback places a phone call when request code 0 is
 * granted.
 */
package com.velbevo.xfb.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.AgentBean
import com.velbevo.xfb.activity.AgentActivity
import com.velbevo.xfb.activity.CardManageActivity
import com.velbevo.xfb.activity.FocusWechatActivity
import com.velbevo.xfb.activity.InfoActivity
import com.velbevo.xfb.activity.LoginActivity
import com.velbevo.xfb.activity.MessageActivity
import com.velbevo.xfb.activity.SettingActivity
import com.velbevo.xfb.base.BaseFragment
import com.velbevo.xfb.utils.ToastUtil
import com.velbevo.xfb.view.QrAlertDialog
import com.velbevo.xfb.zxing.encoding.EncodingHandler
import com.velbevo.xyf.R
import okhttp3.Call
import okhttp3.Response

class MeFragment : BaseFragment(), View.OnClickListener {
    /**
     * A fresh Intent is built per tap and filled by the matching branch; a view whose id matches
     * no branch does nothing, since the when has no else.
     */
    override fun onClick(v: View) {
        val intent = Intent()
        when (v.id) {
            // This row is only visible after requestQrcode found a non-empty static QR string.
            R.id.qrcode_layout -> {
                showQrDialog()
            }
            //个人信息
            R.id.rl_me_info -> {
                intent.setClass(context, InfoActivity::class.java)
                startActivity(intent)
            }
            //消息
            R.id.rl_me_message -> {
                intent.setClass(context, MessageActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_agent -> {
                intent.setClass(context, AgentActivity::class.java)
                startActivity(intent)
            }
            // LoginActivity is started before the host activity is finished; activity!! throws if
            // the fragment is no longer attached.
            R.id.tv_exit -> {
                intent.setClass(context, LoginActivity::class.java)
                startActivity(intent)
                activity!!.finish()
            }
            //设置
            R.id.rl_me_setting -> {
                intent.setClass(context, SettingActivity::class.java)
                startActivity(intent)
            }
            //卡管理
            R.id.rl_me_card_manage -> {
                intent.setClass(context, CardManageActivity::class.java)
                startActivity(intent)
            }
            //联系客服
            R.id.rl_call -> {
                val wechatIntent = Intent(activity, FocusWechatActivity::class.java)
                startActivity(wechatIntent)
            }

        }
    }

    /**
     * requireView throws while the fragment has no view, so this must run after the layout from
     * initLayout is in place.
     */
    override fun init() {
        //透明状态栏
        QMUIStatusBarHelper.translucent(context as Activity)
        requireView().findViewById<RelativeLayout>(com.velbevo.xfb.R.id.rl_me_info).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(com.velbevo.xfb.R.id.rl_me_card_manage).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(com.velbevo.xfb.R.id.rl_share).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(com.velbevo.xfb.R.id.rl_me_message).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(com.velbevo.xfb.R.id.rl_me_setting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(com.velbevo.xfb.R.id.rl_agent).setOnClickListener(this)
        requireView().findViewById<TextView>(com.velbevo.xfb.R.id.tv_exit).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(com.velbevo.xfb.R.id.rl_call).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(com.velbevo.xfb.R.id.qrcode_layout).setOnClickListener(this)
        val pref = activity?.getSharedPreferences("login", Context.MODE_PRIVATE)
        //手机号
        val phone = pref?.getString("phone", "")
        // Each label is a fixed prefix plus the stored value, read with the given default when the
        // key is absent.
        requireView().findViewById<TextView>(com.velbevo.xfb.R.id.tv_business_name).text =
                "商户名称：" +
                        BaseApplication.getInstance().get("business_name", "")
        requireView().findViewById<TextView>(com.velbevo.xfb.R.id.tv_business_number).text =
                "商户编号：" +
                        BaseApplication.getInstance().get("business_number", "")
        // Called last, so the labels are already filled while the network request is in flight.
        requestQrcode()

    }

    /**
     * Written only by the requestQrcode callback and read by showQrDialog; both stay null until a
     * usable terminal entry is returned.
     */
    private var currentStaticQrCode: String? = null
    //终端编号
    private var currentposNum: String? = null

    /**
     * Holds the dialog window's attributes; it is only assigned inside showQrDialog.
     */
    private lateinit var mLp: WindowManager.LayoutParams

    /**
     * Centres the dialog with 25 px side padding, full width and wrapped height. A failure while
     * sizing is printed and the dialog is still shown with the current QR string and terminal
     * number.
     */
    @SuppressLint("SetTextI18n")
    private fun showQrDialog() {
        val tipDialog = QrAlertDialog(context)
        var window = tipDialog.window
        try {
            window.setGravity(Gravity.CENTER)
            window.decorView.setPadding(25, 0, 25, 0)
            mLp = window.attributes
            mLp.width = WindowManager.LayoutParams.MATCH_PARENT
            mLp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = mLp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tipDialog.setStaticQrcode(currentStaticQrCode)
        tipDialog.setInfo("终端S/N :" + currentposNum)
        // The yes button dismisses the dialog first, then calls callDismiss on it.
        tipDialog.setYesListener {
            tipDialog.dismiss()
            tipDialog.callDismiss()
        }
        tipDialog.show()
    }


    /**
     * Returns without any request when the stored business number is null or empty.
     */
    private fun requestQrcode() {
        val mercNum = BaseApplication.getInstance().get("business_number", "")
        if (mercNum.isNullOrEmpty()) return
        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/pmsmerchantpos/selectTerminalInfo.action")
            .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
            .execute(object : StringCallback() {
                override fun onSuccess(s: String,
                                       call: Call,
                                       response: Response) {
                    // The fragment's view may already be gone when the response arrives; returning
                    // here avoids requireView throwing below.
                    if (view == null) return
                    println(s)
                    // Unparseable JSON shows a toast and stops processing.
                    val agent = try { Gson().fromJson(s, AgentBean::class.java) } catch (e: Exception) { ToastUtil.ToastCenter(context, "数据异常"); return }
                    if (agent.code == "0000") {
                        // A missing response1 list ends silently, leaving the layout's visibility
                        // unchanged.
                        val responses = agent.response1 ?: return
                        if (responses.size > 0) {
                            // Every entry with a non-empty staticQrcode overwrites the fields and
                            // the bitmap, so the last one wins. For example, with entries A("x"),
                            // B(""), C("y"), the screen and dialog show "y" with C's posNum.
                            for (i in responses.indices) {
                                if (!TextUtils.isEmpty(responses[i].staticQrcode)) {
                                    requireView().findViewById<LinearLayout>(com.velbevo.xfb.R.id.qrcode_layout).visibility =
                                            View.VISIBLE
                                    currentStaticQrCode = responses[i].staticQrcode
                                    currentposNum = responses[i].posNum
                                    //二维码图片
                                    val qrCodeBitmap = EncodingHandler.createQRCode(currentStaticQrCode,
                                            280)
                                    requireView().findViewById<ImageView>(com.velbevo.xfb.R.id.iv_qrcode).setImageBitmap(
                                            qrCodeBitmap)
                                }
                            }
                            // The fields are never cleared before the loop, so a QR string kept
                            // from an earlier call keeps the layout visible.
                            if (TextUtils.isEmpty(currentStaticQrCode)) {
                                requireView().findViewById<LinearLayout>(com.velbevo.xfb.R.id.qrcode_layout).visibility =
                                        View.GONE
                            }
                        }
                    } else {
                        // Any code other than "0000" shows the server's msg text.
                        ToastUtil.ToastCenter(context, agent.msg)
                    }
                }

                override fun onError(call: Call?,
                                     response: Response?,
                                     e: Exception?) {
                    super.onError(call, response, e)
                    // Network or HTTP failures show a generic server error toast after the default
                    // handling.
                    ToastUtil.ToastCenter(context, "服务器异常")
                }

            })
    }


    override fun initLayout(): View {
        // Inflated without a parent, so the root's layout params come from whatever later hosts
        // it.
        return LayoutInflater.from(context).inflate(com.velbevo.xfb.R.layout.me_fragment, null)
    }

    /**
     * Only request code 0 is handled. An empty result, as when the request is cancelled, is
     * ignored. A denial shows a toast, and a grant fires ACTION_CALL to the fixed number.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) return
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.ToastShort(context, "请先授予拨打电话权限!")
            } else {
                val callPhone = "4000000000"
                val telUri = Uri.parse("tel:$callPhone")
                val intent = Intent()
                intent.action = "android.intent.action.CALL"
                intent.data = telUri
                startActivity(intent)
            }
        }
    }
}
