/*
 * Opens the card-detail screen with a card passed as intent extras and checks the masked card,
 * phone and name, the totals and the spending grouped by type. It narrows the list to a date range
 * picked in date dialogs and refuses a start date after the end date. It also deletes the card
 * through the top-right popup menu. Deletion must finish the screen, set the wallet list's refresh
 * flag and remove the card from the stub data.
 */
package com.velbevo.xfb.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardDetailActivityTest extends AppTestBase {
    private CardDetailActivity detail;

    @Before
    public void open() throws Exception {
        loggedIn();
        Intent intent = new Intent()
                .putExtra("cardnum", "6225880212345678").putExtra("name", "张伟")
                .putExtra("phone", PHONE).putExtra("bank_name", "招商银行");
        detail = launch(CardDetailActivity.class, intent);
        // Every test starts only after the summary block is visible, so the first query has been
        // answered.
        waitFor(() -> detail.findViewById(R.id.search_top).getVisibility() == View.VISIBLE);
    }

    /** Opens the picker of a date field, sets the date and confirms it. */
    private void pick(int field, LocalDate date) {
        click(detail, field);
        ViewGroup root = dialog().findViewById(android.R.id.content);
        // The picker is found by position: the second child of the first child of the dialog
        // content. A change to the dialog's layout breaks this lookup.
        DatePicker picker = (DatePicker) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // DatePicker months start at 0 while LocalDate months start at 1, so month 3 is passed as
        // 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        choose("确定");
    }

    private String groups() {
        ExpandableListView groups = detail.findViewById(R.id.expandablelistview);
        groups.measure(0, 0);
        // A tall layout lets every group and child row bind before the text is read.
        groups.layout(0, 0, 480, 4000);
        return shown(groups);
    }

    @Test
    public void showsSpendingByTypeAndSearchesDateRange() {
        assertEquals("622588******5678", text(detail, R.id.card_bank));
        assertEquals("138****8000", text(detail, R.id.phone));
        assertEquals("张*", text(detail, R.id.name));
        // The summary covers four transactions totalling 2779.5.
        assertEquals("交易金额 2779.5 元", text(detail, R.id.top_account));
        assertEquals("交易笔数 4 笔", text(detail, R.id.top_num));
        String all = groups();
        assertTrue(all, all.contains("餐饮\n400.50 元") && all.contains("住宿\n880.00 元") && all.contains("大明湖鲁菜馆"));

        LocalDate today = LocalDate.now();
        pick(R.id.start, today.minusDays(5));
        pick(R.id.end, today);
        assertEquals(today.minusDays(5).toString(), text(detail, R.id.start));
        click(detail, R.id.bt_search);
        // The count is awaited because the search is answered asynchronously.
        waitFor(() -> text(detail, R.id.top_num).equals("交易笔数 2 笔"));
        assertEquals("交易金额 1767.0 元", text(detail, R.id.top_account));
        String range = groups();
        // Inside the range only dining 268.00 and department store 1499.00 remain, and 268.00 +
        // 1499.00 gives the 1767.0 total. Lodging drops out.
        assertTrue(range, range.contains("餐饮\n268.00 元") && range.contains("百货\n1499.00 元") && !range.contains("住宿"));

        // The end date six days back now falls before the start date five days back, so the search
        // is refused and the summary hidden.
        pick(R.id.end, today.minusDays(6));
        click(detail, R.id.bt_search);
        waitForToast("开始日期不能晚于结束日期");
        assertEquals(View.GONE, detail.findViewById(R.id.search_top).getVisibility());
    }

    @Test
    public void deletesCardFromMenu() {
        click(detail, R.id.top_right);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        assertEquals("删除", items.getAdapter().getItem(1));
        // Position 1 is the "删除" item checked just above. The view argument can be null for this
        // call.
        items.performItemClick(null, 1, 1);
        choose("确定");
        waitFor(detail::isFinishing);
        assertEquals("删除成功", toast());
        // The wallet list's shared flag is set so that it reloads after the deletion.
        assertTrue(WalletActivity.LIST.INSTANCE.isRefresh());
        assertFalse(StubServer.data().get("cards").toString().contains("6225880212345678"));
    }
}
