/*
 * Opens the transactions tab of a logged-in merchant. It checks today's, yesterday's and this
 * month's totals against the seeded transactions, then the incentives list. It then searches under
 * different status, card type and start-date picks, including an empty result and a failed
 * request. pick() opens a picker and chooses an item, and rows() lays a list out tall so its rows
 * exist before their text is read.
 */
package com.velbevo.xfb.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.MainActivity;
import com.velbevo.xfb.R;

import org.junit.Test;

import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Transactions tab: today's summary from the seed, incentives, and the search with its pickers. */
public class TransFragmentTest extends AppTestBase {

    private static void pick(MainActivity main, int field, String item) {
        click(main, field);
        choose(item);
    }

    private static String rows(RecyclerView list) {
        list.measure(0, 0);
        // A 2000-pixel height lets every row of these short lists be laid out and read.
        list.layout(0, 0, 480, 2000);
        return shown(list);
    }

    @Test
    public void showsSummaryIncentivesAndSearches() throws Exception {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.ll_trans);
        waitFor(() -> !text(main, R.id.month_money).equals("0"));
        // seed, successful only: today 128.00 + 356.50; yesterday 1200.00 + 66.00; 3 days ago 500.00
        LocalDate today = LocalDate.now();
        // Older days count only if they fall in the current month. On the 2nd, for example,
        // yesterday counts but 3 days ago does not: 484.5 + 1266 = 1750.50. On the 1st only 484.50
        // remains.
        double month = 484.5 + (today.minusDays(1).getMonth() == today.getMonth() ? 1266 : 0)
                + (today.minusDays(3).getMonth() == today.getMonth() ? 500 : 0);
        assertEquals("484.50", text(main, R.id.today_money));
        // Today's count is the two successful transactions, 128.00 and 356.50.
        assertEquals("2", text(main, R.id.today_count));
        assertEquals("1266.00", text(main, R.id.yesterday_count));
        assertEquals(String.format("%.2f", month), text(main, R.id.month_money));
        assertEquals("激活奖励\n99.00\n交易达标返现\n50.00\n", rows(main.findViewById(R.id.incentive_list)));

        click(main, R.id.bt_search); // successful ones of any day and card
        waitFor(() -> text(main, R.id.tv_trans_count).equals("6 笔"));
        assertEquals("4750.50 元", text(main, R.id.tv_trans_money));

        pick(main, R.id.tv_status, "全部");
        pick(main, R.id.tv_card_type, "借记卡");
        // 确定 confirms the date picker at its starting value, today.
        pick(main, R.id.tv_start_data, "确定");
        assertEquals(today.toString(), text(main, R.id.tv_start_data));
        click(main, R.id.bt_search);
        // For today, any status and debit cards there are 2 rows: 89.00 failed plus 128.00
        // successful, 217.00 in all.
        waitFor(() -> text(main, R.id.tv_trans_count).equals("2 笔"));
        assertEquals("217.00 元", text(main, R.id.tv_trans_money));
        String rows = rows(main.findViewById(R.id.trans_list));
        assertTrue(rows, rows.contains("89.00 元\n" + today + " 13:02:47\n621700******5678\n失败"));
        assertTrue(rows, rows.contains("128.00 元\n" + today + " 09:15:22\n622202******3445\n成功"));

        pick(main, R.id.tv_status, "失败"); // none failed today with a credit card
        pick(main, R.id.tv_card_type, "贷记卡");
        click(main, R.id.bt_search);
        waitForToast("未查询到数据");
        // An empty result resets the count and total to 0 and hides the list.
        assertEquals("0 笔", text(main, R.id.tv_trans_count));
        assertEquals("0 元", text(main, R.id.tv_trans_money));
        assertEquals(View.GONE, main.findViewById(R.id.trans_list).getVisibility());

        StubServer.down("/app_ylmerc/posptransinfo/selectTransactionDetails.action");
        click(main, R.id.bt_search);
        // With the detail path down, a search shows the error toast instead of results.
        waitForToast("数据异常");
    }
}
