/*
 * Connects OrderActivity's fields and click handling to its layout. The constructor looks up each
 * required view in the given root, which is the activity's decor view by default, and casts it
 * into the target's fields. It also attaches debouncing click listeners to the back and right
 * buttons that forward to onViewClicked. unbind reverses this exactly once, clearing the fields
 * and detaching both listeners.
 */
package com.velbevo.xfb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevo.xyf.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131231389;

  private View view2131231396;

  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back, "field 'mTopBackTv' and method 'onViewClicked'");
    target.mTopBackTv = Utils.castView(view, R.id.top_back, "field 'mTopBackTv'", LinearLayout.class);
    view2131231389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.top_left = Utils.findRequiredViewAsType(source, R.id.top_left, "field 'top_left'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right, "field 'mTopRightBtn' and method 'onViewClicked'");
    target.mTopRightBtn = Utils.castView(view, R.id.top_right, "field 'mTopRightBtn'", ImageView.class);
    view2131231396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUpList = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.up_list, "field 'mUpList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBackTv = null;
    target.mTopTitle = null;
    target.top_left = null;
    target.mTopRightBtn = null;
    target.mUpList = null;

    view2131231389.setOnClickListener(null);
    view2131231389 = null;
    view2131231396.setOnClickListener(null);
    view2131231396 = null;
  }
}
