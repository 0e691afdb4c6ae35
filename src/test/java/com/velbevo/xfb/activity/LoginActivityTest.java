package com.velbevo.xfb.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.MainActivity;
import com.velbevo.xfb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity pickMerchant() {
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
        assertEquals(MERC_NUM, BaseApplication.getInstance().get("business_number", ""));
    }

    @Test
    public void refusesEmptyAndWrongPassword() {
        LoginActivity login = pickMerchant();
        type(login, R.id.login_password, "");
        click(login, R.id.iv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.iv_login);
        waitForToast("密码错误");
        assertTrue(!login.isFinishing());
    }
}
