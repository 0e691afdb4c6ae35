/*
 * Connects ColdActivity's view fields and click handler to its layout. The constructor looks each
 * view up from a root view, assigns the fields and gives three views a debounced listener that
 * calls onViewClicked. unbind clears the fields and listeners, and a second call throws.
 */
package com.velbevo.xfb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevo.xyf.R;

public class ColdActivity_ViewBinding implements Unbinder {
  private ColdActivity target;

  /**
   * These fields keep the clicked views so unbind can remove their listeners.
   */
  private View view2131231389;

  private View view2131231396;

  private View view2131230812;

  public ColdActivity_ViewBinding(ColdActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ColdActivity_ViewBinding(final ColdActivity target, View source) {
    this.target = target;

    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.top_left = Utils.findRequiredViewAsType(source, R.id.top_left, "field 'top_left'", TextView.class);
    View view;
    // findRequiredView fails with an exception naming the field and method if the layout lacks
    // this id.
    view = Utils.findRequiredView(source, R.id.top_right, "field 'mTopRightBtn' and method 'onViewClicked'");
    target.mTopRightBtn = Utils.castView(view, R.id.top_right, "field 'mTopRightBtn'", ImageView.class);
    view2131231396 = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so one tap
    // sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.bt_check, "field 'mBtCheck' and method 'onViewClicked'");
    target.mBtCheck = Utils.castView(view, com.velbevo.xfb.R.id.bt_check, "field 'mBtCheck'", Button.class);
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
    view2131231389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ColdActivity target = this.target;
    // The target reference is cleared below, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.top_left = null;
    target.mTopRightBtn = null;
    target.mBtCheck = null;

    view2131231396.setOnClickListener(null);
    view2131231396 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131231389.setOnClickListener(null);
    view2131231389 = null;
  }
}
