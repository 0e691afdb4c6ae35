/*
 * Builds the home screen. init registers this fragment as click handler for the tiles and icons,
 * loads a notice into the scrolling title, and sets up a two-page banner with dot indicators and a
 * Handler that advances it every 3500 ms. onClick maps each tapped id to the activity it opens.
 * The banner loop depends on call order: init (via onActivityCreated) creates the handler,
 * onResume posts its first message, and onPause, onDestroyView and onDestroy remove pending
 * messages. mCurrentIndex and the dot ImageViews in ll_container are the state shared between the
 * dot setup and the page listener.
 */
package com.velbevo.xfb.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.velbevo.xfb.Bean.MessageBean
import com.velbevo.xfb.activity.BusinessChoiceActivity
import com.velbevo.xfb.activity.BusinessFeeActivity
import com.velbevo.xfb.activity.ColdActivity
import com.velbevo.xfb.activity.D0LimitActivity
import com.velbevo.xfb.activity.HelpActivity
import com.velbevo.xfb.activity.MerchantsJoinActivity
import com.velbevo.xfb.activity.MessageActivity
import com.velbevo.xfb.activity.OrderActivity
import com.velbevo.xfb.activity.QuestionActivity
import com.velbevo.xfb.activity.WalletActivity
import com.velbevo.xfb.activity.WebActivity
import com.velbevo.xfb.adapter.MainPagerAdapter
import com.velbevo.xfb.base.BaseFragment
import com.velbevo.xfb.utils.FixedSpeedScroller
import com.velbevo.xfb.utils.MarqueTextView
import com.velbevo.xfb.utils.ToastUtil
import com.velbevo.xyf.R

import okhttp3.Call
import okhttp3.Response

class MainFragment : BaseFragment(), View.OnClickListener {
    private var mDotDis: Int = 0
    private var mCurrentIndex: Int = 0
    private val mImgList = ArrayList<ImageView>()
    private lateinit var handler: Handler

    override fun initLayout(): View {
        // Inflated without a parent, so the root element's layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(com.velbevo.xfb.R.layout.main_fragment, null)
    }

