/*
 * Drives a merchant login screen. The phone field fetches the merchants for that number once it
 * holds 11 characters, and the results fill a RecyclerView inside a reusable dialog. Picking a row
 * sets the merchant name and businessNumber that later requests send. The login button checks the
 * agreement box and fields, saves the entries to the "login" preferences, then posts the merchant
 * number with the Des3Util-encoded password; code "0000" opens MainActivity. init restores the
 * saved fields, builds the dialog and starts a version check that may show an update dialog, and
 * it must run before any handler touches listDialog or mLoginList.
 */
package com.velbevo.xfb.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import com.google.gson.Gson
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.orhanobut.logger.Logger
import com.velbevo.hcpay.app.BaseActivity
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.LoginBean
import com.velbevo.xfb.Bean.UpdateBean
import com.velbevo.xfb.MainActivity
import com.velbevo.xfb.adapter.LoginAdapter
import com.velbevo.xfb.utils.Des3Util
import com.velbevo.xfb.utils.StatusBarUtil
import com.velbevo.xfb.utils.ToastUtil
import com.velbevo.xyf.R

import es.dmoral.toasty.Toasty

import java.io.File

import kotlinx.android.synthetic.main.activity_login.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * One click handler serves every button by view id, the TextWatcher watches only login_phone, and
 * LoginAdapter reports row taps back through onLoginListItemClick.
 */
class LoginActivity : BaseActivity(), TextWatcher, LoginAdapter.ItemClickListener, View.OnClickListener {
    /**
     * position indexes businessList, which getBusinessList assigns from the same reply it builds
     * the adapter from, so rows and list entries line up.
     */
    override fun onLoginListItemClick(position: Int) {
        if (businessList.isEmpty())
            return
        login_business.text = businessList[position].mercName
        businessNumber = businessList[position].mercNum
        if (listDialog.isShowing)
            listDialog.dismiss()
    }

