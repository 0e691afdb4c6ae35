/*
 * Drives a screen for viewing or registering a merchant credit card: it shows the card's current
 * registration state, collects front and back photos, lets the user pick a bank, and submits the
 * form. init creates the loading dialog before getCard shows it, queries the registration status,
 * and the status decides whether openStatus or closeStatus unlocks or locks the form. Photos flow
 * from takePhoto or choicePhoto, through onActivityResult, into compressBitmap, and end as base64
 * strings in mFrontBase64 and mBackBase64 for the submit request. The bank picker is built by
 * getCardHead from a fetched list and writes the chosen name into bank_name and the id into
 * mHeadID. After a successful submit, getCard runs again so the screen shows the new status.
 */
package com.velbevo.xfb.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.lidroid.xutils.http.RequestParams
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.velbevo.xfb.BaseApplication
import com.velbevo.xfb.Bean.CardHeadDTO
import com.velbevo.xfb.Bean.CreditBandBean
import com.velbevo.xfb.adapter.HeadAdapter
import com.velbevo.xfb.base.BaseFragment
import com.velbevo.xfb.utils.BitmapUtils
import com.velbevo.xfb.utils.Des3Util
import com.velbevo.xfb.utils.HideNumberUtil
import com.velbevo.xfb.utils.ToastUtil
import com.velbevo.xfb.utils.ViewUtils
import com.velbevo.xyf.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.card_fragment.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

//信用卡
class CreditCardFragment : BaseFragment(), View.OnClickListener {
    internal lateinit var mProvince_search: TextView
    /**
     * List view inside the bank picker's header; it is lateinit and is only assigned after
     * getCardHead gets a successful response, which happens before the search listener can run.
     */
    internal lateinit var mListView: ListView
    /**
     * Adapter over the full, unfiltered bank list; typing in the search box swaps in a new adapter
     * for the filtered list.
     */
    internal lateinit var mItemAdapter: HeadAdapter
    internal lateinit var mStation_key_words: EditText
    /**
     * URI of the file a photo intent should write to, set just before the intent starts; for
     * camera results onActivityResult reads it back to find the captured image.
     */
    private var imageUri: Uri? = null
    /**
     * The bank picker sheet; both item-click listeners dismiss it after a bank is picked.
     */
    internal lateinit var mBuild: QMUIBottomSheet

    /**
     * Activity request codes that route results in onActivityResult; even codes (2, 4) are camera
     * captures and odd codes (3, 5) are gallery picks, for the front and back respectively. They
     * do not overlap with the permission request codes 0 and 1.
     */
    private val UPLOAD_FROUNT_TAKE = 2
    private val UPLOAD_FROUNT_CHOICE = 3
    private val UPLOAD_BACK_TAKE = 4
    private val UPLOAD_BACK_CHOICE = 5
    var valueDate = ""
    /**
     * Base64 of the last decoded front photo, sent as creditFont; it stays empty until a photo is
     * decoded, and submit checks img_frount's drawable rather than this string.
     */
    private var mFrontBase64: String = ""
    /**
     * Base64 of the last decoded back photo, sent as creditBack; submit does not require a back
     * photo, so this may be sent empty.
     */
    private var mBackBase64: String = ""
    private var timer: TimeCount? = null
    /**
     * bankid of the bank last picked in the bank sheet, set by both item-click listeners.
     */
    var mHeadID = ""


    /**
     * Loading dialog shared by all three requests; it is lateinit, so getDialog must run before
     * any method calls show or dismiss on it.
     */
    private lateinit var mTipDialog: QMUITipDialog

    override fun initLayout(): View {
        // Inflated with no parent; the synthetic view properties used throughout resolve against
        // this view once it is attached.
        return LayoutInflater.from(context).inflate(R.layout.card_fragment, null)
    }

