/*
 * Checks the merchant application form end to end. form() reaches the join screen through the
 * login page's link and fills in name, contact and phone. region() walks the province list, the
 * city list and, when asked, the county dialog. application() reads back the one application the
 * stub server stored and joins its fields. Each test submits the form and compares those stored
 * fields with the expected names and codes.
 */
package com.velbevo.xfb.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantsJoinActivityTest extends AppTestBase {

    private MerchantsJoinActivity form() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_mercjoin);
        MerchantsJoinActivity join = launch(MerchantsJoinActivity.class, nextStarted(login));
        type(join, R.id.join_name, "北京悦来茶馆");
        type(join, R.id.join_contact, "王芳");
        type(join, R.id.join_phone, "13700137000");
        return join;
    }

    /** Picks the region through the province and city lists (and the county dialog, when county is given). */
    private static void region(MerchantsJoinActivity join, int provinceAt, int cityAt, String county) {
        click(join, R.id.join_region);
        Intent toProvince = nextStarted(join);
        ProvinceListActivity province = launch(ProvinceListActivity.class, toProvince);
        // The province list is filled asynchronously, so clicking before the adapter is set would
        // hit no row.
        waitFor(() -> province.listView.getAdapter() != null);
        province.listView.performItemClick(null, provinceAt, 0);
        Intent toCity = nextStarted(province);
        CityListActivity city = launch(CityListActivity.class, toCity);
        waitFor(() -> city.listView.getAdapter() != null);
        city.listView.performItemClick(null, cityAt, 0);
        if (county != null) {
            choose(county);
        }
        waitFor(city::isFinishing);
        // Each screen was launched on its own, so results are handed back by hand with
        // receiveResult, passing the intent that started the child. The city result goes to the
        // province screen first; only then does that screen finish and have a result for the join
        // screen.
        shadowOf(province).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertTrue(province.isFinishing());
        shadowOf(join).receiveResult(toProvince, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
    }

    private static String application() {
        JsonArray all = StubServer.data().getAsJsonArray("applications");
        assertEquals(1, all.size());
        JsonObject a = all.get(0).getAsJsonObject();
        // Fields are joined by single spaces, so an empty areaCode leaves a trailing space, as the
        // second test expects.
        return a.get("mercName").getAsString() + " " + a.get("contactName").getAsString() + " " + a.get("phone").getAsString()
                + " " + a.get("provinceCode").getAsString() + " " + a.get("cityCode").getAsString() + " " + a.get("areaCode").getAsString();
    }

    @Test
    public void appliesWithRegionFromProvinceAndCityLists() {
        MerchantsJoinActivity join = form();
        click(join, R.id.join_submit);
        // Submitting before any region is picked is refused with a toast and sends nothing.
        assertEquals("请选择所在地区", toast());

        region(join, 0, 0, "朝阳区");
        assertEquals("北京市 北京市 朝阳区", text(join, R.id.join_region));
        click(join, R.id.join_submit);
        waitForToast("申请已提交，请等待客户经理联系");
        assertTrue(join.isFinishing());
        // 110000, 110100 and 110105 are the province, city and county codes stored for the first
        // province, its first city and the county picked.
        assertEquals("北京悦来茶馆 王芳 13700137000 110000 110100 110105", application());
    }

    @Test
    public void cityWithoutCountiesIsTakenAsItIs() {
        MerchantsJoinActivity join = form();
        // The third province's second city opens no county dialog, so county is null and choose is
        // skipped.
        region(join, 2, 1, null);
        assertEquals("山东省 青岛市", text(join, R.id.join_region));
        click(join, R.id.join_submit);
        waitForToast("申请已提交，请等待客户经理联系");
        // The trailing space shows that areaCode was stored as an empty string.
        assertEquals("北京悦来茶馆 王芳 13700137000 370000 370200 ", application());
    }
}