    /**
     * Assigned a new dialog on every showDownDialog call.
     */
    private lateinit var mAlertDialog: AlertDialog

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_login -> {
                // Checks run in order (agreement box, phone, password) and the first one that
                // fails shows a toast and stops.
                if (!cb_check.isChecked) {
                    ToastUtil.ToastCenter(this, "请勾选协议")
                    return
                }
                if (login_phone.text.isEmpty()) {
                    ToastUtil.ToastCenter(getContext(), "请输入手机号")
                    return
                }
                if (login_password.text.isEmpty()) {
                    ToastUtil.ToastCenter(getContext(), "请输入密码")
                    return
                }
                // Entries are saved before the merchant check, so even an attempt without a
                // merchant keeps phone, password and name for init to restore on the next start.
                val edit = getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                edit.putString("phone", login_phone.text.toString().trim())
                try {
                    edit.putString("password", login_password.text.toString().trim())
                } catch (e: Exception) {
                }
                edit.putString("business_number", businessNumber)
                edit.putString("business_name", login_business.text.toString().trim())
                edit.apply()
                // businessNumber is empty until a row is picked, and typing a shorter phone or
                // pressing delete clears it again.
                if (businessNumber.isEmpty()) {
                    Toasty.warning(getContext(), "请选择商户").show()
                    return
                }
                // The wait dialog is dismissed in both callbacks below.
                mTipDialog.show()
                // Sends multipart form fields: the merchant number, the password passed through
                // Des3Util.encode, and the fixed "telephone" value "android" that every request
                // here carries.
                OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/merController/loginMerUser.action").params("mercNum", businessNumber).isMultipart(true)
                        .params("passWord", Des3Util.encode(login_password.text.toString().trim()))
                        .params("telephone", "android")
                        .execute(object : StringCallback() {
                            override fun onSuccess(s: String, call: Call?, response: Response) {
                                LogUtils.d(s)
                                mTipDialog.dismiss()
                                try {
                                    val json = JSONObject(s)

                                    // On "0000" the merchant number is stored in the application
                                    // under both "business_number" and "num", and finish() removes
                                    // this screen so back does not return to it.
                                    if (json.getString("code") == "0000") {
                                        val intent = Intent(getContext(), MainActivity::class.java)
                                        startActivity(intent)
                                        BaseApplication.getInstance().set("business_number", businessNumber)
                                        BaseApplication.getInstance().set("num", businessNumber)
                                        BaseApplication.getInstance().set("business_name", login_business.text.toString())
                                        finish()
                                        return
                                    } else {
                                        // One specific server message is replaced with a prompt to
                                        // pick the merchant again. Any other message is shown as
                                        // sent.
                                        if (json.getString("msg") == "信息错误") {
                                            ToastUtil.ToastCenter(getContext(), "请重新选择商户")
                                        } else {
                                            ToastUtil.ToastCenter(getContext(), json.getString("msg"))
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A body that is not JSON, or that lacks "code" or "msg",
                                    // throws here and shows a generic data-error toast.
                                    e.printStackTrace()
                                    ToastUtil.ToastCenter(getContext(), "数据异常")
                                }
                            }

                            override fun onError(call: Call?, response: Response?, e: Exception?) {
                                super.onError(call, response, e)
                                mTipDialog.dismiss()
                                ToastUtil.ToastCenter(getContext(), "服务器异常")
                            }
                        })
            }
            // A tap opens the list only when the phone has exactly 11 characters, the same length
            // at which afterTextChanged fetches on its own.
            R.id.login_business -> {
                if (login_phone.length() != 11) {
                    ToastUtil.ToastCenter(getContext(), "请输入完整的手机号")
                    return
                }
                getBusinessList()
            }

            R.id.iv_eye -> {
                // The two flag sums equal their bitwise OR because the flags don't overlap. Any
                // input type other than hidden-password is switched to hidden, and the field is
                // re-focused after each change.
                if (login_password.inputType == InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    login_password.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    login_password.requestFocus()
                } else {
                    login_password.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
                    login_password.requestFocus()
                }
            }

            // Clearing the phone also fires afterTextChanged with empty text, which hides
            // iv_delete.
            R.id.iv_delete -> {
                login_phone.setText("")
                login_business.setText("")
                login_password.setText("")
                businessNumber = ""

            }

            // Both the shown merchant name and businessNumber must be set before the password
            // screen opens.
            R.id.tv_forget -> {
                if (login_business.text.toString() == "") {
                    ToastUtil.ToastCenter(getContext(), "请先选择要修改密码的商户")
                    return
                }
                if (businessNumber.isEmpty()) {
                    ToastUtil.ToastCenter(getContext(), "请重新选择商户")
                    return
                }
                val intent = Intent(getContext(), ForgetPwdActivity::class.java)
                // The extra keys are passed exactly as written, so the receiving screen has to
                // read the same spelling.
                intent.putExtra("buniss_num", businessNumber)
                intent.putExtra("buniss_name", login_business.text.toString())
                intent.putExtra("phone", login_phone.text.toString().trim())
                startActivity(intent)
            }

            R.id.tv_mercjoin -> {
                val intent = Intent(getContext(), MerchantsJoinActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Runs after every edit of login_phone. At length 11 the list is fetched. Any other length
     * clears the merchant, password and businessNumber, so deleting one digit from a full number
     * drops the selection. The setText calls here do not re-enter this method, because only
     * login_phone carries the watcher.
     */
    override fun afterTextChanged(s: Editable) {
        if (login_phone.text.length == 11) {
            getBusinessList()
        } else {
            login_business.setText("")
            login_password.setText("")
            businessNumber = ""
        }
        // s is the phone text, so an empty field also hides the clear button.
        if (s.toString().isEmpty()) {
            login_business.setText("")
            login_password.setText("")
            iv_delete.visibility = View.GONE
        } else {
            iv_delete.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    /**
     * Posts the phone number and parses the reply with Gson into LoginBean. On "0000" with a
     * non-empty list, it builds a new LoginAdapter with this activity as listener and shows
     * listDialog. An empty list clears the merchant and password and shows no dialog. Any other
     * code toasts the server's msg.
     */
    private fun getBusinessList() {
        mTipDialog.show()
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/merController/findMerByPhone.action").params("telephone", "android")
                .params("phone", login_phone.text.toString().trim()).isMultipart(true).
                execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        mTipDialog.dismiss()
                        Logger.e("SelectBusinessUrl  : $s")
                        LogUtils.d(s)
                        try {
                            val bean = Gson().fromJson(s, LoginBean::class.java)
                            if (bean.code == "0000") {
                                // businessList is replaced before the empty check, so an empty
                                // reply still discards the earlier list, and the guard in
                                // onLoginListItemClick covers that case.
                                businessList = bean.response
                                if (businessList.isEmpty()) {
                                    ToastUtil.ToastCenter(getContext(), "没有商户")
                                    login_business.setText("")
                                    login_password.setText("")
                                    return
                                }
                                val adapter= LoginAdapter(getContext(), businessList)
                                adapter.setMItemClickListener(this@LoginActivity)
                                mLoginList.adapter = adapter
                            } else {
                                ToastUtil.ToastCenter(getContext(), bean.msg)
                                return
                            }
                            // A fetch while the dialog is already open only swaps the adapter
                            // instead of showing the dialog again.
                            if (!listDialog.isShowing)
                                listDialog.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastCenter(getContext(), "数据异常")
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        // The exception and the wait dialog are handed to showErrorInfo.
                        showErrorInfo(e!!, mTipDialog)
                    }
                })
    }

    // 商户列表
    lateinit var businessList: List<LoginBean.ResponseBean>
    // 当前选中的商户号
    private var businessNumber = ""

    /**
     * The layout id is taken from a fully qualified R class rather than the imported one.
     */
    override fun initLayout(): Int {
        return com.velbevo.xfb.R.layout.activity_login
    }

    /**
     * listDialog is built once in init and reused. mLoginList sits inside its content view and
     * gets a new adapter on each fetch.
     */
    lateinit var listDialog: AlertDialog
    lateinit var mLoginList: RecyclerView

    override fun init() {

        // From API 23 on, the status bar is transparent with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            StatusBarUtil.setStatusBarColor(this, com.velbevo.xfb.R.color.transparent)
        }
        // Checking the box asks for storage permission and stores "isCheckDone" so the box starts
        // checked next time. Unchecking writes nothing, so the stored flag stays true.
        cb_check.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                checkPermission()//权限
                val edit = getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                edit.putBoolean("isCheckDone", true)
                edit.apply()
            }
        }
        iv_login.setOnClickListener(this)
        login_business.setOnClickListener(this)
        iv_eye.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        tv_forget.setOnClickListener(this)
        tv_mercjoin.setOnClickListener(this)

        val preferences = getSharedPreferences("login", Context.MODE_PRIVATE)
        val phone = preferences.getString("phone", "")
        if (phone.isNotEmpty()) {
            login_phone.setText(phone)
        }
        val isCheckDone = preferences.getBoolean("isCheckDone", false)
        // When this switches the box to checked, the listener above fires, so the permission
        // request repeats on each start once the flag is stored.
        cb_check.isChecked = isCheckDone

        val password = preferences.getString("password", "")
        if (password.isNotEmpty()) {
            login_password.setText(password)
        }
        val businessName = preferences.getString("business_name", "")
        if (businessName.isNotEmpty()) {
            login_business.text = businessName
        }
        val businessNum = preferences.getString("business_number", "")
        if (businessNum.isNotEmpty()) {
            businessNumber = businessNum
        }

        if (login_phone.text.isNotEmpty()) {
            iv_delete.visibility = View.VISIBLE
        }

        // The dialog's content view is inflated once, and the list lives inside it.
        listDialog = AlertDialog.Builder(getContext()).create()
        val contentView = LayoutInflater.from(getContext()).inflate(com.velbevo.xfb.R.layout.login_dialog, null)
        mLoginList = contentView.findViewById(com.velbevo.xfb.R.id.login_list)
        mLoginList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        listDialog.setTitle("请选择登录商户")
        listDialog.setView(contentView)
        listDialog.setCancelable(true)
        // The watcher is added after the saved values are restored, so filling the phone field on
        // start neither fetches the list nor clears the restored merchant and password.
        login_phone.addTextChangedListener(this)

        // The version check runs each time init runs, while the user can already type.
        updateApp()
        tv_service.setOnClickListener {
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", "http://203.0.113.26:19023/app_hxagent/lftx.html")
            startActivity(intent)
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    private val INSTALL = 50

    /**
     * Asks for storage write access with request code 0, which onRequestPermissionsResult matches.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getContext(), arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The warning appears only when request 0 returns a result and its first entry is a
        // denial. An empty result array is ignored.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.ToastCenter(getContext(), "拒绝SD卡权限可能会导致更新失败，可到设置中重新授权")
        }
    }

    /**
     * Posts form fields type "1" and telephone "android", then parses the reply into UpdateBean.
     * The dialog appears only on "0000" with a server versionCode above the installed one.
     */
    private fun updateApp() {
        val params = HashMap<String, String>()
        params["type"] = "1"
        params["telephone"] = "android"
        OkGo.post<String>("http://203.0.113.26:19022/app_ylmerc/appstore/info.action").params(params)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        LogUtils.d(s)
                        try {
                            val bean = Gson().fromJson(s, UpdateBean::class.java)
                            if (bean.code == "0000") {
                                val app = bean.response.app
                                val versionCode = app.versionCode

                                val code = getVersionCode(getContext())
                                // Example: a server versionCode of 12 against an installed "11"
                                // gives 12 > 11, so the update dialog opens. Equal or lower values
                                // show nothing.
                                if (versionCode > Integer.parseInt(code)) {
                                    showDownDialog(app)
                                }
                            }
                        } catch (e: Exception) {
                            // Parse failures are only logged, and the wait dialog is dismissed.
                            e.printStackTrace()
                            mTipDialog.dismiss()
                        }

                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        mTipDialog.dismiss()
                        ToastUtil.ToastCenter(getContext(), "服务器异常")
                    }
                })

    }

