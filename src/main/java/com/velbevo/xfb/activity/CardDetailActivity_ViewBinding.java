/*
 * Connects CardDetailActivity's view fields to the views of its layout and sends clicks to
 * onViewClicked. The constructor finds each required view by id and casts it to the field's type.
 * For the five clickable views it keeps a reference and installs a DebouncingOnClickListener.
 * unbind clears the fields and those listeners, and it may run only once per binding.
 */
package com.velbevo.xfb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevo.xyf.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
	private CardDetailActivity target;

	/**
	 * The clickable views are kept in these fields so unbind can detach their listeners; each is
	 * set once in the constructor.
	 */
	private View view2131231396;

	private View view2131230817;

	private View view2131231338;

	private View view2131230932;

	private View view2131231389;

	public CardDetailActivity_ViewBinding(CardDetailActivity target) {
		// This form looks views up from the activity window's decor view, so it covers the whole
		// layout.
		this(target, target.getWindow().getDecorView());
	}

	public CardDetailActivity_ViewBinding(final CardDetailActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws when the id is missing or the view has another type,
		// naming the field in the message.
		target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
		target.mName = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.name, "field 'mName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'onViewClicked'");
		target.top_right = Utils.castView(view, R.id.top_right, "field 'top_right'", ImageView.class);
		view2131231396 = view;
		// Debouncing drops further clicks that arrive before the first one is handled, so a double
		// tap runs onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
		target.left = Utils.findRequiredViewAsType(source, R.id.top_left, "field 'left'", TextView.class);
		target.mCardBank = Utils.findRequiredViewAsType(source, R.id.card_bank, "field 'mCardBank'", TextView.class);
		target.mType = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.type, "field 'mType'", EditText.class);
		view = Utils.findRequiredView(source, R.id.bt_search, "field 'mBtSearch' and method 'onViewClicked'");
		target.mBtSearch = Utils.castView(view, R.id.bt_search, "field 'mBtSearch'", TextView.class);
		view2131230817 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.mTopAccount = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.top_account, "field 'mTopAccount'", TextView.class);
		target.mTopNum = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.top_num, "field 'mTopNum'", TextView.class);
		target.mBankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'mBankName'", TextView.class);
		view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.start, "field 'mStart' and method 'onViewClicked'");
		target.mStart = Utils.castView(view, com.velbevo.xfb.R.id.start, "field 'mStart'", TextView.class);
		view2131231338 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, com.velbevo.xfb.R.id.end, "field 'mEnd' and method 'onViewClicked'");
		target.mEnd = Utils.castView(view, com.velbevo.xfb.R.id.end, "field 'mEnd'", TextView.class);
		view2131230932 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.scroll = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.scroll, "field 'scroll'", ScrollView.class);
		target.mSearchTop = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.search_top, "field 'mSearchTop'", LinearLayout.class);
		target.mExpandablelistview = Utils.findRequiredViewAsType(source, com.velbevo.xfb.R.id.expandablelistview, "field 'mExpandablelistview'", ExpandableListView.class);
		// The back view has no field; only its click is bound, and onViewClicked finishes the
		// activity for it.
		view = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
		view2131231389 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		CardDetailActivity target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTopTitle = null;
		target.mName = null;
		target.top_right = null;
		target.mPhone = null;
		target.left = null;
		target.mCardBank = null;
		target.mType = null;
		target.mBtSearch = null;
		target.mTopAccount = null;
		target.mTopNum = null;
		target.mBankName = null;
		target.mStart = null;
		target.mEnd = null;
		target.scroll = null;
		target.mSearchTop = null;
		target.mExpandablelistview = null;

		// The listeners are removed so the views no longer reach the activity through them.
		view2131231396.setOnClickListener(null);
		view2131231396 = null;
		view2131230817.setOnClickListener(null);
		view2131230817 = null;
		view2131231338.setOnClickListener(null);
		view2131231338 = null;
		view2131230932.setOnClickListener(null);
		view2131230932 = null;
		view2131231389.setOnClickListener(null);
		view2131231389 = null;
	}
}
