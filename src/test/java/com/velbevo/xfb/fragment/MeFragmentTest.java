/*
 * Opens the Me tab of a logged-in merchant and checks the merchant name and number and the QR code
 * drawn for the first terminal. That code is decoded back with qr(), both on the tab and in its
 * enlarged dialog. Each entry must start its activity, with exit going to the login screen and
 * finishing the main screen. The second test closes the tab before the terminal reply arrives,
 * then makes that request fail and expects an error toast with the QR area left hidden.
 */
package com.velbevo.xfb.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.MainActivity;
import com.velbevo.xfb.R;
import com.velbevo.xfb.activity.AgentActivity;
import com.velbevo.xfb.activity.CardManageActivity;
import com.velbevo.xfb.activity.FocusWechatActivity;
import com.velbevo.xfb.activity.InfoActivity;
import com.velbevo.xfb.activity.LoginActivity;
import com.velbevo.xfb.activity.MessageActivity;
import com.velbevo.xfb.activity.SettingActivity;
import com.velbevo.xfb.view.QrAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Me tab: merchant name and number, the terminal's QR code and its dialog, each entry, and exit. */
public class MeFragmentTest extends AppTestBase {

    @Test
    public void showsMerchantQrAndEntries() throws Exception {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.ll_setting);
        assertEquals("商户名称：" + MERC_NAME, text(main, R.id.tv_business_name));
        assertEquals("商户编号：" + MERC_NUM, text(main, R.id.tv_business_number));
        waitFor(() -> main.findViewById(R.id.qrcode_layout).getVisibility() == View.VISIBLE);
        // the seed's first terminal has a code, the second none
        String code = "XFBPAY:" + MERC_NUM + ":T8800001";
        // The expected content is a prefix, the merchant number and the terminal serial joined by
        // colons.
        assertEquals(code, qr(main.findViewById(R.id.iv_qrcode)));

        click(main, R.id.qrcode_layout);
        Dialog qr = null;
        // The shown-dialog list can hold other dialogs, so the loop keeps the last QrAlertDialog.
        // If none was shown, qr stays null and the next assertion throws NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof QrAlertDialog) qr = d;
        }
        assertTrue(qr.isShowing());
        assertEquals("终端S/N :T8800001", ((TextView) qr.findViewById(R.id.dialog_qr_info)).getText().toString());
        assertEquals(code, qr((ImageView) qr.findViewById(R.id.dialog_qr_image)));
        click(qr.findViewById(R.id.dialog_yes));
        assertFalse(qr.isShowing());

        Object[][] entries = {
                {R.id.rl_me_info, InfoActivity.class}, {R.id.rl_me_message, MessageActivity.class},
                {R.id.rl_agent, AgentActivity.class}, {R.id.rl_me_setting, SettingActivity.class},
                {R.id.rl_me_card_manage, CardManageActivity.class}, {R.id.rl_call, FocusWechatActivity.class},
                {R.id.tv_exit, LoginActivity.class}};
        // tv_exit comes last because it finishes the main screen, which is checked right after the
        // loop.
        for (Object[] e : entries) {
            click(main, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), nextStarted(main).getComponent().getClassName());
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingEarlyOrAMaintenancePageDoesNotCrash() throws Exception {
        loggedIn();
        // the Me tab is closed right after it asks for the terminal's code, before the reply
        closedBeforeReply(MainActivity.class, MeFragment.class);

        // Every later request to the terminal info path fails, so the tab shows the error toast
        // and keeps the QR area gone.
        StubServer.down("/app_ylmerc/pmsmerchantpos/selectTerminalInfo.action");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.ll_setting);
        waitForToast("数据异常");
        assertEquals(View.GONE, main.findViewById(R.id.qrcode_layout).getVisibility());
    }
}