    /**
     * Order matters: getDialog must run before getCard, which shows the dialog at once. The
     * permission check is posted 300 ms later and guarded by isAdded, so it is skipped if the
     * fragment has already left its activity.
     */
    override fun init() {
        initPhotoError()
        tv_code.setOnClickListener(this)
        bank_name.setOnClickListener(this)
        bt_submit.setOnClickListener(this)
        rl_frount.setOnClickListener(this)
        rl_back.setOnClickListener(this)

        // Prefills phone and name from stored values decoded by Des3Util; if a decode throws, the
        // field keeps its layout default. getCard may overwrite both once the status arrives.
        try {
            credit_phone.text = Des3Util.decode(BaseApplication.getInstance().get("phone", ""))
        } catch (e: Exception) {
        }

        try {
            credit_name.text = Des3Util.decode(BaseApplication.getInstance().get("corporatname", ""))
        } catch (e: Exception) {
        }

        getDialog()
        getCard()
        Handler().postDelayed({ if (isAdded) checkPermission() }, 300)
    }

    /**
     * If either the camera or the storage permission is missing, only CAMERA is requested here,
     * under code 0; the storage request is chained from onRequestPermissionsResult after the
     * camera is granted. Example: neither granted leads to a camera prompt, then a storage prompt.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Casts the context to Activity, so the fragment must be hosted directly by an
            // Activity.
            ActivityCompat.requestPermissions(context!! as Activity, arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    /**
     * An empty grantResults array, such as when the dialog is dismissed, returns early. Each
     * request asks for a single permission, so only index 0 is read. Code 0 is the camera request
     * and code 1 the storage request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) return
        if (requestCode == 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.ToastCenter(context, "请先授予相机权限")
            } else {
                // The camera was granted, so the second half of the chain from checkPermission
                // follows: storage is requested only if still missing.
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context!! as Activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                }
            }
        }
        if (requestCode == 1) {
            println()
            if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                ToastUtil.ToastCenter(context, "请先授予SD卡权限")
        }
    }

    /**
     * Asks the server whether this merchant number already has a card registered. The server's
     * status sets the form state. Before the response arrives, rl_root is only made visible in the
     * callbacks, and the dialog blocks the screen.
     */
    fun getCard() {
        mTipDialog.show()
        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/pmsmerchantcreditcard/isRegister.action")//
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call?, response: Response?) {
                        // The view is null once the fragment's view is destroyed; returning here
                        // keeps the synthetic view lookups below from running on a dead layout.
                        if (view == null) return
                        rl_root.visibility = View.VISIBLE
                        LogUtils.d(s)
                        mTipDialog.dismiss()
                        // A body that is not JSON shows a toast and stops; the form then stays in
                        // its current state.
                        val jsonObject = try { JSONObject(s) } catch (e: Exception) { ToastUtil.ToastCenter(activity, "数据异常"); return }
                        // Only code 0000 is parsed into CreditBandBean. Any other code unlocks the
                        // form via openStatus so the user can register.
                        if (jsonObject.getString("code")
                                == "0000") {
                            val bean = Gson().fromJson(s, CreditBandBean::class.java)
                            // Locks the form first; each status branch below then either keeps it
                            // locked or calls openStatus.
                            bt_submit.setBackgroundResource(R.drawable.up_grey)
                            bt_submit.visibility = View.GONE
                            setEnable(false)
                            try {
                                val data = bean.data
                                // Status cases: 0 shows the registered card masked and locked; 1
                                // shows the 注销 label and unlocks; 2 shows the 审核中 label with
                                // masked values and locks; 3 shows the rejection message, or a
                                // default label, and unlocks. Any other value hides the label and
                                // unlocks.
                                if (data.status == "0") {
                                    ll_info.visibility = View.GONE
                                    closeStatus()
                                    try {
                                        // Each field is decoded and masked in its own try, so one
                                        // failing field leaves its old text while the others still
                                        // fill. Masks keep (1, 0) characters for the name, (6, 4)
                                        // for the card and (3, 4) for the phone, passed to
                                        // HideNumberUtil.hideCardNo.
                                        credit_name.text = HideNumberUtil.hideCardNo(1, 0,
                                                Des3Util.decode(data.username))
                                    } catch (e: Exception) {
                                    }

                                    try {
                                        credit_card.setText(HideNumberUtil.hideCardNo(6, 4,
                                                Des3Util.decode(data.cardNo)))
                                    } catch (e: Exception) {
                                    }

                                    try {
                                        credit_phone.text = HideNumberUtil.hideCardNo(3, 4,
                                                Des3Util.decode(data.mobile))
                                    } catch (e: Exception) {
                                    }

                                    bank_name.text = data.bankName
                                    et_value.setText(data.validity)
                                } else if (data.status == "1") {
                                    ll_info.visibility = View.VISIBLE
                                    tv_info.text = "注销"
                                    openStatus()
                                } else if (data.status == "2") {
                                    ll_info.visibility = View.VISIBLE
                                    tv_info.text = "审核中"
                                    try {
                                        credit_name.text = HideNumberUtil.hideCardNo(1, 0,
                                                Des3Util.decode(data.username))
                                    } catch (e: Exception) {
                                    }

                                    try {
                                        credit_card.setText(HideNumberUtil.hideCardNo(6, 4,
                                                Des3Util.decode(data.cardNo)))
                                    } catch (e: Exception) {
                                    }

                                    bank_name.text = data.bankName
                                    et_value.setText(data.validity)
                                    try {
                                        credit_phone.text = HideNumberUtil.hideCardNo(3, 4,
                                                Des3Util.decode(data.mobile))
                                    } catch (e: Exception) {
                                        // Only in the in-review case does the phone fall back to
                                        // the raw server value when the decode or mask fails.
                                        credit_phone.text = data.mobile
                                    }

                                    closeStatus()
                                } else if (data.status == "3") {
                                    ll_info.visibility = View.VISIBLE
                                    if (TextUtils.isEmpty(data.rejectionMsg)) {
                                        tv_info.text = "审核被驳回"
                                    } else {
                                        tv_info.text = data.rejectionMsg
                                    }
                                    openStatus()
                                } else {
                                    ll_info.visibility = View.GONE
                                    openStatus()
                                }
                            } catch (e: Exception) {
                                ToastUtil.ToastCenter(activity, "数据异常")
                                openStatus()
                            }

                        } else openStatus()
                    }