    /**
     * Reads this package's versionCode and returns it as a decimal string. If the lookup throws
     * NameNotFoundException, the initial value is returned unchanged.
     */
    fun getVersionCode(context: Context): String {
        var versionCode = ""
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        val packInfo: PackageInfo
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
            val version = packInfo.versionCode
            versionCode = version.toString() + ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

    /**
     * The dialog can't be cancelled by back or an outside tap. With flag "0" it gets a negative
     * button that just dismisses it. With any other flag, the update button is the only way out,
     * and it opens app.url through ACTION_VIEW so another app handles the download.
     */
    private fun showDownDialog(app: UpdateBean.ResponseBean.AppBean) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("更新")
        builder.setCancelable(false)
        builder.setMessage("发现新版本 v" + app.versionName + "（使用移动网络升级将产生数据流量）\n\n*" + app.content)
        if (app.flag == "0") {
            builder.setNegativeButton("下次再说") { dialog, which ->
                dialog.dismiss()
            }
        }
        builder.setPositiveButton("立即更新") { dialog, which ->
            val url = app.url
            LogUtils.d(url)
            dialog.dismiss()
            val viewIntent = Intent()
            viewIntent.action = Intent.ACTION_VIEW
            viewIntent.data = Uri.parse(url)
            startActivity(viewIntent)
        }
        mAlertDialog = builder.create()

        // create() has just made this dialog, so the check passes and it is shown.
        if (!mAlertDialog.isShowing) {
            mAlertDialog.show()
        }
    }

