/*
 * Shows a web page in an embedded WebView, taking the header text and address from the launching
 * Intent's "title" and "url" extras. init calls initWeb to configure the WebView before it loads
 * the address. The toolbar back button and the system back key both step back through the WebView
 * history before closing the screen, while the close icon always closes it. The inner client keeps
 * http and https links inside the WebView, hands other schemes to the system, and turns network
 * images back on once a page finishes.
 */
package com.velbevo.xfb.activity

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lidroid.xutils.util.LogUtils
import com.velbevo.hcpay.app.BaseActivity
import com.velbevo.xfb.R
import com.velbevo.xfb.utils.ProgressWebView
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    override fun init() {
        initWeb()
        // If reading the extras or starting the load throws, the error is only logged and the
        // screen stays open with whatever title was already set.
        try {
            val title = intent.getStringExtra("title")
            val url = intent.getStringExtra("url")
            top_title.text = title
            web.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        top_left.text = "返回"
        top_back.setOnClickListener {
            if (web.canGoBack()) {
                web.goBack()
            } else {
                finish()
            }
        }
        iv_close.visibility = View.VISIBLE
        iv_close.setOnClickListener { this@WebActivity.finish() }
    }

    private fun initWeb() {

        val webSettings = web.settings

        web.clearCache(false)
        try {

            webSettings!!.databaseEnabled = true


            // Web database storage goes in a "webcache" folder under the app's cache directory.
            val cacheDirPath = applicationContext
                    .cacheDir.absolutePath + "/webcache"

            webSettings

                    .databasePath = cacheDirPath

            webSettings.javaScriptEnabled = true
            // 设置支持缩放
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.domStorageEnabled = true
            // 渲染优化
            webSettings.blockNetworkImage = true

            // The client below lifts the image block set just above when a page finishes, so text
            // is drawn before network images are fetched.
            web.webViewClient = BasicWebViewClientEx()


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        if (web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private inner class BasicWebViewClientEx : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            var isLoad = false

            // An https link is reloaded here and false is returned. A tel: or other custom-scheme
            // link goes to the else branch, which asks the system to open it and returns true so
            // the WebView does not load it.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url)
                isLoad = false
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse(url))
                    // If no installed app handles the scheme, the exception is only logged and
                    // true is still returned.
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                isLoad = true
            }

            return isLoad
        }


        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler,
                                        error: SslError) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val webSettings = view!!.settings
            // Nothing in this activity sets the flag back on, so later pages in this WebView load
            // images right away.
            webSettings.blockNetworkImage = false
            try {
                LogUtils.d(view.title)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_web
    }
}
