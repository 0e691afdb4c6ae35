/*
 * Covers the login screen. The agreement must be checked, and typing a phone opens a dialog
 * listing that phone's merchants. pickMerchant chooses the first merchant and is reused by
 * ForgetPwdActivityTest. The other tests check the password handling, the dropped choice after
 * editing the phone, and the order of local checks. The last test raises the version in a copied
 * seed, loaded through the xfb.seed property and StubServer.reset, to get the update prompt, and
 * then opens the agreement page in WebActivity.
 */
package com.velbevo.xfb.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.MainActivity;
import com.velbevo.xfb.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Checks the agreement box, types PHONE and waits for the merchant dialog, which must list two
     * merchants. It then lays the list out and taps the first row, returning with a merchant
     * chosen and no password typed.
     */
    static LoginActivity pickMerchant() {
        LoginActivity login = launch(LoginActivity.class);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        type(login, R.id.login_phone, PHONE);
        waitFor(() -> login.listDialog.isShowing());
        RecyclerView list = login.listDialog.findViewById(R.id.login_list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return login;
    }

    @Test
    public void logsInWithPhoneMerchantAndPassword() {
        LoginActivity login = pickMerchant();
        assertEquals(MERC_NAME, text(login, R.id.login_business));
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.iv_login);
        waitFor(login::isFinishing);
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login stores the merchant number in BaseApplication under
        // "business_number".
        assertEquals(MERC_NUM, BaseApplication.getInstance().get("business_number", ""));
    }

    @Test
    public void refusesEmptyAndWrongPassword() {
        LoginActivity login = pickMerchant();
        type(login, R.id.login_password, "");
        click(login, R.id.iv_login);
        // An empty password is refused locally, so the toast is read at once.
        assertEquals("请输入密码", toast());
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.iv_login);
        waitForToast("密码错误");
        // With the login endpoint down, the same tap gives the error toast and the screen stays
        // open.
        StubServer.down("/app_ylmerc/merController/loginMerUser.action");
        click(login, R.id.iv_login);
        waitForToast("数据异常");
        assertTrue(!login.isFinishing());
    }

    @Test
    public void editedPhoneDropsChosenMerchant() {
        LoginActivity login = pickMerchant();
        // Shortening the phone to 10 digits drops the chosen merchant, so login asks for a
        // merchant even with the right password.
        type(login, R.id.login_phone, PHONE.substring(0, 10));
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.iv_login);
        assertEquals("请选择商户", toast());
    }

    @Test
    public void checksAgreementPhoneAndMerchant() {
        LoginActivity login = launch(LoginActivity.class);
        // The local checks run in order: agreement, then phone, then merchant.
        click(login, R.id.iv_login);
        assertEquals("请勾选协议", toast());
        ((android.widget.CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        click(login, R.id.iv_login);
        assertEquals("请输入手机号", toast());
        // A phone with no merchants toasts "没有商户" and leaves the dialog closed.
        type(login, R.id.login_phone, "13700137000");
        waitForToast("没有商户");
        assertTrue(!login.listDialog.isShowing());
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.iv_login);
        assertEquals("请选择商户", toast());
        // the server holds versionCode 13, the app's own: no update prompt
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void promptsNewerVersionAndOpensAgreement() throws Exception {
        // Copies the seed, raises appVersion to versionCode 14 and name "1.1.4", writes it to a
        // temp file, and points xfb.seed at that file before the server is reset.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("appVersion").addProperty("versionCode", 14);
        seed.getAsJsonObject("appVersion").addProperty("versionName", "1.1.4");
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("xfb.seed", file.getPath());
        LoginActivity login;
        // The property and temp file are removed in finally even when the prompt never appears, so
        // later tests do not see the raised version.
        try {
            StubServer.reset();
            login = launch(LoginActivity.class);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            System.clearProperty("xfb.seed");
            file.delete();
        }
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().startsWith("发现新版本 v1.1.4"));
        // The positive button starts an ACTION_VIEW intent whose URL ends with the same page path
        // the agreement uses.
        click(update.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        Intent view = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/app_hxagent/lftx.html"));

        // The agreement intent is launched into WebActivity, and the title and the WebView's last
        // loaded URL are checked.
        click(login, R.id.tv_service);
        Intent agreement = nextStarted(login);
        WebActivity web = launch(WebActivity.class, agreement);
        assertEquals("用户协议", text(web, R.id.top_title));
        assertEquals("http://203.0.113.26:19023/app_hxagent/lftx.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
