/*
 * Checks the terminal list of a logged-in merchant against the stub server's data: two rows with
 * their model, number, serial and use texts, and a QR block shown only on the first row. The QR
 * image in that row and the one in the dialog opened from it must both come back through qr(...)
 * as the same payment string, built from the merchant number and the terminal serial.
 */
package com.velbevo.xfb.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The merchant's terminals; a row's QR code opens the dialog with that code. */
public class AgentActivityTest extends AppTestBase {

    @Test
    public void listsTerminalsAndOpensQr() throws Exception {
        loggedIn();
        AgentActivity agent = launch(AgentActivity.class);
        RecyclerView list = agent.findViewById(R.id.agent_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list is measured and laid out at a fixed 480 by 4000 size so both rows get bound
        // view holders. Without this, findViewHolderForAdapterPosition has no holders to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("新大陆 ME31", ((TextView) first.findViewById(R.id.agent_model)).getText().toString());
        assertEquals("SN20190001", ((TextView) first.findViewById(R.id.agent_number)).getText().toString());
        assertEquals("T8800001", ((TextView) first.findViewById(R.id.agent_sn)).getText().toString());
        assertEquals("前台收银", ((TextView) first.findViewById(R.id.uses_desc)).getText().toString());
        assertEquals("T8800002", ((TextView) second.findViewById(R.id.agent_sn)).getText().toString());
        // The second terminal's QR block is hidden, so the dialog can only be reached from the
        // first row.
        assertEquals(View.GONE, second.findViewById(R.id.ll_qr).getVisibility());
        // For terminal T8800001 the expected code is "XFBPAY:", the merchant number, ":" and
        // "T8800001". The same string is expected from the row image and from the dialog image.
        String code = "XFBPAY:" + MERC_NUM + ":T8800001";
        assertEquals(code, qr(first.findViewById(R.id.show_qr)));

        click(first.findViewById(R.id.ll_qr));
        Dialog qr = dialog();
        assertEquals("终端S/N :T8800001", ((TextView) qr.findViewById(R.id.dialog_qr_info)).getText().toString());
        assertEquals(code, qr(qr.findViewById(R.id.dialog_qr_image)));
    }
}
