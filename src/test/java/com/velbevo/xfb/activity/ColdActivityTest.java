/*
 * Switches smart matching on and off. The button label flips between "一键开启" and "关闭", each switch
 * toasts, and the stub's matchStatus becomes "on" or "off". settled() from OrderActivityTest runs
 * before the first label is read.
 */
package com.velbevo.xfb.activity;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import static com.velbevo.xfb.activity.BusinessChoiceActivityTest.merchant;
import static com.velbevo.xfb.activity.OrderActivityTest.settled;
import static org.junit.Assert.assertEquals;

public class ColdActivityTest extends AppTestBase {

    @Test
    public void switchesMatchOnAndOff() throws Exception {
        loggedIn();
        ColdActivity a = launch(ColdActivity.class);
        settled();
        assertEquals("一键开启", text(a, R.id.bt_check));

        click(a, R.id.bt_check);
        // The label is awaited because the switch is answered asynchronously, and the toast is
        // only read after it.
        waitFor(() -> text(a, R.id.bt_check).equals("关闭"));
        assertEquals("智能匹配已开启", toast());
        assertEquals("on", merchant().get("matchStatus").getAsString());

        click(a, R.id.bt_check);
        waitFor(() -> text(a, R.id.bt_check).equals("一键开启"));
        assertEquals("智能匹配已关闭", toast());
        assertEquals("off", merchant().get("matchStatus").getAsString());
    }
}
