/*
 * Covers changing the settlement card. The manage screen shows the masked current card, and its
 * change button starts ChangeCardActivity, which the test launches itself from the recorded
 * intent. It then adds photos, scans the card number from a QR image, picks the region in two
 * steps, picks the bank and branch, and submits with a wrong and then the right SMS code. After
 * submit it checks the stub data and that the manage screen reloads on the returned result. Two
 * smaller tests cover a camera photo arriving after the screen was recreated, and gallery picks
 * with and without a file path.
 */
package com.velbevo.xfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;
import com.velbevo.xfb.zxing.encoding.EncodingHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CardManageActivityTest extends AppTestBase {
    private static final String NEW_CARD = "6222020200998877665";

    @Test
    public void showsCardAndChangesItWithPhotosBankBranchRegionAndCode() throws Exception {
        loggedIn();
        CardManageActivity manage = launch(CardManageActivity.class);
        // The masked number keeps the first six and last four digits, ending here in 3445.
        waitFor(() -> text(manage, R.id.card_number).equals("卡号：622202*********3445"));
        click(manage, R.id.card_change);
        Intent toChange = nextStarted(manage);
        // Robolectric only records started intents, so the change screen is launched from the
        // recorded one by hand.
        ChangeCardActivity change = launch(ChangeCardActivity.class, toChange);
        assertEquals("张*", text(change, R.id.card_name));

        camera(change, R.id.rl_frount, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        camera(change, R.id.rl_back, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        // the card number is read from a photo of a code carrying it
        camera(change, R.id.scan, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        // A blank bitmap carries no code, so the scan reports that no card number was found.
        waitForToast("识别失败，未找到卡号");
        // A 240 pixel QR image encoding NEW_CARD fills the card field with exactly that number.
        camera(change, R.id.scan, EncodingHandler.createQRCode(NEW_CARD, 240));
        waitFor(() -> text(change, R.id.card).equals(NEW_CARD));

        click(change, R.id.province_city);
        choose("北京市");
        // The main looper runs for 250 ms between the two choices, so the city list that follows
        // the province is in place.
        shadowOf(change.getMainLooper()).idleFor(Duration.ofMillis(250));
        choose("北京市");
        assertEquals("北京市 北京市", text(change, R.id.province_city));
        click(change, R.id.head);
        choose("中国工商银行");
        click(change, R.id.branch);
        choose("中国工商银行北京朝阳支行");

        type(change, R.id.input_code, PHONE);
        click(change, R.id.code);
        waitFor(() -> StubServer.smsTo(PHONE) != null);
        // Appending "0" makes a code one digit longer than the one sent, which the server must
        // refuse.
        type(change, R.id.vertity_code, StubServer.smsTo(PHONE) + "0");
        click(change, R.id.submit);
        waitForToast("验证码错误");
        type(change, R.id.vertity_code, StubServer.smsTo(PHONE));
        click(change, R.id.submit);
        waitFor(change::isFinishing);

        JsonObject card = StubServer.data().getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("card");
        assertEquals(NEW_CARD, card.get("clrMerc").getAsString());
        assertEquals("中国工商银行北京朝阳支行", card.get("bankName").getAsString());
        assertEquals("102100000921", card.get("bankSysNumber").getAsString());
        // The region is stored as the province and city codes joined by a hyphen.
        assertEquals("110000-110100", card.get("bankProvinceCity").getAsString());
        // The manage screen reloads even on RESULT_CANCELED with no data. The new masked number
        // ends in 7665, the last four digits of NEW_CARD.
        shadowOf(manage).receiveResult(toChange, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(manage, R.id.card_number).equals("卡号：622202*********7665"));
    }

    @Test
    public void keepsCameraPhotoWhenRecreatedMeanwhile() throws Exception {
        loggedIn();
        // A controller is built here instead of using launch, because recreate needs it.
        ActivityController<ChangeCardActivity> screen = Robolectric.buildActivity(ChangeCardActivity.class).setup();
        idle();
        click(screen.get(), R.id.rl_frount);
        choose("拍照");
        screen.recreate(); // the system dropped the screen while the camera was in front
        // The photo is delivered to the recreated instance, which must still place it in the front
        // image.
        photo(screen.get(), Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        assertNotNull(((ImageView) screen.get().findViewById(R.id.img_frount)).getDrawable());
    }

    @Test
    public void picksPhotosFromDownloadsOrAnAppWithoutFilePath() throws Exception {
        loggedIn();
        ChangeCardActivity change = launch(ChangeCardActivity.class);
        // A picked photo without a file path is ignored and leaves the front image empty. One from
        // downloads is shown.
        pick(change, R.id.rl_frount, photoApp());
        assertNull(((ImageView) change.findViewById(R.id.img_frount)).getDrawable());
        pick(change, R.id.rl_back, download());
        assertNotNull(((ImageView) change.findViewById(R.id.img_back)).getDrawable());
    }
}
