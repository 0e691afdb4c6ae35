/*
 * Drives the merchant-choice screen against the stub server: free-text search, cascading province,
 * city and district sheets, an industry filter, and following and unfollowing a merchant. rows,
 * pick, reload and merchant are static so other tests in the package can reuse them. rows lays a
 * list out and returns its visible text, and pick taps an item in a bottom sheet. reload runs an
 * action and waits for the list's adapter to be replaced. Failures are simulated with
 * StubServer.down on one endpoint, after which the screen must toast "数据异常". Follow state is read
 * back from the stub data through merchant().
 */
package com.velbevo.xfb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BusinessChoiceActivityTest extends AppTestBase {

    /**
     * Lays the list out at 480 by 800 so its rows are bound, then returns the text that shown(...)
     * collects from them.
     */
    static String rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return shown(list);
    }

    /** Waits for a bottom sheet, taps the item with this text and returns all the sheet showed. */
    static String pick(String item) {
        // The type check keeps an earlier dialog of another kind from being taken for the sheet.
        // isShowing waits until the sheet is actually up.
        waitFor(() -> dialog() instanceof QMUIBottomSheet && dialog().isShowing());
        View root = dialog().getWindow().getDecorView();
        // The sheet's text is read before the tap, so callers can assert on the other options it
        // offered.
        String all = shown(root);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text contains the item, since FIND_VIEWS_WITH_TEXT matches by
        // containment.
        click(found.get(0));
        return all;
    }

    /** Runs the action and waits until the list holds a new adapter (or is hidden). */
    static String reload(RecyclerView list, Runnable action) {
        // Relies on each load installing a new adapter. A reload that only notified the old
        // adapter would never satisfy the wait.
        RecyclerView.Adapter<?> old = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != old || list.getVisibility() != View.VISIBLE);
        // A hidden list gives "", which is what the industry filter with no matching merchant
        // produces further down.
        return list.getVisibility() == View.VISIBLE ? rows(list) : "";
    }

    @Test
    public void searchesByTextRegionAndIndustry() throws Exception {
        loggedIn();
        BusinessChoiceActivity a = launch(BusinessChoiceActivity.class);
        RecyclerView list = a.findViewById(R.id.order_list);
        waitFor(() -> list.getAdapter() != null);
        // The initial pool holds only merchants of the default province. It contains "北京市" entries
        // and none from "泉城路".
        String pool = rows(list);
        assertTrue(pool, pool.contains("王府井小吃城\n北京市北京市") && pool.contains("西单惠民超市") && pool.contains("朝阳大悦百货"));
        assertFalse(pool.contains("泉城路"));
        assertEquals("北京市", text(a, R.id.tV_province));

        EditText search = a.findViewById(R.id.et_search);
        search.setText("西单");
        String found = reload(list, () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals("西单惠民超市\n北京市\n", found);
        // With the pool endpoint down, the same search must end in the error toast instead of a
        // reload.
        StubServer.down("/app_ylmerc/customBilling/resourcePool.action");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("数据异常");

        // The search text is cleared so the region and industry filters alone decide the rows.
        search.setText("");
        click(a, R.id.tV_province);
        // Choosing a province is not wrapped in reload. Only the city choice below is expected to
        // replace the list.
        assertTrue(pick("山东省").contains("上海市"));
        assertEquals("山东省", text(a, R.id.tV_province));
        // The city sheet lists only cities of the chosen province, for example "青岛市" but not
        // "北京市".
        found = reload(list, () -> {
            click(a, R.id.tV_city);
            String cities = pick("济南市");
            assertTrue(cities, cities.contains("青岛市") && !cities.contains("北京市"));
        });
        assertTrue(found, found.contains("泉城路百货大楼") && found.contains("大明湖鲁菜馆") && !found.contains("王府井"));

        found = reload(list, () -> {
            click(a, R.id.tv_area);
            assertTrue(pick("市中区").contains("历下区"));
        });
        assertEquals("大明湖鲁菜馆\n济南市\n", found);
        assertEquals("市中区", text(a, R.id.tv_area));

        // An industry with no merchant in the chosen district hides the list, so reload returns
        // "".
        found = reload(list, () -> {
            click(a, R.id.tv_mcc);
            pick("百货");
        });
        assertEquals("", found);
        assertEquals("百货", text(a, R.id.tv_mcc));
    }

    @Test
    public void focusesAMerchantAndCancels() throws Exception {
        loggedIn();
        BusinessChoiceActivity a = launch(BusinessChoiceActivity.class);
        RecyclerView list = a.findViewById(R.id.order_list);
        waitFor(() -> list.getAdapter() != null);
        // the seed's merchant has no default merchant yet: searchDefaultBus answers {code:"0000"}
        assertEquals(View.GONE, a.findViewById(R.id.ll_focused).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_none).getVisibility());

        // Binds the row holders before the third row's follow icon is tapped.
        rows(list);
        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_focus));
        waitForToast("已关注");
        waitFor(() -> a.findViewById(R.id.ll_focused).getVisibility() == View.VISIBLE);
        // The stub records the followed merchant's number, "P110003", on the first merchant
        // record.
        assertEquals("P110003", merchant().get("focusBusinessNum").getAsString());
        // The followed-merchant card shows its name, region, transaction count and volume, in that
        // order.
        assertEquals("朝阳大悦百货\n北京市 北京市\n交易笔数：540 笔\n交易额：412000.00 元\n",
                shown((View) a.findViewById(R.id.business_name).getParent()));
        assertEquals(View.GONE, a.findViewById(R.id.tv_none).getVisibility());

        click(a, R.id.tv_cancel);
        waitForToast("已取消");
        assertEquals(View.GONE, a.findViewById(R.id.ll_focused).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_none).getVisibility());
        // Cancelling leaves the field as an empty string rather than removing it.
        assertEquals("", merchant().get("focusBusinessNum").getAsString());
    }

    /**
     * Returns the first merchant record of the stub data, where these tests read back the follow
     * and fee choices.
     */
    static com.google.gson.JsonObject merchant() {
        return StubServer.data().getAsJsonArray("merchants").get(0).getAsJsonObject();
    }
}
