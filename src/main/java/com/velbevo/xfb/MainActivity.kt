/*
 * Hosts the app's three-tab main screen and, on start, runs a chain of checks against the merchant
 * backend. init builds the ViewPager of home, transaction and settings fragments and keeps the
 * bottom tab indicators in step with it through changeState. It then prepares the
 * video-verification dialog before videoCheck, Ad and checkPassword start. videoCheck caches the
 * merchant profile in BaseApplication and, from the returned flags, shows the video-verification
 * dialog, the daily notice or a credit-card prompt. The video dialog leads through a camera
 * permission request to XyfLivenessActivity under request code 0, and that activity's result calls
 * videoCheck again so the flags are read afresh.
 */
package com.velbevo.xfb

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.uuch.adlibrary.AdManager
import com.uuch.adlibrary.bean.AdInfo
import com.uuch.adlibrary.transformer.DepthPageTransformer
import com.velbevo.hcpay.app.BaseActivity
import com.velbevo.xfb.Bean.AdBean
import com.velbevo.xfb.Bean.InfoBean
import com.velbevo.xfb.Bean.MessageBean
import com.velbevo.xfb.activity.ChangePwdCodeActivity
import com.velbevo.xfb.activity.D0LimitActivity
import com.velbevo.xfb.activity.LoginActivity
import com.velbevo.xfb.activity.WebActivity
import com.velbevo.xfb.adapter.MainAdapter
import com.velbevo.xfb.fragment.MainFragment
import com.velbevo.xfb.fragment.MeFragment
import com.velbevo.xfb.fragment.TransFragment
import com.velbevo.xfb.liveness.XyfLivenessActivity
import com.velbevo.xfb.utils.Des3Util
import com.velbevo.xfb.utils.DoubleClickExitHelper
import com.velbevo.xfb.utils.MessageDialog
import com.velbevo.xfb.utils.ToastUtil
import com.velbevo.xfb.view.ErrorDialog

import kotlinx.android.synthetic.main.activity_main.*

import okhttp3.Call
import okhttp3.Response

class MainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Starts true and is cleared the first time the notice is requested, so later videoCheck runs,
     * such as the one after each liveness attempt, do not fetch the notice again.
     */
    var showMess = true
    private lateinit var mDoubleClickExit: DoubleClickExitHelper

    /**
     * Assigned only in showAd, which runs only after a successful advert reply that contains at
     * least one active entry.
     */
    private lateinit var adManager: AdManager

    /**
     * Assigned only when the stored login password equals the initial value tested in
     * checkPassword.
     */
    private lateinit var errorDialog: ErrorDialog

    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * Maps each tab container to page 0, 1 or 2. It sets the ViewPager and the indicators
     * together; swipes reach changeState through the page listener instead.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.velbevo.xyf.R.id.ll_home -> {
                main_vp.currentItem = 0
                changeState(0)
            }
            com.velbevo.xyf.R.id.ll_trans -> {
                main_vp.currentItem = 1
                changeState(1)
            }
            com.velbevo.xyf.R.id.ll_setting -> {
                main_vp.currentItem = 2
                changeState(2)
            }
        }
    }

    /**
     * Order matters: initVideoAlert must run before videoCheck, because showVideoCheck reads the
     * lateinit videoAlertDialog and would throw if it were still unassigned.
     */
    override fun init() {
        mDoubleClickExit = DoubleClickExitHelper(this@MainActivity)

        ll_home.setOnClickListener(this)
        ll_trans.setOnClickListener(this)
        ll_setting.setOnClickListener(this)
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(MainFragment())
        fragmentList.add(TransFragment())
        fragmentList.add(MeFragment())
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate them.
        main_vp.offscreenPageLimit = 3
        main_vp.adapter = MainAdapter(supportFragmentManager, fragmentList)

        // Covers swipe navigation. A tab tap also triggers this listener, so changeState can run
        // twice for one switch with the same result.
        main_vp.addOnPageChangeListener(object :ViewPager.SimpleOnPageChangeListener()
        {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeState(position)
            }
        })
        initVideoAlert()
        videoCheck()
        Ad()
        checkPassword()

    }

    /**
     * Checks exactly one radio button and gives its label the title colour, while the other two
     * labels get tab_off. Any position outside 0..2 leaves the tab bar unchanged.
     */
    private fun changeState(position: Int) {
        when (position) {
            0 -> {
                radio_home.isChecked = true
                radio_trans.isChecked = false
                radio_setting.isChecked = false
                tab_home.setTextColor(ContextCompat.getColor(getContext(),R.color.title))
                tab_setting.setTextColor(ContextCompat.getColor(getContext(),R.color.tab_off))
                tab_trans.setTextColor(ContextCompat.getColor(getContext(),R.color.tab_off))
            }
            1 -> {
                radio_home.isChecked = false
                radio_trans.isChecked = true
                radio_setting.isChecked = false
                tab_home.setTextColor(ContextCompat.getColor(getContext(),R.color.tab_off))
                tab_trans.setTextColor(ContextCompat.getColor(getContext(),R.color.title))
                tab_setting.setTextColor(ContextCompat.getColor(getContext(),R.color.tab_off))
            }
            2 -> {
                radio_home.isChecked = false
                radio_trans.isChecked = false
                radio_setting.isChecked = true
                tab_home.setTextColor(ContextCompat.getColor(getContext(),R.color.tab_off))
                tab_trans.setTextColor(ContextCompat.getColor(getContext(),R.color.tab_off))
                tab_setting.setTextColor(ContextCompat.getColor(getContext(),R.color.title))
            }
        }

    }

    /**
     * The back key goes to the exit helper, and its return value decides whether the event is
     * consumed. Every other key keeps the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK ->
                mDoubleClickExit.onKeyDown(keyCode, event)
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private var isShowVideoDialog = true
    /**
     * Shows the BaseActivity progress dialog until the reply arrives. It posts the merchant number
     * saved under business_number, or an empty string if none is stored, along with a fixed
     * telephone field.
     */
    private fun videoCheck() {
        mTipDialog.show()
        val businessNumber = BaseApplication.getInstance().get("business_number", "")
        val map = HashMap<String, String>()
        map["mercNum"] = businessNumber
        map["telephone"] = "android"
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/merController/findByMercNum.action").params(map)
            .execute(object : StringCallback() {
                // A code of "0000" means success. The profile fields are cached first. A
                // videoCheck of "0" then opens the video dialog. Any other non-empty value shows
                // the notice once and, when creditCardCheck is "1", the credit-card prompt. An
                // empty videoCheck stops after caching.
                override fun onSuccess(s: String, call: Call, response: Response) {
                    mTipDialog.dismiss()
                    LogUtils.d(TAG + s)
                    try {
                        val bean = Gson().fromJson(s, InfoBean::class.java)
                        if (bean.code == "0000") {
                            val videoCheck = bean.response.videoCheck
                            val crpIdNo = bean.response.crpIdNo
                            // A separate try, so a failure while caching does not skip the flag
                            // handling below. Fields stored before the failure stay stored.
                            try {
                                val baseApplication = BaseApplication.getInstance()
                                // The ID number and company name are stored as returned under "id"
                                // and "corporatname". Both liveness launch paths read them back
                                // through Des3Util.decode.
                                baseApplication.set("id", crpIdNo)
                                baseApplication.set("corporatname", bean.response.corporationName)
                                baseApplication.set("phone", bean.response.phone)
                                baseApplication.set("agentNum", bean.response.agentnum)
                                baseApplication.set("provinceCity", bean.response.provinceCity)
                                baseApplication.set("mercNum", bean.response.mercNum)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (!TextUtils.isEmpty(videoCheck)) {
                                if (videoCheck == "0") {
                                    showVideoCheck()
                                } else {
                                    if (showMess) {
                                        showMess = false
                                        showMess()
                                    }
                                    if (bean.response.creditCardCheck == "1") {
                                        // The dialog is not cancelable, so the user must either
                                        // open D0LimitActivity or leave for LoginActivity, which
                                        // also finishes this screen.
                                        AlertDialog.Builder(getContext())
                                            .setIcon(R.mipmap.ic_launcher)
                                            .setCancelable(false)
                                            .setTitle("信用卡认证")
                                            .setMessage("您还没有信用卡认证，请先认证！")
                                            .setPositiveButton(
                                                "立刻认证",
                                                object : DialogInterface.OnClickListener {
                                                    override fun onClick(
                                                        dialog: DialogInterface,
                                                        which: Int
                                                    ) {
                                                        dialog.dismiss()
                                                        startActivity(
                                                            Intent(
                                                                this@MainActivity,
                                                                D0LimitActivity::class.java
                                                            )
                                                        )
                                                    }
                                                }).setNegativeButton(
                                                "退出",
                                                object : DialogInterface.OnClickListener {
                                                    override fun onClick(
                                                        dialog: DialogInterface,
                                                        which: Int
                                                    ) {
                                                        dialog.dismiss()
                                                        startActivity(
                                                            Intent(
                                                                this@MainActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        )
                                                        finish()
                                                    }
                                                }).show()
                                    }
                                }
                            }
                        } else {
                            // Any code other than "0000" shows the server's own msg text.
                            ToastUtil.ToastShort(getContext(), bean.msg)
                        }
                    } catch (e: Exception) {
                        // Reached on a JSON parse failure or a null field in the reply, for
                        // example a missing response object. A generic error toast is shown.
                        e.printStackTrace()
                        ToastUtil.ToastShort(getContext(), "系统异常")
                    }
                }

                // Dismisses the progress dialog on network failure as well, so it does not stay on
                // screen.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    mTipDialog.dismiss()
                    ToastUtil.ToastShort(getContext(), "系统异常")
                }
            })
    }

    /**
     * Fetches today's notices and shows only the first entry's content, prefixed with two spaces.
     * Both dialog buttons only dismiss it. A null or empty list shows nothing, and a parse failure
     * returns silently.
     */
    fun showMess() {
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/tsysnoticeinfo/today.action").execute(object : StringCallback() {
            override fun onSuccess(s: String, call: Call, response: Response) {
                LogUtils.d("弹出公告" + s)
                val bean = try {
                    Gson().fromJson(s, MessageBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                val messages = bean.response
                if (messages != null && messages.size != 0) {
                    val messageBean = messages[0]
                    val content = messageBean.content

                    val dialog = MessageDialog(getContext())
                    val dialogWindow = dialog.window
                    try {
                        // Any exception here, such as one from a null window, is swallowed so the
                        // notice is still shown.
                        dialogWindow.setGravity(Gravity.CENTER)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    dialog.setContent("  $content")
                    dialog.show()
                    dialog.setMessageListener(object : MessageDialog.MessageListener {
                        override fun Yes() {
                            dialog.dismiss()
                        }

                        override fun No() {
                            dialog.dismiss()
                        }
                    })
                }
            }

            // Failures are ignored beyond the default handling, so a missing notice never blocks
            // the screen.
            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
            }
        })
    }


    /**
     * Created once by initVideoAlert and reused. The isShowing check in showVideoCheck therefore
     * stops a second copy when videoCheck runs again while it is open.
     */
    lateinit var videoAlertDialog: AlertDialog
    fun showVideoCheck() {
        // The show is posted 100 ms later, and any exception from show is ignored.
        Handler().postDelayed({
            if (!videoAlertDialog.isShowing) {
                try {
                    videoAlertDialog.show()
                } catch (e: Exception) {
                }
            }
        }, 100)
    }

    /**
     * Request code 0 matches the camera request made from the video dialog. A denial, or an empty
     * result, shows a toast and brings the dialog back. A grant launches liveness directly with
     * the decoded name and ID.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty result means the request was interrupted; treat it as denied
            0 -> if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.ToastShort(this@MainActivity, "请先授予相机权限")
                isShowVideoDialog = true
                showVideoCheck()
            } else {
                // Must carry the same extras as the launch in initVideoAlert, because either path
                // can start the liveness check.
                val intent = Intent(this@MainActivity, XyfLivenessActivity::class.java)
                intent.putExtra(
                    "corporationName",
                    Des3Util.decode(BaseApplication.getInstance().get("corporatname", ""))
                )
                intent.putExtra("corIdNo", Des3Util.decode(BaseApplication.getInstance().get("id", "")))
                startActivityForResult(intent, 0)
            }
        }
    }

    /**
     * Code 0 comes from the liveness launches. Every result, whether success or cancel, reruns
     * videoCheck, so the server's flag decides whether the video dialog appears again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0 -> videoCheck()
        }
    }

    // Asks the user to change the default password
    private fun checkPassword() {
        // Reads the password saved in the "login" preferences, using an empty string when none is
        // stored.
        val password = getSharedPreferences("login", Context.MODE_PRIVATE).getString("password", "")
        // Only an exact match with the initial value opens the prompt. It can't be cancelled by
        // back or outside touches. Yes opens ChangePwdCodeActivity, and No does nothing here.
        if (!TextUtils.isEmpty(password) && password == "123456") {
            errorDialog = ErrorDialog(this)
            errorDialog.setTitle("提示")
            errorDialog.setContent("为了您的账户安全，请修改初始密码！")
            errorDialog.setCancelable(false)
            errorDialog.setCanceledOnTouchOutside(false)
            errorDialog.setMessageListener(object : ErrorDialog.MessageListener {
                override fun Yes(s: String) {
                    startActivity(Intent(this@MainActivity, ChangePwdCodeActivity::class.java))
                }

                override fun No() {
                }
            })
            errorDialog.show()
        }
    }

    /**
     * Builds the non-cancelable video-verification dialog but does not show it; showVideoCheck
     * does that. Exiting returns to LoginActivity and finishes this screen.
     */
    private fun initVideoAlert() {
        val builder = AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher)
            .setCancelable(false)
            .setTitle("视频认证")
            .setMessage("您还没有视频认证，请先认证!")
            .setPositiveButton("立刻认证", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {

                    // Without camera permission, the request goes out with code 0 and
                    // onRequestPermissionsResult continues the flow. Otherwise liveness starts at
                    // once.
                    if (ContextCompat.checkSelfPermission(
                            this@MainActivity,
                            Manifest.permission.CAMERA
                        )
                        == PackageManager.PERMISSION_DENIED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@MainActivity,
                            arrayOf(Manifest.permission.CAMERA),
                            0
                        )
                    } else {
                        // Guarded so a failed dismiss does not stop the liveness launch below.
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val intent = Intent(this@MainActivity, XyfLivenessActivity::class.java)
                        intent.putExtra(
                            "corporationName",
                            Des3Util.decode(BaseApplication.getInstance().get("corporatname", ""))
                        )
                        intent.putExtra("corIdNo", Des3Util.decode(BaseApplication.getInstance().get("id", "")))
                        // Request code 0 sends the result to onActivityResult, which re-runs
                        // videoCheck.
                        startActivityForResult(intent, 0)
                    }
                }

            })
            .setNegativeButton("退出", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {

                    dialog.dismiss()
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    finish()
                }

            })

        videoAlertDialog = builder.create()
    }

    /**
     * Keeps only advert entries whose status is "1". It maps their title, popupImage and
     * contentUrl into AdInfo. It stops without showing anything when the code isn't "0000", no
     * entry is active or parsing fails.
     */
    private fun Ad() {
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/tsysnoticeinfo/advert.action").execute(object : StringCallback() {
            override fun onSuccess(s: String, call: Call, response: Response) {
                var adInfoList = ArrayList<AdInfo>()
                try {
                    LogUtils.d(s)
                    val bean = Gson().fromJson(s, AdBean::class.java)
                    if (!TextUtils.isEmpty(bean.code) && bean.code == "0000") {
                        val ads = bean.response
                        for (adResponse in ads) {
                            if (!TextUtils.isEmpty(adResponse.status) && adResponse.status == "1") {
                                val ad = AdInfo()
                                ad.title = adResponse.title
                                ad.activityImg =
                                    adResponse.popupImage // 网络图片
                                ad.url = adResponse.contentUrl
                                adInfoList.add(ad)
                            }
                        }
                        if (adInfoList.size == 0) {
                            return
                        }
                    } else {
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

                try {
                    // Exceptions while building or showing the overlay are swallowed so the main
                    // screen stays usable.
                    showAd(adInfoList)
                } catch (e: Exception) {

                }
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
            }
        })


    }

    /**
     * Configures the AdManager overlay: depth page transition, 100 padding, a dark grey backdrop
     * whose AA alpha byte makes it partly transparent, closeable by the user, and a click handler
     * that opens the advert page.
     */
    private fun showAd(advList: ArrayList<AdInfo>) {
        adManager = AdManager(getContext(), advList)
        adManager.setOverScreen(true)
            .setPageTransformer(DepthPageTransformer())
            .setPadding(100)
            .setWidthPerHeight(0.5F)
            .setBackViewColor(Color.parseColor("#AA333333"))
            .setAnimBackViewTransparent(false)
            .setDialogCloseable(true)
            .setBounciness(10)
            .setSpeed(3)
            .setDialogCloseable(true)
            .setOnImageClickListener(object : AdManager.OnImageClickListener {
                override fun onImageClick(view: View?, info: AdInfo?) {

                    try {
                        val intent = Intent(getContext(), WebActivity::class.java)
                        // WebActivity opens only when both url and title are non-empty. A null
                        // info makes the !! throw, and the catch below absorbs it.
                        if (!TextUtils.isEmpty(info!!.url) && !TextUtils.isEmpty(info.title)) {

                            LogUtils.d(info.url)
                            intent.putExtra(
                                "url",
                                info.url
                            )
                            intent.putExtra("title", info.title)
                            startActivity(intent)
                        } else {
                            return
                        }
                    } catch (e: Exception) {
                        try {
                            e.printStackTrace()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }).showAdDialog(-11)
    }
    /**
     * Runs the default back handling first, then closes the ad overlay.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        adManager.dismissAdDialog()
    }

    /**
     * Closes the ad overlay whenever the activity leaves the foreground. Exceptions are swallowed,
     * including the one from the lateinit adManager when no advert was ever shown.
     */
    override fun onPause() {
        super.onPause()
        try {
            adManager.dismissAdDialog()

        } catch (e: Exception) {

        }

    }

    companion object {
        var passwordChanged = false
    }
}