                    // Network or server failure: rl_root is still revealed so the screen is not
                    // left blank, but the form keeps whatever lock state it had.
                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        if (view == null) return
                        mTipDialog.dismiss()
                        rl_root.visibility = View.VISIBLE
                        ToastUtil.ToastCenter(activity, "服务器异常")
                    }
                })
    }

    /**
     * Puts the form in editable mode. setEnable(true) also shows the submit button and the
     * front-photo tile again.
     */
    fun openStatus() {
        bt_submit.visibility = View.VISIBLE
        bt_submit.setBackgroundResource(R.drawable.round_gold_bg)
        bt_submit.isClickable = true
        setEnable(true)
    }

    /**
     * Read-only mode for a card that is registered or under review; the submit button is hidden as
     * well as unclickable.
     */
    fun closeStatus() {
        bt_submit.setBackgroundResource(R.drawable.up_grey)
        bt_submit.visibility = View.GONE
        setEnable(false)
    }

    /**
     * Hiding rl_frount when disabled removes the way to pick a new front photo. Showing it again
     * on enable goes together with showing bt_submit.
     */
    private fun setEnable(enabled: Boolean) {
        if (!enabled)
            rl_frount.visibility = View.GONE
        else {
            bt_submit.visibility = View.VISIBLE
            rl_frount.visibility = View.VISIBLE
        }
        bt_submit.isClickable = enabled
        credit_name.isEnabled = enabled
        bank_name.isEnabled = enabled

        et_value.isEnabled = enabled
        et_cvv2.isEnabled = enabled
        credit_card.isEnabled = enabled
        credit_phone.isEnabled = enabled
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Position 0 of the sheet is the camera and position 1 the gallery. A missing
            // permission triggers the matching request and returns, so the user must tap again
            // after granting; nothing resumes on its own.
            R.id.rl_frount ->
                //                拍照或选择
                QMUIBottomSheet.BottomListSheetBuilder(context)
                        .addItem("拍照")
                        .addItem("从图库选取")
                        .setOnSheetItemClickListener { qmuiBottomSheet, view, position, s ->
                            qmuiBottomSheet.dismiss()
                            if (position == 0) {
                                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    takePhoto(UPLOAD_FROUNT_TAKE)
                                } else {
                                    ActivityCompat.requestPermissions(context!! as Activity, arrayOf(Manifest.permission.CAMERA), 0)
                                    return@setOnSheetItemClickListener
                                }
                            } else {
                                // The gallery path needs storage permission because choicePhoto
                                // creates a file at the external storage root before launching the
                                // picker.
                                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(
                                            context!! as Activity,
                                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                                    return@setOnSheetItemClickListener
                                } else {
                                    choicePhoto(UPLOAD_FROUNT_CHOICE)
                                }
                            }
                        }
                        .build().show()

            R.id.rl_back ->
                //                拍照或选择
                QMUIBottomSheet.BottomListSheetBuilder(context)
                        .addItem("拍照")
                        .addItem("从图库选取")
                        .setOnSheetItemClickListener { qmuiBottomSheet, view, position, s ->
                            qmuiBottomSheet.dismiss()
                            if (position == 0) {
                                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    takePhoto(UPLOAD_BACK_TAKE)
                                } else {
                                    ActivityCompat.requestPermissions(context!! as Activity, arrayOf(Manifest.permission.CAMERA), 0)
                                    return@setOnSheetItemClickListener
                                }
                            } else {
                                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    ActivityCompat.requestPermissions(
                                            context!! as Activity,
                                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                                    return@setOnSheetItemClickListener
                                } else {
                                    choicePhoto(UPLOAD_BACK_CHOICE)
                                }
                            }
                        }
                        .build().show()

            R.id.tv_code -> {
            }
            // Tapping the bank field fetches the bank list and opens the picker; there is no
            // cached list, so every tap makes a new request.
            R.id.bank_name ->
                getCardHead()
            R.id.bt_submit -> {
                // Checks stop at the first failure with a toast, in this order: front photo, card
                // number, phone, name, bank. Validity, CVV and the back photo are not required.
                if (img_frount.drawable == null) {
                    ToastUtil.ToastCenter(context, "请上传信用卡照片")
                    return
                }
                if (credit_card.text.isEmpty()) {
                    ToastUtil.ToastCenter(context, "请输入卡号")
                    return
                }
                if (credit_phone.text.isEmpty()) {
                    ToastUtil.ToastCenter(context, "请输入手机号")
                    return
                }
                if (credit_name.text.isEmpty()) {
                    ToastUtil.ToastCenter(context, "请输入持卡人姓名")
                    return
                }
                if (bank_name.text.isEmpty()) {
                    ToastUtil.ToastCenter(context, "请选择银行")
                    return
                }
                mTipDialog.show()
                val params = HashMap<String, String>()
                // Name, phone and card number are sent through Des3Util.encode; if encoding
                // throws, that key is left out of params entirely rather than sent empty.
                try {
                    params.put("userName", Des3Util.encode(credit_name.text.toString().trim { it <= ' ' }))
                } catch (e: Exception) {
                }
                try {
                    params.put("phoneNum", Des3Util.encode(credit_phone.text.toString().trim { it <= ' ' }))
                } catch (e: Exception) {
                }
                try {
                    params.put("cardNo", Des3Util.encode(credit_card.text.toString().trim { it <= ' ' }))
                } catch (e: Exception) {
                }
                // mercNum, bank name and validity go as plain text, each trimmed of leading and
                // trailing characters up to the space character.
                params.put("mercNum", BaseApplication.getInstance().get("business_number", ""))
                params.put("bankName", bank_name.text.toString().trim { it <= ' ' })
                params.put("validity", et_value.text.toString().trim { it <= ' ' })
                params.put("cardType", "1") //1 信用卡
                params.put("cvv2", "")
                params.put("creditFont", mFrontBase64)
                params.put("creditBack", mBackBase64)
                // Logs only the key names, so the encoded fields and image data stay out of the
                // log.
                LogUtils.d(params.keys.toString())
                OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/pmsmerchantcreditcard/register.action")//
                        .params(params)
                        .execute(object : StringCallback() {
                            override fun onSuccess(t: String, call: Call?, response: Response?) {
                                if (view == null) return
                                mTipDialog.dismiss()
                                val jsonObject = try { JSONObject(t) } catch (e: Exception) { ToastUtil.ToastCenter(context, "数据异常"); return }
                                // On 0000 the server message is shown, and getCard runs 500 ms
                                // later if the view still exists, which reloads the status and
                                // normally locks the form.
                                if (jsonObject.getString("code") == "0000") {
                                    ToastUtil.ToastCenter(context, jsonObject.getString("msg"))
                                    Handler().postDelayed({
                                        if (view != null) getCard()
                                    }, 500)
                                } else {
                                    ToastUtil.ToastCenter(context, jsonObject.getString("msg"))
                                }
                            }

                            override fun onError(call: Call?, response: Response?, e: Exception?) {
                                super.onError(call, response, e)
                                mTipDialog.dismiss()
                                ToastUtil.ToastCenter(context, "服务器异常")
                            }
                        })
            }
        }
    }

    //拍照
    private fun takePhoto(requestCode: Int) {
        // Recreates an empty tempImage.jpg at the external storage root; the camera app writes the
        // full image into it through EXTRA_OUTPUT. An IOException is only printed, and the intent
        // still starts.
        val outputImage = File(Environment.getExternalStorageDirectory(), "tempImage.jpg")
        try {
            if (outputImage.exists()) {
                outputImage.delete()
            }
            outputImage.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Uri.fromFile gives a file URI, so passing it to another app depends on the VM policy
        // installed by initPhotoError.
        imageUri = Uri.fromFile(outputImage)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, requestCode)
    }

    //    从相册选择
    private fun choicePhoto(requestCode: Int) {

        // The picker's result is read from the returned intent's data in handleImageOnKitkat, not
        // from this file. The file is created and its URI is set as EXTRA_OUTPUT anyway.
        val outputImage = File(Environment.getExternalStorageDirectory(), "outputImage.jpg")
        if (outputImage.exists()) {
            outputImage.delete()
        }
        try {
            outputImage.createNewFile()
        } catch (e: IOException) {
        }
        imageUri = Uri.fromFile(outputImage)
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.type = "image/*"
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled camera, returns and leaves the previous
     * photo and base64 unchanged. Gallery codes go to handleImageOnKitkat; camera codes read the
     * file behind imageUri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println(resultCode)
        println(requestCode)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == UPLOAD_FROUNT_CHOICE || requestCode == UPLOAD_BACK_CHOICE) {
            handleImageOnKitkat(data, requestCode)
        }
        if (requestCode == UPLOAD_FROUNT_TAKE || requestCode == UPLOAD_BACK_TAKE) {
            try {
                // Turns the file URI string back into a java.net.URI so File can give its path; a
                // malformed string raises URISyntaxException, which is caught below.
                val path = File(URI(imageUri.toString())).path
                val bitmap = compressBitmap(path)
                // compressBitmap returns null when the file is empty or cannot be decoded, for
                // example when the camera wrote nothing.
                if (bitmap == null) {
                    ToastUtil.ToastCenter(context, "照片错误，请重试")
                    return
                }
                val base64img = BitmapUtils.bitmapToBase64(bitmap)
                if (requestCode == UPLOAD_FROUNT_TAKE) {
                    img_frount.setImageBitmap(bitmap)
                    ll_tag.visibility = View.GONE
                    mFrontBase64 = base64img
                } else if (requestCode == UPLOAD_BACK_TAKE) {
                    img_back.setImageBitmap(bitmap)
                    back_tag.visibility = View.GONE
                    mBackBase64 = base64img
                }
                // After the base64 is kept in memory and copied to disk, the temp capture is
                // deleted so a later capture starts from an empty file.
                writeTxt(base64img)
                val outputImage = File(Environment.getExternalStorageDirectory(), "tempImage.jpg")
                if (outputImage.exists()) {
                    outputImage.delete()
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Overwrites base64.txt in the app's internal files directory with the latest photo, so only
     * the most recent front or back image is kept. The string is written as UTF-8 bytes, and an
     * IOException is not caught here, so it reaches the caller.
     */
    fun writeTxt(text: String) {
        val outputFile = File(context!!.filesDir, "base64.txt")
        if (outputFile.exists()) {
            outputFile.delete()
        }
        val fw = FileOutputStream(outputFile) //创建输出流
        fw.write(text.toByteArray()) //写入数据 ，记得转换成byte格式
        fw.close()
    }

    /**
     * Resolves the picked image URI to a filesystem path, then decodes it as onActivityResult does
     * for camera shots. Document URIs from authorities other than media and downloads, and
     * download IDs in other forms, leave the path null, and nothing happens, with no toast.
     */
    @SuppressLint("NewApi")
    private fun handleImageOnKitkat(data: Intent?, requestCode: Int) {
        var imagePath: String? = null
        if (data == null) return
        val uri = data.data
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.providers.media.documents" == uri.authority) {
                // A media document ID looks like image:42; splitting on the colon gives 42, and
                // the selection becomes _id=42 against the external images table.
                val id = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                if (docId.startsWith("raw:")) {
                    imagePath = docId.substring(4) // raw: 后面就是文件路径
                } else if (TextUtils.isDigitsOnly(docId)) {
                    val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId))
                    imagePath = getImagePath(contentUri, null)
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            imagePath = getImagePath(uri, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            imagePath = uri.path
        }
        if (imagePath != null) {
            val bitmap = compressBitmap(imagePath)
            if (bitmap == null) {
                ToastUtil.ToastCenter(context, "照片错误，请重新选择！")
            } else {
                val base64img = BitmapUtils.bitmapToBase64(bitmap)
                if (requestCode == UPLOAD_FROUNT_CHOICE) {
                    img_frount.setImageBitmap(bitmap)
                    ll_tag.visibility = View.GONE
                    mFrontBase64 = base64img
                } else if (requestCode == UPLOAD_BACK_CHOICE) {
                    img_back.setImageBitmap(bitmap)
                    back_tag.visibility = View.GONE
                    mBackBase64 = base64img
                }
                writeTxt(base64img)
            }
        }
    }

    /**
     * Installs a VM policy built before any detection is added, replacing the default policy under
     * which handing a file URI to another app fails. It runs first in init, before takePhoto or
     * choicePhoto can send such a URI.
     */
    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    /**
     * Makes two passes: the first pass only reads the image size, and the second decodes with a
     * sample size. That size is the larger of the width and height ratios to 480, rounded up.
     * Example: 4000x3000 gives ceil(8.33)=9 and ceil(6.25)=7, so 9 is used; the decoder rounds it
     * down to a power of two, 8, giving about 500x375. A 400x300 image gives 1, so it is decoded
     * at full size.
     */
    private fun compressBitmap(pathName: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight. For an unreadable file they are -1, the ratios round to 0, the sample stays
        // 1, and the second decode returns null.
        BitmapFactory.decodeFile(pathName, options)

        //缩放到480 * 480 以内
        val width = options.outWidth.toFloat()
        val height = options.outHeight.toFloat()
        val desWidth = 480f
        val desHeight = 480f

        val scaleX = Math.ceil((width / desWidth).toDouble()).toInt()
        val scaleY = Math.ceil((height / desHeight).toDouble()).toInt()

        options.inSampleSize = 1
        if (scaleX > 1 || scaleY > 1) {
            if (scaleX > scaleY) {
                options.inSampleSize = scaleX
            } else {
                options.inSampleSize = scaleY
            }
        }
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(pathName, options)
    }

    /**
     * Queries the URI with no projection and reads the data column of the first row; the cursor is
     * closed by use. It returns null when the query gives no cursor, the column is absent or there
     * are no rows.
     */
    private fun getImagePath(uri: Uri, selection: String?): String? {
        var path: String? = null
        val cursor = context!!.contentResolver.query(uri, null, selection, null, null)
        cursor?.use {
            val column = it.getColumnIndex(MediaStore.Images.Media.DATA)
            if (column != -1 && it.moveToFirst()) {
                path = it.getString(column)
            }
        }
        return path
    }


    /**
     * Writes the bitmap as JPEG at quality 50 to card.jpg at the external storage root, replacing
     * any earlier content. An IOException is only printed.
     */
    fun saveBitmap(bitmap: Bitmap) {
        val sdcardDir = Environment.getExternalStorageDirectory()
        val path = sdcardDir.path
        try {
            val f = File(path, "card.jpg")
            if (!f.exists()) {
                f.parentFile.mkdirs()
                f.createNewFile()
            }
            val fOut = FileOutputStream(f)

            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the bank list as a multipart post and shows it in a bottom sheet. The sheet's header
     * view holds a search box and a list that starts with every bank. Picking an entry fills
     * bank_name and mHeadID.
     */
    private fun getCardHead() {
        mTipDialog.show()
        val bodyParams = RequestParams()
        bodyParams.addBodyParameter("requestData", "")//设置上传的字符串参数
        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/pmssupportbankinfo/findPSBankInfo.action")//
                .params("requestData", "")
                .isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        mTipDialog.dismiss()
                        LogUtils.d(s)
                        try {
                            // Any failure here, whether bad JSON, a missing response or a null
                            // list, is caught at the end and shown as a single data-error toast.
                            val dto = Gson().fromJson(s, CardHeadDTO::class.java)
                            val response = dto.response
                            val list = response.list
                            val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
                            val view = View.inflate(context, R.layout.search_layout, null)
                            mStation_key_words = view.findViewById(R.id.station_key_words)
                            // Registered before mListView is assigned below; this works because
                            // the listener only runs once the user types, after the sheet is
                            // shown.
                            mStation_key_words.addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int,
                                                               after: Int) {

                                }

                                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                                }

                                override fun afterTextChanged(editable: Editable) {
                                    val filtered = ArrayList<CardHeadDTO.ResponseBean.ListBean>()
                                    for (item in list) {
                                        // Matching is a case-sensitive substring test on the
                                        // trimmed query. An empty query matches every bank, which
                                        // puts the full list back.
                                        if (item.bankname.contains(editable.toString().trim { it <= ' ' })) {
                                            filtered.add(item)
                                        }
                                    }
                                    // When nothing matches, a toast is shown and the previous
                                    // adapter and click listener stay in place, so the list keeps
                                    // its last results.
                                    if (filtered.size == 0) {
                                        ToastUtil.ToastCenter(context, "暂无数据")
                                        return
                                    }

                                    val adapter = HeadAdapter(activity as Activity, filtered)
                                    mListView.adapter = adapter
                                    adapter.notifyDataSetChanged()
                                    ViewUtils.setListViewHeightBasedOnChildren(mListView)
                                    mListView.isFocusable = true
                                    mListView.isClickable = true

                                    // Replaces the click listener so positions index the filtered
                                    // list, not the full one; otherwise a tap on row 0 of the
                                    // results would pick the first bank overall.
                                    mListView.onItemClickListener = object : AdapterView.OnItemClickListener {
                                        override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int,
                                                                 id: Long) {
                                            // Only this path hides the keyboard, since the search
                                            // box has focus while a filtered list is showing.
                                            hideSoftKey()
                                            bank_name.text = filtered[position].bankname
                                            mHeadID = filtered[position].bankid
                                            mBuild.dismiss()
                                        }
                                    }
                                }
                            })
                            mProvince_search = view.findViewById(R.id.tv_search)
                            mListView = view.findViewById(R.id.lv_search)

                            mListView.isFocusable = true
                            mListView.isClickable = true
                            mItemAdapter = HeadAdapter(context!!, list)
                            mListView.adapter = mItemAdapter
                            ViewUtils.setListViewHeightBasedOnChildren(mListView)

                            builder.addHeaderView(view)
                            mBuild = builder.build()

                            mBuild.show()

                            // Handles picks from the full list; it stays in effect until the first
                            // successful filter swaps in the filtered listener.
                            mListView.onItemClickListener = object : AdapterView.OnItemClickListener {
                                override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    bank_name.text = list[position].bankname
                                    mHeadID = list[position].bankid
                                    mBuild.dismiss()
                                }
                            }


                        } catch (e: Exception) {
                            ToastUtil.ToastCenter(context, "数据异常")
                        }

                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        mTipDialog.dismiss()
                        ToastUtil.ToastCenter(context, "服务器异常")
                    }
                })
    }


    /**
     * toggleSoftInput flips the keyboard's visibility rather than forcing it closed; it is called
     * right after typing in the search box, while the keyboard is up.
     */
    fun hideSoftKey() {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Each call builds a new loading dialog and replaces mTipDialog; init calls it once and
     * ignores the return value.
     */
    private fun getDialog(): QMUITipDialog {
        mTipDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create()
        return mTipDialog
    }

    private fun getTime(date: Date): String {
        //可以方便地修改日期格式
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        return dateFormat.format(date)
    }

    private inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {// 计时过程
            tv_code.text = (millisUntilFinished / 1000).toString() + "秒"
            tv_code.isClickable = false
        }

        override fun onFinish() {// 计时完成
            tv_code.text = "重新获取"
            tv_code.isClickable = true
        }
    }
}
