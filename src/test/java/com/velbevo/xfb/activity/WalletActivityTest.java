/*
 * Tests the card wallet of a logged-in merchant. open() launches it and waits for the card list
 * before each test. row() forces a layout so the RecyclerView has view holders to read. The tests
 * cover listing, search, a failing search, the card dialog that starts CardDetailActivity with the
 * card's extras, and unbinding by long press.
 */
package com.velbevo.xfb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletActivityTest extends AppTestBase {
    private WalletActivity wallet;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        loggedIn();
        wallet = launch(WalletActivity.class);
        list = wallet.findViewById(R.id.card_list);
        waitFor(() -> list.getAdapter() != null);
    }

    private View row(int i) {
        list.measure(0, 0);
        // findViewHolderForAdapterPosition gives null for rows never laid out. Measuring and
        // laying out at 480x800 creates the rows that fit that height.
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void listsSearchesAndOpensCardDetail() {
        assertEquals(2, list.getAdapter().getItemCount());
        String first = shown(row(0));
        assertTrue(first, first.contains("招商银行") && first.contains("622588******5678") && first.contains("2779.50"));

        type(wallet, R.id.et_search, "建设");
        click(wallet, R.id.tv_search);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(0)).contains("622700******7890"));
        // From here every request to that path fails at the stub server. The list keeps the single
        // card from the last good search, and the next tap only shows the error toast.
        StubServer.down("/app_ylmerc/quickbindcard/getQuickBindCardList.action");
        click(wallet, R.id.tv_search);
        waitForToast("数据异常");

        // Row 0 is still the card found by the earlier search.
        row(0).performClick();
        Dialog card = dialog();
        assertTrue(shown(card.getWindow().getDecorView()).contains("622700******7890"));
        click(card.findViewById(R.id.dialog_yes));
        Intent next = nextStarted(wallet);
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the full card number, while the list and dialog show it masked.
        assertEquals("6227001234567890", next.getStringExtra("cardnum"));
        assertEquals("张伟", next.getStringExtra("name"));
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertEquals("中国建设银行", next.getStringExtra("bank_name"));
        assertFalse(card.isShowing());
    }

    @Test
    public void unbindsCardOnLongPress() {
        row(0).performLongClick();
        Dialog ask = dialog();
        assertTrue(shown(ask.getWindow().getDecorView()).contains("确定要解绑622588******5678吗？"));
        click(ask.findViewById(R.id.dialog_yes));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(0)).contains("中国建设银行"));
        // The stub server's cards are checked by the full number of the first card, which the list
        // showed only masked.
        assertFalse(StubServer.data().get("cards").toString().contains("6225880212345678"));
    }
}
