/*
 * Hosts two pages in a ViewPager, VideoCheckFragment then CreditCardFragment, with a tab label for
 * each. Tapping a label moves the pager. Every page change recolours the labels through showTab,
 * so labels and pager stay in step whichever one the user touches.
 */
package com.velbevo.xfb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velbevo.hcpay.app.BaseActivity;
import com.velbevo.xfb.R;
import com.velbevo.xfb.adapter.MainAdapter;
import com.velbevo.xfb.fragment.CreditCardFragment;
import com.velbevo.xfb.fragment.VideoCheckFragment;

import java.util.ArrayList;

// D0 limit and credit-card authentication, one page each
public class D0LimitActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mPager;
    private TextView mTabLimit;
    private TextView mTabCredit;

    @Override
    public int initLayout() {
        return R.layout.activity_d0_limit;
    }

    @Override
    public void init() {
        mPager = findViewById(R.id.d0_pager);
        mTabLimit = findViewById(R.id.d0_tab_limit);
        mTabCredit = findViewById(R.id.d0_tab_credit);
        findViewById(R.id.top_back).setOnClickListener(this);
        mTabLimit.setOnClickListener(this);
        mTabCredit.setOnClickListener(this);
        // the first page is told it is visible before its view exists: tell it again once created, so it loads
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // Only a fragment already marked visible is re-marked, so the off-screen page is
                // not made to load early. The false argument below keeps the callback to this
                // manager's own fragments, not nested ones.
                if (f.getUserVisibleHint()) {
                    f.setUserVisibleHint(true);
                }
            }
        }, false);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // List order fixes the page indices: 0 is VideoCheckFragment and 1 is CreditCardFragment.
        // These match the tab indices used in showTab and onClick.
        fragments.add(new VideoCheckFragment());
        fragments.add(new CreditCardFragment());
        mPager.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // ViewPager does not fire onPageSelected for the starting page, so the first tab is
        // coloured here by hand.
        showTab(0);
    }

    private void showTab(int position) {
        int on = ContextCompat.getColor(context, R.color.title);
        int off = ContextCompat.getColor(context, R.color.grey);
        // For example, position 1 gives mTabLimit the grey colour and mTabCredit the title colour.
        mTabLimit.setTextColor(position == 0 ? on : off);
        mTabCredit.setTextColor(position == 1 ? on : off);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.d0_tab_limit) {
            mPager.setCurrentItem(0);
        } else if (id == R.id.d0_tab_credit) {
            mPager.setCurrentItem(1);
        }
    }
}
