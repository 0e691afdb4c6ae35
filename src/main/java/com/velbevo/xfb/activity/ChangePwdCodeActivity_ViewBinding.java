/*
 * Binds ChangePwdCodeActivity's seven view fields and sends clicks on bt_submit, yanzhengma and
 * top_back to its onViewClicked. Each clickable View is also kept in a private field, so unbind
 * can clear its listener. unbind nulls the activity's fields, detaches the three listeners, and
 * throws if called again.
 */
package com.velbevo.xfb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevo.xyf.R;

public class ChangePwdCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind call throw.
     */
    private ChangePwdCodeActivity target;

    private View view2131230818;
    private View view2131231389;
    private View view2131231519;

    public ChangePwdCodeActivity_ViewBinding(ChangePwdCodeActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * bt_submit and top_back come from com.velbevo.xyf.R and yanzhengma from com.velbevo.xfb.R,
     * the same classes that onViewClicked's case labels use. If they disagree, a click reaches the
     * switch but matches no case.
     */
    public ChangePwdCodeActivity_ViewBinding(final ChangePwdCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
        target.mNewPwb = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.new_pwb, "field 'mNewPwb'", EditText.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.confirm, "field 'mConfirm'", EditText.class);
        // mBtSubmit is both a field and a click source, so it needs the separate find and cast
        // steps.
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'onViewClicked'");
        target.mBtSubmit = Utils.castView(view, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
        view2131230818 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPhoneText = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.phone_text, "field 'mPhoneText'", TextView.class);
        view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.yanzhengma, "field 'mYanzhengma' and method 'onViewClicked'");
        target.mYanzhengma = Utils.castView(view, com.velbevo.xfb.R.id.yanzhengma, "field 'mYanzhengma'", TextView.class);
        view2131231519 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCaptcha = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.captcha, "field 'mCaptcha'", EditText.class);
        // top_back has no field and only receives the click.
        view = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
        view2131231389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulls the target field before clearing, so views, listeners and the activity stop
        // referencing each other.
        ChangePwdCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTitle = null;
        target.mNewPwb = null;
        target.mConfirm = null;
        target.mBtSubmit = null;
        target.mPhoneText = null;
        target.mYanzhengma = null;
        target.mCaptcha = null;

        // Removing each listener drops the captured activity reference held by the anonymous
        // DebouncingOnClickListener.
        view2131230818.setOnClickListener(null);
        view2131230818 = null;
        view2131231519.setOnClickListener(null);
        view2131231519 = null;
        view2131231389.setOnClickListener(null);
        view2131231389 = null;
    }
}
