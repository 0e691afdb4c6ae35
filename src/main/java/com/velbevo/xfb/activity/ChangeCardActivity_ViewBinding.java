/*
 * Binds the views of a ChangeCardActivity to its fields, sends clicks to its single onViewClicked
 * handler, and undoes both in unbind. The constructor looks up each required view in the given
 * root and casts it to the field's type. For clickable views it also keeps the View in a private
 * field, so unbind can later detach that view's listener. Every listener forwards the clicked View
 * to target.onViewClicked, so the activity tells the sources apart by view id. The layout must
 * already be set when the binding is built, and unbind can run only once.
 */
package com.velbevo.xfb.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevo.xyf.R;

public class ChangeCardActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private ChangeCardActivity target;

    /**
     * Each of these holds a view that gets a listener below, so unbind can call
     * setOnClickListener(null) on it. Views without a click handler are not stored here.
     */
    private View view2131231225;
    private View view2131230867;
    private View view2131231013;
    private View view2131231283;
    private View view2131231265;
    private View view2131231259;
    private View view2131231389;
    private View view2131231345;
    private View view2131230806;

    /**
     * Searches from the window's decor view, so each id may sit anywhere in the activity's window.
     */
    public ChangeCardActivity_ViewBinding(ChangeCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * ButterKnife's Utils throws if an id is missing or the view has another type. A throw here
     * leaves the fields assigned before it set and the rest unset.
     */
    public ChangeCardActivity_ViewBinding(final ChangeCardActivity target, View source) {
        this.target = target;

        View view;
        // Ids come from two R classes: the imported com.velbevo.xyf.R and the fully qualified
        // com.velbevo.xfb.R. Each id must exist in the layout this activity inflates.
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'mCardName'", TextView.class);
        target.mCard = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.card, "field 'mCard'", EditText.class);
        target.mPhone = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.input_code, "field 'mPhone'", EditText.class);
        // The description string only feeds the exception message shown when the view is missing
        // or has the wrong type.
        view = Utils.findRequiredView(source, R.id.province_city, "field 'mProvinceCity' and method 'onViewClicked'");
        target.mProvinceCity = Utils.castView(view, R.id.province_city, "field 'mProvinceCity'", TextView.class);
        view2131231225 = view;
        // ButterKnife's DebouncingOnClickListener ignores a further click until the current one
        // has been handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.head, "field 'mHead' and method 'onViewClicked'");
        target.mHead = Utils.castView(view, com.velbevo.xfb.R.id.head, "field 'mHead'", TextView.class);
        view2131231013 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.code, "field 'mCode' and method 'onViewClicked'");
        target.mCode = Utils.castView(view, com.velbevo.xfb.R.id.code, "field 'mCode'", TextView.class);
        view2131230867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fields with no click handler are found and cast in one step, and nothing is kept for
        // unbind.
        target.top_left = Utils.findRequiredViewAsType(source, R.id.top_left, "field 'top_left'", TextView.class);
        target.vertity_code = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.vertity_code, "field 'vertity_code'", EditText.class);
        view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.branch, "field 'mBranch' and method 'onViewClicked'");
        target.mBranch = Utils.castView(view, com.velbevo.xfb.R.id.branch, "field 'mBranch'", TextView.class);
        view2131230806 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.img_frount = Utils.findRequiredViewAsType(source, R.id.img_frount, "field 'img_frount'", ImageView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        // scan, rl_frount, rl_back, submit and top_back only receive clicks. The activity has no
        // field for them, so the stored View is the only reference.
        view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.scan, "method 'onViewClicked'");
        view2131231283 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_frount, "method 'onViewClicked'");
        view2131231265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        view2131231259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.submit, "method 'onViewClicked'");
        view2131231345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        // Copies target to a local and nulls the field first, so a repeated call fails the null
        // check and throws instead of clearing twice.
        ChangeCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTitle = null;
        target.mToolbar = null;
        target.mCardName = null;
        target.mCard = null;
        target.mPhone = null;
        target.mProvinceCity = null;
        target.mHead = null;
        target.mCode = null;
        target.top_left = null;
        target.vertity_code = null;
        target.mBranch = null;
        target.img_frount = null;
        target.img_back = null;

        // Removing each listener drops the anonymous class's captured reference to target, so a
        // view that outlives the activity does not keep it reachable.
        view2131231225.setOnClickListener(null);
        view2131231225 = null;
        view2131231013.setOnClickListener(null);
        view2131231013 = null;
        view2131230867.setOnClickListener(null);
        view2131230867 = null;
        view2131230806.setOnClickListener(null);
        view2131230806 = null;
        view2131231283.setOnClickListener(null);
        view2131231283 = null;
        view2131231265.setOnClickListener(null);
        view2131231265 = null;
        view2131231259.setOnClickListener(null);
        view2131231259 = null;
        view2131231345.setOnClickListener(null);
        view2131231345 = null;
        view2131231389.setOnClickListener(null);
        view2131231389 = null;
    }
}
