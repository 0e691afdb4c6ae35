/*
 * Resets a password by SMS code. The forgot-password screen is reached from the login screen after
 * a merchant is picked, and it shows that merchant's name and phone. A wrong code is refused, the
 * right one finishes the screen, and the old password then fails while the new one logs in. The
 * second test launches the screen directly and checks the local refusals, which toast without
 * waiting for the server.
 */
package com.velbevo.xfb.activity;

import android.content.Intent;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.MainActivity;
import com.velbevo.xfb.R;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class ForgetPwdActivityTest extends AppTestBase {

    @Test
    public void resetsPasswordBySmsCodeThenLogsInWithIt() {
        LoginActivity login = LoginActivityTest.pickMerchant();
        click(login, R.id.tv_forget);
        Intent intent = nextStarted(login);
        assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, intent);
        assertEquals(MERC_NAME, text(forget, R.id.tv_buniss_name));
        assertEquals(PHONE, text(forget, R.id.phone_text));

        click(forget, R.id.yanzhengma);
        waitForToast("验证码已发送");
        // Picks whichever of "000000" and "111111" differs from the code sent, so the first submit
        // is sure to be wrong.
        type(forget, R.id.et_code, "000000".equals(StubServer.smsTo(PHONE)) ? "111111" : "000000");
        type(forget, R.id.et_new_pass, "new789");
        type(forget, R.id.et_new_pass_confirm, "new789");
        click(forget, R.id.input_information_button);
        waitForToast("验证码错误");
        type(forget, R.id.et_code, StubServer.smsTo(PHONE));
        click(forget, R.id.input_information_button);
        // The success toast is read only after the screen finishes.
        waitFor(forget::isFinishing);
        assertEquals("密码修改成功", toast());

        // A new login screen is used, and the stub server keeps the changed password.
        login = LoginActivityTest.pickMerchant();
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.iv_login);
        waitForToast("密码错误");
        type(login, R.id.login_password, "new789");
        click(login, R.id.iv_login);
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void refusesMismatchAndDefaultPassword() {
        // The screen is started with the merchant number and phone extras directly, without a
        // login.
        Intent intent = new Intent().putExtra("buniss_num", MERC_NUM).putExtra("phone", PHONE);
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, intent);
        type(forget, R.id.et_code, "123456");
        type(forget, R.id.et_new_pass, "new789");
        type(forget, R.id.et_new_pass_confirm, "new788");
        click(forget, R.id.input_information_button);
        // Mismatched passwords are refused before any request, so the toast is read at once.
        assertEquals("两次输入密码不一致", toast());
        type(forget, R.id.et_new_pass, "123456");
        type(forget, R.id.et_new_pass_confirm, "123456");
        click(forget, R.id.input_information_button);
        // "123456" is refused as the new password even when both fields match.
        assertEquals("密码不能为123456", toast());
    }
}
