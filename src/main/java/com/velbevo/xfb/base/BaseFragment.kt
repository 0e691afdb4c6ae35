/*
 * Base for fragments that supply their root view through initLayout and their setup through init.
 * onCreateView returns initLayout's view unchanged, and onActivityCreated calls init only after
 * super, so init can rely on both the view and the host activity existing.
 */
package com.velbevo.xfb.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseFragment : Fragment() {
    private lateinit var mTipDialog: QMUITipDialog

    /**
     * 初始化布局
     */
    abstract fun initLayout(): View

    /**
     * 初始化数据
     */
    abstract fun init()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initLayout()
    }

    /**
     * Throws NullPointerException whenever no view exists, both before onCreateView and after the
     * view is destroyed.
     */
    fun requireView(): View = view!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    /**
     * 初始化对话框
     */
    private fun initDialog(): QMUITipDialog {
        mTipDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("请稍等...")
                .create()
        // Back presses and outside touches cannot close the dialog, so the code that shows it must
        // dismiss it.
        mTipDialog.setCancelable(false)
        mTipDialog.setCanceledOnTouchOutside(false)
        return mTipDialog
    }
}