    override fun init() {
        // Throws ClassCastException if the fragment's context is not an Activity.
        val activity: Activity = context as Activity
        // The dot loops and the auto-advance wrap below all assume this adapter has exactly two
        // pages.
        view!!.findViewById<ViewPager>(com.velbevo.xfb.R.id.fragment_viewpager).adapter = MainPagerAdapter(activity)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_wallet).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_buniss).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_order).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_limit).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_title).setOnClickListener(this)
        view!!.findViewById<ImageView>(com.velbevo.xfb.R.id.top_right_tv).setOnClickListener(this)
        view!!.findViewById<ImageView>(com.velbevo.xfb.R.id.iv_question).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_web).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_join).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_fee).setOnClickListener(this)
        view!!.findViewById<ImageView>(com.velbevo.xfb.R.id.iv_web).setOnClickListener(this)
        view!!.findViewById<ImageView>(com.velbevo.xfb.R.id.iv_help).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_cold).setOnClickListener(this)

        getActivity()?.getSharedPreferences("login", Context.MODE_PRIVATE)?.getString("phone", "")

        // Runs asynchronously. onSuccess treats code "0000" as success and shows the first
        // notice's content, or a fixed welcome text when the list is empty; any other code toasts
        // bean.msg. A parse failure and a network error both end in the same server-error toast.
        OkGo.post<String>("http://203.0.113.10:19022/app_ylmerc/tsysnoticeinfo/selectlist.action")
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        LogUtils.d("MainFragment---" + s)
                        try {
                            var bean = Gson().fromJson(s, MessageBean::class.java)
                            if (bean.code == "0000") {
                                if (bean.response.isNotEmpty()) {
                                    view!!.findViewById<MarqueTextView>(com.velbevo.xfb.R.id.tv_title).text = bean.response[0].content
                                } else {
                                    view!!.findViewById<MarqueTextView>(com.velbevo.xfb.R.id.tv_title).text = "欢迎使用迅易付个人版！"
                                }
                            } else {
                                ToastUtil.ToastCenter(activity, bean.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastCenter(activity, "服务器异常")
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        ToastUtil.ToastCenter(activity, "服务器异常")
                    }
                })


        try {
            // Swaps ViewPager's private mScroller for a FixedSpeedScroller with setmDuration(1200)
            // applied, so page changes animate with that scroller. If the field is missing or
            // inaccessible, the exception is only logged and the default scroller stays.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val scroller = FixedSpeedScroller(view!!.findViewById<ViewPager>(com.velbevo.xfb.R.id.fragment_viewpager).context)
            mScroller.set(view!!.findViewById<ViewPager>(com.velbevo.xfb.R.id.fragment_viewpager), scroller)
            scroller.setmDuration(1200)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Adds one dot per page. The dot whose index equals mCurrentIndex (0 at start) gets
        // page_now and the other gets page; the second dot is offset by a 15-pixel left margin.
        for (i in 0..1) {
            val imageView = ImageView(activity)
            imageView.setImageResource(com.velbevo.xfb.R.drawable.page);

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 15;
            }
            if (i == mCurrentIndex) {
                imageView.setImageResource(com.velbevo.xfb.R.drawable.page_now)
            } else {
                imageView.setImageResource(com.velbevo.xfb.R.drawable.page)
            }
            imageView?.layoutParams = params;
            //将小圆点添加到线性布局 内部
            view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_container).addView(imageView);
        }

        view!!.findViewById<ViewPager>(com.velbevo.xfb.R.id.fragment_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Records the selected page and redraws both dots; for example, selecting page 1 sets
            // child 1 to page_now and child 0 to page.
            override fun onPageSelected(position: Int) {
                mCurrentIndex = position
                for (i in 0..1) {
                    // Assumes ll_container's first two children are the ImageView dots added in
                    // init; any other view at those positions makes the cast throw.
                    var childAt = view!!.findViewById<LinearLayout>(com.velbevo.xfb.R.id.ll_container).getChildAt(i) as ImageView
                    if (i == position) {
                        childAt.setImageResource(com.velbevo.xfb.R.drawable.page_now)
                    } else {
                        childAt.setImageResource(com.velbevo.xfb.R.drawable.page)
                    }
                    childAt.requestLayout()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })


        //创建Handle
        val callback = Handler.Callback { msg ->
            try {
                var currentIndex = view!!.findViewById<ViewPager>(com.velbevo.xfb.R.id.fragment_viewpager).currentItem
                // Wraps after the last page. currentItem 0 gives index 0 and moves to item 1,
                // while currentItem 1 gives 1 + 1 == 2, so index becomes -1 and the pager
                // smooth-scrolls back to item 0.
                var index = if (currentIndex + 1 == 2) -1 else currentIndex//循环播放

                view!!.findViewById<ViewPager>(com.velbevo.xfb.R.id.fragment_viewpager).setCurrentItem(index + 1, true)
                // Reposting from inside the callback keeps the loop going. An exception before
                // this line is swallowed and stops the loop until onResume posts again.
                handler.sendEmptyMessageDelayed(0, 3500)
            } catch (e: Exception) {
            }
            // Returning false lets the Handler also run its own handleMessage, which adds nothing
            // here.
            false
        }


        // Assigned last in init. The lifecycle methods wrap handler access in try because the
        // lateinit throws if init has not run.
        handler = Handler(callback)
    }

    override fun onPause() {
        super.onPause()
        try {
            // Clears every pending message and callback so the banner stops while the fragment is
            // paused.
            if (handler.hasMessages(0))
                handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // The hasMessages check prevents a second loop from starting when a message is still
            // pending on resume.
            if (!handler.hasMessages(0))
                handler.sendEmptyMessageDelayed(0, 3500)
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Without this, pending messages would run the callback against a destroyed view,
            // where view!! throws and the loop stops.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A second clear at destruction; removing messages from an empty queue has no effect.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View) {
        // Each id opens one activity. ll_title and top_right_tv both lead to MessageActivity, and
        // an unmatched id does nothing.
        when (v.id) {
            R.id.iv_help -> {
                startActivity(Intent(context, HelpActivity::class.java))
            }
            R.id.iv_question -> {
                startActivity(Intent(context, QuestionActivity::class.java))
            }
            R.id.iv_web -> {
                // WebActivity receives its page title and address through the "title" and "url"
                // extras.
                var intent = Intent(context, WebActivity::class.java)
                intent.putExtra("title", "有钱会刷")
                intent.putExtra("url", "http://203.0.113.10:19022/app_ylmerc/helpDoc.html")
                startActivity(intent)

            }
            R.id.ll_buniss -> {
                startActivity(Intent(context, BusinessChoiceActivity::class.java))
            }
            R.id.ll_cold -> {
                startActivity(Intent(context, ColdActivity::class.java))
            }
            R.id.ll_fee -> {
                startActivity(Intent(context, BusinessFeeActivity::class.java))
            }
            R.id.ll_join -> {
                startActivity(Intent(context, MerchantsJoinActivity::class.java))
            }
            R.id.ll_limit -> {
                startActivity(Intent(context, D0LimitActivity::class.java))
            }
            R.id.ll_order -> {
                startActivity(Intent(context, OrderActivity::class.java))
            }
            R.id.ll_title, R.id.top_right_tv -> {
                startActivity(Intent(context, MessageActivity::class.java))
            }
            R.id.ll_wallet -> {
                startActivity(Intent(context, WalletActivity::class.java))
            }
        }

    }

}
