/*
 * Checks the subscriptions screen of a logged-in merchant. Its list shows two offers whose dates
 * lie a fixed number of days before today. The top-right button opens a bottom sheet whose fee
 * text must equal the stub server's agentFeeText.
 */
package com.velbevo.xfb.activity;

import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import java.time.LocalDate;

import stubserver.StubServer;

import static com.velbevo.xfb.activity.BusinessChoiceActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderActivityTest extends AppTestBase {

    /** Waits until no request is in flight and the replies have reached the screen. */
    static void settled() {
        // Counts only the calls OkHttp's dispatcher is running, so a call still waiting in its
        // queue would not hold the wait.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void showsSubscriptionsAndTheRateSheet() throws Exception {
        loggedIn();
        OrderActivity a = launch(OrderActivity.class);
        RecyclerView list = a.findViewById(R.id.up_list);
        settled();
        // The seeded dates are 5 and 30 days before today, so the expected text is built at run
        // time rather than fixed.
        assertEquals("扫码立减\n微信、支付宝扫码每笔立减 1 元\n" + LocalDate.now().minusDays(5)
                + "\n费率返现\n当月交易满 5 万元返还手续费 50 元\n" + LocalDate.now().minusDays(30) + "\n", rows(list));

        click(a, R.id.top_right);
        // The top-right tap must open a QMUI bottom sheet, and that sheet must still be showing.
        assertTrue(dialog() instanceof QMUIBottomSheet && dialog().isShowing());
        assertEquals(StubServer.data().get("agentFeeText").getAsString(),
                ((android.widget.TextView) dialog().findViewById(R.id.tv_fee)).getText().toString());
    }
}
