/*
 * Checks the fee-plan screen. The chosen plan is shown at the top and the other plans are listed
 * below it. Choosing a listed plan swaps it with the current one, and cancelling returns to the
 * standard plan. A failed reload must toast "数据异常". It reuses rows, reload and merchant from
 * BusinessChoiceActivityTest and checks each step against the stub data.
 */
package com.velbevo.xfb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import stubserver.StubServer;

import static com.velbevo.xfb.activity.BusinessChoiceActivityTest.merchant;
import static com.velbevo.xfb.activity.BusinessChoiceActivityTest.reload;
import static com.velbevo.xfb.activity.BusinessChoiceActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BusinessFeeActivityTest extends AppTestBase {

    @Test
    public void choosesAnotherFeeAndCancels() throws Exception {
        loggedIn();
        BusinessFeeActivity a = launch(BusinessFeeActivity.class);
        RecyclerView list = a.findViewById(R.id.fee_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("餐饮优选", text(a, R.id.fee_title));
        assertEquals("T0 借记卡费率 0.38%", text(a, R.id.t0DebitCardFee));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_focused).getVisibility());
        // The list begins with the standard plan and leaves out the plan that is currently chosen.
        String options = rows(list);
        assertTrue(options, options.startsWith("标准费率\nT0 借记卡费率 0.50%\nT0 贷记卡费率 0.60%\n")
                && options.contains("商超优选") && !options.contains("餐饮优选"));

        // Row 1 holds the "商超优选" plan, whose number "YX003" the stub then stores as feeSelectNum.
        String after = reload(list, () -> {
            click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_choose));
            waitForToast("已选择该费率");
        });
        assertEquals("YX003", merchant().get("feeSelectNum").getAsString());
        assertEquals("商超优选", text(a, R.id.fee_title));
        // After the switch, the previously chosen plan returns to the list and the new one leaves
        // it.
        assertTrue(after, after.contains("餐饮优选") && !after.contains("商超优选"));

        after = reload(list, () -> {
            click(a, R.id.tv_cancel);
            waitForToast("已取消优选费率");
        });
        assertEquals("", merchant().get("feeSelectNum").getAsString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_focused).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_none).getVisibility());
        // With no plan chosen, all three plans, the standard one included, are listed.
        assertTrue(after, after.contains("标准费率") && after.contains("餐饮优选") && after.contains("商超优选"));

        StubServer.down("/app_ylmerc/pmsOptimizationFee/getOptimizationFeeList.action");
        // getFeeList is called directly so the failing endpoint is hit without a gesture.
        a.getFeeList(); // as a pull to refresh does
        waitForToast("数据异常");
    }
}
