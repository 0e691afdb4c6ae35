/*
 * Drives the password change by SMS code. A mismatched confirmation and the password 123456 are
 * refused by local checks, with a toast each. A wrong code is then refused after the request. The
 * right code finishes the screen and stores the new password on the first seeded merchant.
 */
package com.velbevo.xfb.activity;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class SettingActivityTest extends AppTestBase {

    @Test
    public void changesPasswordBySmsCodeAndRefusesMismatch() throws Exception {
        loggedIn();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.setting_pwd);
        ChangePwdCodeActivity change = launch(ChangePwdCodeActivity.class, nextStarted(setting));
        // The screen shows the logged-in phone with its middle four digits masked.
        assertEquals("138****8000", text(change, R.id.phone_text));

        type(change, R.id.new_pwb, "new789");
        type(change, R.id.confirm, "new788");
        click(change, R.id.bt_submit);
        assertEquals("密码不一致", toast());

        type(change, R.id.new_pwb, "123456");
        type(change, R.id.confirm, "123456");
        click(change, R.id.bt_submit);
        // Both fields match here, so this toast comes from the check that forbids 123456 itself.
        assertEquals("密码不能为123456", toast());

        click(change, R.id.yanzhengma);
        waitForToast("验证码已发送");
        // Appending a digit makes the entry differ from the code the stub server sent to PHONE.
        type(change, R.id.captcha, StubServer.smsTo(PHONE) + "0");
        type(change, R.id.new_pwb, "new789");
        type(change, R.id.confirm, "new789");
        click(change, R.id.bt_submit);
        waitForToast("验证码错误");
        type(change, R.id.captcha, StubServer.smsTo(PHONE));
        click(change, R.id.bt_submit);
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        // The stub server's first merchant must now hold the new password.
        assertEquals("new789", StubServer.data().getAsJsonArray("merchants").get(0).getAsJsonObject().get("password").getAsString());
    }
}
