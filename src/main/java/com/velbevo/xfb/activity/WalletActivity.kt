/*
 * Shows the cards bound to the stored business_number and lets the user open, search and unbind
 * them. getCardList posts the business number and the search box text, encoded with Des3Util, then
 * decodes the reply's responseData into CreditCardBean and builds a WalletAdapter whose taps come
 * back to onItemClick and onItemLongClick. Both handlers index the shared list by adapter
 * position, so they need a successful load to have assigned it first. A tap opens an
 * AlertItemDialog coloured by getBgColor whose confirm opens CardDetailActivity, and a long press
 * confirms and then calls unbindCard. onRestart reloads only when the shared LIST.isRefresh flag
 * is set.
 */
package com.velbevo.xfb.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.velbevo.hcpay.app.BaseActivity
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.BunissShowBean
import com.velbevo.xfb.Bean.CreditCardBean
import com.velbevo.xfb.R
import com.velbevo.xfb.adapter.WalletAdapter
import com.velbevo.xfb.utils.AlertItemDialog
import com.velbevo.xfb.utils.Des3Util
import com.velbevo.xfb.utils.HideNumberUtil
import com.velbevo.xfb.utils.ToastUtil
import com.velbevo.xfb.view.colordialog.ColorDialog

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class WalletActivity : BaseActivity(), View.OnClickListener, WalletAdapter.ItemClickListener {

    /**
     * Builds a detail dialog for the tapped card from list[position]; the dialog's confirm button
     * is the only path from here to CardDetailActivity.
     */
    override fun onItemClick(position: Int) {
        //  点击跳转
        val mAlert = AlertItemDialog(context)
        val window = mAlert.window
        // Centres the dialog at full screen width, with 25 pixels of side padding and height
        // fitted to content; a failure here is only logged, so the dialog still shows with its
        // default window layout.
        try {
            window.setGravity(Gravity.CENTER)
            val v = window.decorView
            v.setPadding(25, 0, 25, 0)
            mLp = window.attributes
            mLp.width = ViewGroup.LayoutParams.MATCH_PARENT// 宽度
            mLp.height = ViewGroup.LayoutParams.WRAP_CONTENT// 高度
            window.attributes = mLp
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val dataBean = list[position]
        val bankName = dataBean.getBankName()
        // getBgColor returns a colour resource id, not a resolved colour value.
        mAlert.bg = getBgColor(bankName)
        mAlert.cardName = dataBean.getBankName()
        // The stored card number is normally Des3Util-encoded; if decoding throws, the raw value
        // is shown instead, so the dialog still gets a number.
        try {
            mAlert.setCard(Des3Util.decode("" + dataBean.getCardNum()))
        } catch (e: Exception) {
            mAlert.setCard("" + dataBean.getCardNum())

        }

        mAlert.name = dataBean.getCardName()
        mAlert.take = "" + dataBean.getTransMoney()

        mAlert.iv_bank = dataBean.getBankIcon()
        // On confirm, the same decode-or-raw fallback is applied to the card number passed to
        // CardDetailActivity, together with the holder name, phone and bank name, and then the
        // dialog is closed.
        mAlert.setYesListener(object : AlertItemDialog.YesListener {
            override fun click() {
                val intent = Intent(context, CardDetailActivity::class.java)
                try {
                    intent.putExtra("cardnum", Des3Util.decode(dataBean.getCardNum()))
                } catch (e: Exception) {
                    intent.putExtra("cardnum", dataBean.getCardNum())
                }

                intent.putExtra("name", dataBean.getCardName())
                intent.putExtra("phone", "" + dataBean.getCardPhone())
                intent.putExtra("bank_name", "" + dataBean.getBankName())
                startActivity(intent)

                mAlert.dismiss()
                mAlert.callDismiss()
            }
        })

        mAlert.show()
    }

    /**
     * Bank name groups that getBgColor scans in order: blue, red, green, yellow, violet; the first
     * group with a match decides the colour.
     */
    private var blueBanks = arrayOf("中国建设银行", "交通银行", "兴业银行", "中国民生银行", "浦发银行", "天津银行", "广东发展银行", "齐鲁银行", "威海市商业银行", "上海银行")
    private var redBanks = arrayOf("中国银行", "华夏银行", "中国人民银行", "招商银行", "广发银行", "大连银行", "青岛银行", "中信银行", "北京银行", "中国工商银行", "南京银行")
    private var greenBanks = arrayOf("中国农业发展银行", "中国农业银行", "中国信合", "中国邮政储蓄银行", "烟台银行", "日照银行")
    private var yellowBanks = arrayOf("宁波银行", "浙商银行", "平安银行", "恒丰银行")
    private var violetBanks = arrayOf("中国光大银行")


    // Card background colour by bank name; green when no group matches
    private fun getBgColor(name: String): Int {
        // The test is whether a group entry contains the given name, not the other way round. For
        // example, "农业银行" matches no blue or red entry, but "中国农业银行" contains it, so it returns
        // card_green. A full name longer than every entry never matches and falls through to the
        // default.
        for (bank in blueBanks) {
            if (bank.contains(name)) {
                return R.color.card_blue
            }
        }
        for (bank in redBanks) {
            if (bank.contains(name)) {
                return R.color.card_red
            }
        }
        for (bank in greenBanks) {
            if (bank.contains(name)) {
                return R.color.card_green
            }
        }

        for (bank in yellowBanks) {
            if (bank.contains(name)) {
                return R.color.card_yellow
            }
        }
        for (bank in violetBanks) {
            if (bank.contains(name)) {
                return R.color.card_violet
            }
        }
        return R.color.card_green
    }

    private var mName = ""
    private var mCardNo = ""
    private var mRepaymentDay = ""
    /**
     * A long press asks for confirmation before unbinding. Unlike the tap path, the card number is
     * decoded here without a fallback, so a decode failure throws before the dialog shows.
     */
    override fun onItemLongClick(position: Int) {
        //  长按解绑
        val bean = list[position]
        val colorDialog = ColorDialog(context)
        colorDialog.setTitle("解绑信用卡")

        colorDialog.setContentText("确定要解绑"+HideNumberUtil.hideCardNo(6,4,Des3Util.decode(bean.cardNum))+"吗？").setAnimationEnable(true)
                .setColor(ContextCompat.getColor(context, R.color.white))
                .setCancelable(true)
                .setPositiveListener("确定", object : ColorDialog.OnPositiveListener {
                    override fun onClick(dialog: ColorDialog) {
                        dialog.dismiss()
                        unbindCard(position)

                    }
                }).setNegativeListener("取消", object : ColorDialog.OnNegativeListener {
                    override fun onClick(dialog: ColorDialog) {
                        dialog.dismiss()

                    }
                }).show()
    }

    /**
     * Sends the decoded card number with the business number, as Gson JSON encoded by Des3Util in
     * the requestData form field, and keeps the loading dialog up until a reply or error arrives.
     */
    private fun unbindCard(position: Int) {
        mTipDialog.show()
        try {
            val bean = list[position]
            val map = HashMap<String,String>()
            map.put("mercNum",BaseApplication.getInstance()["business_number", ""]!!)
            map.put("cardNum",Des3Util.decode(bean.cardNum))
            val requestJson = Gson().toJson(map)
            // Unlike the list request, this reply is parsed directly as BunissShowBean, with no
            // responseData field to decode.
            OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/quickbindcard/unbindCard.action")     // 请求方式和请求url
                    .params("requestData", Des3Util.encode(requestJson)!!)
                    .execute(object : StringCallback() {
                        override fun onSuccess(s: String, call: Call, response: Response) {

                            mTipDialog.dismiss()
                            LogUtils.d(s)
                            val bunissShowBean = try {
                                Gson().fromJson(s, BunissShowBean::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtil.ToastShort(context, "数据异常")
                                return
                            }
                            // "0000" is the only code treated as success; any other code shows the
                            // server's msg and leaves the list unchanged.
                            if (bunissShowBean.code == "0000") {
                                // Removes by the position captured at long-press time, then
                                // redraws the whole list through the existing adapter.
                                list.removeAt(position)//移除已解绑

                                if (!list.isEmpty()) {

                                    findViewById<RecyclerView>(R.id.card_list).adapter.notifyDataSetChanged()
                                } else {
                                    // When the last card is removed, the list view is hidden
                                    // rather than redrawn empty.
                                    findViewById<RecyclerView>(R.id.card_list).visibility = View.GONE

                                }

                            } else {

                                ToastUtil.ToastShort(context, bunissShowBean.msg)
                            }


                        }

                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)

                           showErrorInfo(e!!,mTipDialog)

                        }
                    })

        } catch (e: Exception) {
            // Exceptions thrown while building the request are only logged; in that case the
            // loading dialog shown above stays open.
            e.printStackTrace()
        }

    }

    /**
     * Reused for each detail dialog's window layout; it is assigned only inside onItemClick.
     */
    private lateinit var mLp: WindowManager.LayoutParams

    /**
     * Replaced as a whole on every successful load and shrunk by unbindCard; the adapter and both
     * item handlers read it by position.
     */
    lateinit var list: MutableList<CreditCardBean.ResponseBean>

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_back -> finish()
            R.id.wallet_add -> startActivity(Intent(context, WalletAddActivity::class.java))
            // Stores the Des3Util-encoded, trimmed search text in the three search fields,
            // ignoring any encoding error, and then reloads the list.
            R.id.tv_search -> {
                try {
                    val s =  findViewById<EditText>(R.id.et_search).text.toString()
                    mName = Des3Util.encode(s.trim())
                    mCardNo = mName
                    mRepaymentDay = mName
                } catch (e: Exception) {
                }

                // getCardList reads the search box itself, so the reload is filtered by whatever
                // text the box holds now.
                getCardList()
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_wallet
    }

    /**
     * Wires the click targets and titles, sets a vertical layout manager before any adapter
     * exists, and starts the first load with an empty search box.
     */
    override fun init() {
        findViewById<LinearLayout>(R.id.top_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.wallet_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<TextView>(R.id.top_left).text = resource.getString(R.string.main)
        findViewById<TextView>(R.id.top_title).text = resource.getString(R.string.wallet)

        findViewById<RecyclerView>(R.id.card_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        getCardList()
    }

    /**
     * Sends the raw search box text as cardValue alongside the business number, so an empty box
     * requests the unfiltered list.
     */
    private fun getCardList() {
        mTipDialog.show()
        var hashMap = HashMap<String,String>()
        hashMap.put("mercNum",BaseApplication.getInstance()["business_number", ""]!!)
        hashMap.put("cardValue",findViewById<EditText>(R.id.et_search).text.toString())
        var requestJson = Gson().toJson(hashMap).toString()

        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/quickbindcard/getQuickBindCardList.action")     // 请求方式和请求url
                .params("requestData", Des3Util.encode(requestJson)!!)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {

                        mTipDialog.dismiss()
                        // The card data is Des3Util-encoded inside the responseData field; a
                        // missing field or a failed decode shows a toast and stops, leaving list
                        // and the view untouched.
                        val decode = try {
                            Des3Util.decode(JSONObject(s).getString("responseData"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastShort(context, "数据异常")
                            return
                        }
                        LogUtils.d(decode)
                        val bean = Gson().fromJson(decode, CreditCardBean::class.java)
                        if (bean.code == "0000") {
                             // A new adapter is built on every successful load, so click callbacks
                             // are bound again each time.
                             list = bean.response
                            if (!list.isEmpty()) {
                                findViewById<RecyclerView>(R.id.card_list).visibility = View.VISIBLE
                                val adapter = WalletAdapter(context, list)
                                adapter.mItemClickListener = this@WalletActivity
                                findViewById<RecyclerView>(R.id.card_list).adapter = adapter


                            } else {
                                findViewById<RecyclerView>(R.id.card_list).visibility = View.GONE

                            }

                        } else {

                            ToastUtil.ToastShort(context, bean.msg)
                        }


                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)

                        showErrorInfo(e!!,mTipDialog)
                    }
                })
    }

    /**
     * Reloads at most once per set flag; clearing it after the call stops later restarts from
     * fetching again.
     */
    override fun onRestart() {
        super.onRestart()
        if (LIST.isRefresh) {
            getCardList()
            LIST.isRefresh = false
        }

    }

    /**
     * A process-wide flag held outside any activity instance, so it can be set before this screen
     * is restarted.
     */
    object LIST {
        var isRefresh = false
    }

}