    private lateinit var pdialog: ProgressDialog
    /**
     * Takes the file name between the last "/" and the last "." of url, so ".../pay-2.apk" yields
     * "pay-2" and then "pay-2.apk". The last "." must come after the last "/", or substring
     * throws. HttpUtils downloads to /sdcard/download with a horizontal progress dialog and
     * installs on success.
     */
    private fun downloadAPKFile(url: String) {
        //获取文件名字
        val index = url.lastIndexOf("/") + 1
        val lastIndexOf = url.lastIndexOf(".")
        val apkFileName = url.substring(index, lastIndexOf)
        val fileName = apkFileName + ".apk"
        val httpUtils = HttpUtils()
        httpUtils.download(url, "/sdcard/download/$fileName", false, true, object : RequestCallBack<File>() {
            override fun onStart() {
                // The progress dialog is created when the download starts. The other callbacks use
                // this field, so they depend on onStart having run first.
                pdialog = ProgressDialog(getContext(), 0)
                pdialog.setIcon(android.R.drawable.stat_sys_download)
                pdialog.setTitle("下载中...")
                pdialog.setCancelable(false)
                pdialog.max = 100
                pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                pdialog.show()
            }

            override fun onLoading(total: Long, current: Long, isUploading: Boolean) {
                // Converts bytes to a percentage for the 0–100 bar. For example, 512 of 2048 gives
                // 51200 / 2048 = 25.
                val result = (current * 100 / total).toInt()
                pdialog.progress = result
            }

            // On failure the progress dialog closes, a server-error toast is shown, and no install
            // starts.
            override fun onFailure(error: HttpException, msg: String) {
                pdialog.dismiss()
                ToastUtil.ToastCenter(getContext(), "服务器异常")
            }

            override fun onSuccess(responseInfo: ResponseInfo<File>) {
                // The install path is rebuilt from getExternalStorageDirectory plus "/download/"
                // and the same fileName.
                pdialog.dismiss()
                //安装应用
                doInstall(Environment.getExternalStorageDirectory().toString() + "/download/" + fileName)
            }
        })
    }


    fun doInstall(apkFilePath: String) {
        val install = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//是否7.0(版本号24)及以上
            install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentUri = FileProvider.getUriForFile(getContext(),
                    "com.velbevo.xyf.fileProvider", File(apkFilePath))
            install.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            install.setDataAndType(Uri.fromFile(File(apkFilePath)), "application/vnd.android.package-archive")
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(install)
    }
}
