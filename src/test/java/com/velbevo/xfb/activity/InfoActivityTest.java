/*
 * Loads the logged-in merchant's details and checks each labelled field, with the ID number and
 * phone masked.
 */
package com.velbevo.xfb.activity;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The merchant's details: names decoded, ID and phone masked. */
public class InfoActivityTest extends AppTestBase {

    @Test
    public void showsDecodedAndMaskedDetails() throws Exception {
        loggedIn();
        InfoActivity info = launch(InfoActivity.class);
        // The merchant-number field is awaited because the fields are only filled once the server
        // answers.
        waitFor(() -> !text(info, R.id.info_merc).isEmpty());
        assertEquals("法人姓名：张伟", text(info, R.id.info_name));
        // The ID keeps its first six and last four characters, and the phone keeps its first three
        // and last four.
        assertEquals("身份证号：110101********4512", text(info, R.id.info_id));
        assertEquals("手机号：138****8000", text(info, R.id.info_phone));
        assertEquals("商户编号：" + MERC_NUM, text(info, R.id.info_merc));
        assertEquals("结算户名：张伟", text(info, R.id.info_settle));
        assertEquals("所在地区：110000-110100", text(info, R.id.info_region));
    }
}
