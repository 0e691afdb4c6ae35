/*
 * Logs in and opens the main screen, then waits for the marquee title to show the newest seeded
 * notice. It clicks each home entry in turn and checks the class of the activity each click
 * starts. After the loop it checks that the intent from the last entry, which opens WebActivity,
 * carries the help page URL.
 */
package com.velbevo.xfb.fragment;

import android.content.Intent;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.MainActivity;
import com.velbevo.xfb.R;
import com.velbevo.xfb.activity.BusinessChoiceActivity;
import com.velbevo.xfb.activity.BusinessFeeActivity;
import com.velbevo.xfb.activity.ColdActivity;
import com.velbevo.xfb.activity.D0LimitActivity;
import com.velbevo.xfb.activity.HelpActivity;
import com.velbevo.xfb.activity.MerchantsJoinActivity;
import com.velbevo.xfb.activity.MessageActivity;
import com.velbevo.xfb.activity.OrderActivity;
import com.velbevo.xfb.activity.QuestionActivity;
import com.velbevo.xfb.activity.WalletActivity;
import com.velbevo.xfb.activity.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Home tab: the newest notice in the marquee, and every entry opens its screen. */
public class MainFragmentTest extends AppTestBase {

    @Test
    public void showsNewestNoticeAndOpensEachEntry() throws Exception {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_title).equals("今晚 23:00 至次日 01:00 系统升级，期间暂停交易。"));
        // Each pair is a view id and the activity it should start. ll_title and top_right_tv both
        // lead to MessageActivity.
        Object[][] entries = {
                {R.id.ll_wallet, WalletActivity.class}, {R.id.ll_buniss, BusinessChoiceActivity.class},
                {R.id.ll_order, OrderActivity.class}, {R.id.ll_limit, D0LimitActivity.class},
                {R.id.ll_title, MessageActivity.class}, {R.id.top_right_tv, MessageActivity.class},
                {R.id.ll_join, MerchantsJoinActivity.class}, {R.id.ll_fee, BusinessFeeActivity.class},
                {R.id.ll_cold, ColdActivity.class}, {R.id.iv_help, HelpActivity.class},
                {R.id.iv_question, QuestionActivity.class}, {R.id.iv_web, WebActivity.class}};
        // next outlives the loop and ends up holding the intent from iv_web, the last entry.
        Intent next = null;
        for (Object[] e : entries) {
            click(main, (Integer) e[0]);
            next = nextStarted(main);
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
        }
        // Only that last intent is checked for an extra: the url that WebActivity is to load.
        assertEquals("http://203.0.113.10:19022/app_ylmerc/helpDoc.html", next.getStringExtra("url"));
    }
}
