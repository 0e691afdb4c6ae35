/*
 * Tests the screen that binds or edits a bank card. Setup logs in and grants camera and storage
 * permissions. Teardown clears the static WalletAddActivity.ReLoad, which editsBoundCard sets, so
 * it does not carry into later tests. The tests cover a quick bind confirmed by SMS code, reading
 * a card number from a QR photo, editing a bound card across a recreate, keeping a camera photo
 * across a recreate, removing GPS updates on destroy, and picking photos from two sources. Results
 * are checked in the stub server's cards array.
 */
package com.velbevo.xfb.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;
import com.velbevo.xfb.zxing.encoding.EncodingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletAddActivityTest extends AppTestBase {
    /**
     * CARD serves both as the number typed in and as the content of the scanned QR code.
     */
    private static final String CARD = "6258101661234567";
    private static final String CARD_PHONE = "13912345678";

    @Before
    public void grantCamera() throws Exception {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noReload() {
        WalletAddActivity.ReLoad = false;
    }

    /** Province and city (北京市), the branch, and a card photo from the camera. */
    private static void regionBranchAndPhoto(WalletAddActivity add, String branch) throws Exception {
        click(add, R.id.bank_pro);
        choose("北京市");
        click(add, R.id.bank_city);
        choose("北京市");
        assertEquals("北京市", text(add, R.id.bank_city));
        click(add, R.id.bank_branch);
        choose(branch);
        assertEquals(branch, text(add, R.id.bank_branch));
        Bitmap photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        camera(add, R.id.fl_id_front, photo);
    }

    /**
     * This is a linear search by full card number and returns null when no card matches. A caller
     * chaining get on that result would throw NullPointerException.
     */
    private static JsonObject serverCard(String cardNum) {
        for (JsonElement e : StubServer.data().getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("cardNum").getAsString().equals(cardNum)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void quickBindsCardWithSmsCode() throws Exception {
        WalletAddActivity add = launch(WalletAddActivity.class);
        waitFor(() -> text(add, R.id.et_name).equals("张伟"));
        type(add, R.id.card_num, CARD);
        type(add, R.id.phone, CARD_PHONE);
        type(add, R.id.card_date, "0829");
        type(add, R.id.et_cvv, "321");
        click(add, R.id.bank_name);
        choose("招商银行");
        assertEquals("招商银行", text(add, R.id.bank_name));
        regionBranchAndPhoto(add, "招商银行北京分行营业部");

        click(add, R.id.bt_submit);
        // Submit is refused until the service agreement box is ticked.
        assertEquals("请先勾选协议", toast());
        ((CheckBox) add.findViewById(R.id.cb_service)).setChecked(true);
        click(add, R.id.bt_submit);
        // A successful submit swaps the form (ll_content) for the code entry (ll_code).
        waitFor(() -> add.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.findViewById(R.id.ll_content).getVisibility());
        String code = StubServer.smsTo(CARD_PHONE);

        // This always sends a wrong code: 000000 normally, or 111111 if the sent code happens to
        // be 000000.
        type(add, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(add, R.id.bt_code);
        // A wrong code is reported in an AlertDialog rather than a toast, and the screen stays
        // open.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(add.isFinishing());

        type(add, R.id.et_code, code);
        click(add, R.id.bt_code);
        waitFor(add::isFinishing);
        assertEquals("绑卡成功", toast());
        JsonObject card = serverCard(CARD);
        assertTrue(card.get("bound").getAsBoolean());
        // The bank system number and the pair 110000-110100 come from the bank, province and city
        // picked above.
        assertEquals("308100005019", card.get("bankSysNum").getAsString());
        assertEquals("110000-110100", card.get("bankProvinceCity").getAsString());
        // After a bind, the wallet list singleton's refresh flag must be set.
        assertTrue(WalletActivity.LIST.INSTANCE.isRefresh());
    }

    @Test
    public void scanReadsCardNumberFromPhoto() throws Exception {
        WalletAddActivity add = launch(WalletAddActivity.class);
        waitFor(() -> text(add, R.id.et_name).equals("张伟"));
        click(add, R.id.scan);
        // A blank 64x40 bitmap holds no readable code, so recognition fails with a toast.
        photo(add, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        waitForToast("识别失败，请手动输入");
        click(add, R.id.scan);
        // The app's own encoder turns CARD into a 240-pixel QR code, and scanning it must fill
        // card_num.
        photo(add, EncodingHandler.createQRCode(CARD, 240));
        waitFor(() -> text(add, R.id.card_num).equals(CARD));
    }

    @Test
    public void editsBoundCard() throws Exception {
        // ReLoad is set before the screen is built, and noReload resets it after the test.
        WalletAddActivity.ReLoad = true;
        ActivityController<WalletAddActivity> screen = Robolectric.buildActivity(WalletAddActivity.class,
                new Intent().putExtra("card", "6227001234567890")).setup();
        screen.recreate(); // the screen is turned while the card is edited
        WalletAddActivity add = screen.get();
        waitFor(() -> text(add, R.id.bank_name).equals("中国建设银行"));
        assertEquals("6227001234567890", text(add, R.id.card_num));
        // When editing, the card number is loaded from the extra and locked against changes.
        assertFalse(add.findViewById(R.id.card_num).isEnabled());
        assertEquals("456", text(add, R.id.et_cvv));
        assertEquals(PHONE, text(add, R.id.phone));

        assertEquals("0327", text(add, R.id.card_date));
        type(add, R.id.phone, CARD_PHONE);
        ((CheckBox) add.findViewById(R.id.cb_service)).setChecked(true);
        regionBranchAndPhoto(add, "中国建设银行北京朝阳支行");
        click(add, R.id.bt_submit);
        waitFor(add::isFinishing);
        assertEquals("修改成功", toast());
        // Only the phone was changed, and the stub server's card must now hold the new one.
        assertEquals(CARD_PHONE, serverCard("6227001234567890").get("cardPhone").getAsString());
    }

    @Test
    public void keepsCameraPhotoWhenRecreatedMeanwhile() throws Exception {
        ActivityController<WalletAddActivity> screen = Robolectric.buildActivity(WalletAddActivity.class).setup();
        idle();
        click(screen.get(), R.id.fl_id_front);
        choose("拍照");
        screen.recreate(); // the system dropped the screen while the camera was in front
        // The photo goes to the recreated instance, which must still fill the front image from the
        // capture started before the recreate.
        photo(screen.get(), Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        assertNotNull(((ImageView) screen.get().findViewById(R.id.iv_id_front)).getDrawable());
    }

    @Test
    public void stopsLocationUpdatesWhenClosed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<WalletAddActivity> screen = Robolectric.buildActivity(WalletAddActivity.class).setup();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Setup registers one GPS request, and destroy must remove it again.
        assertEquals(1, shadowOf(location).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(location).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void picksPhotoFromDownloadsOrAnAppWithoutFilePath() throws Exception {
        WalletAddActivity add = launch(WalletAddActivity.class);
        ImageView photo = add.findViewById(R.id.iv_id_front);
        pick(add, R.id.fl_id_front, photoApp());
        // A result from a photo app without a file path sets no image, while one from Downloads
        // sets it.
        assertNull(photo.getDrawable());
        pick(add, R.id.fl_id_front, download());
        assertNotNull(photo.getDrawable());
    }
}
