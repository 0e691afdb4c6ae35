/*
 * Covers the D0 limit screen: the limit and the remaining amount from the stub, and the
 * credit-card form under the credit tab. The form is prefilled with the legal name and phone and
 * checks the photo first, then the holder's name, before the server accepts it and the screen
 * switches to its review state. A second test points the app at a merchant whose registration was
 * rejected and expects the reason and an open form. A third closes the page before replies arrive
 * and makes both queries fail, and neither may crash.
 */
package com.velbevo.xfb.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.BaseApplication;
import com.velbevo.xfb.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class D0LimitActivityTest extends AppTestBase {

    @Test
    public void showsLimitAndSendsCreditCardForReview() throws Exception {
        loggedIn();
        // Camera and storage permissions are granted up front so the photo steps are not stopped
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        D0LimitActivity d0 = launch(D0LimitActivity.class);
        waitFor(() -> text(d0, R.id.d0_limit).equals("50000.00"));
        assertEquals("31250.00", text(d0, R.id.d0_limit_rest));

        click(d0, R.id.d0_tab_credit);
        assertEquals("张伟", text(d0, R.id.credit_name));
        assertEquals(PHONE, text(d0, R.id.credit_phone));
        type(d0, R.id.credit_card, "6225880288889999");
        click(d0, R.id.bank_name);
        choose("中国工商银行");
        assertEquals("中国工商银行", text(d0, R.id.bank_name));
        pick(d0, R.id.rl_frount, photoApp()); // no file path: not taken
        click(d0, R.id.bt_submit);
        // The photo check comes first and is answered without a server call, so the toast is read
        // at once.
        assertEquals("请上传信用卡照片", toast());
        camera(d0, R.id.rl_frount, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        // A holder name other than the legal person's is refused by the server.
        type(d0, R.id.credit_name, "李娜");
        click(d0, R.id.bt_submit);
        waitForToast("持卡人须与法人一致");
        type(d0, R.id.credit_name, "张伟");
        click(d0, R.id.bt_submit);
        waitForToast("提交成功，等待审核");
        // Runs the looper 500 ms past the success toast so the screen can reload the registration
        // status.
        shadowOf(d0.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> text(d0, R.id.tv_info).equals("审核中"));
        // The registered card is shown with its first six and last four digits.
        assertEquals("622588******9999", text(d0, R.id.credit_card));
        assertEquals(View.GONE, d0.findViewById(R.id.bt_submit).getVisibility());

        JsonObject reg = StubServer.data().getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("creditReg");
        // The stub stores status "2" together with the card number and bank entered.
        assertEquals("2", reg.get("status").getAsString());
        assertEquals("6225880288889999", reg.get("cardNo").getAsString());
        assertEquals("中国工商银行", reg.get("bankName").getAsString());
    }

    @Test
    public void showsWhyRegistrationWasRejected() throws Exception {
        loggedIn();
        // The business number is replaced after login, so the screen queries the second merchant's
        // limit and registration.
        BaseApplication.getInstance().set("business_number", "862110054110002");
        D0LimitActivity d0 = launch(D0LimitActivity.class);
        waitFor(() -> text(d0, R.id.tv_info).equals("照片不清晰，请重新上传"));
        assertEquals("20000.00", text(d0, R.id.d0_limit));
        // After a rejection the submit button stays visible for another attempt.
        assertEquals(View.VISIBLE, d0.findViewById(R.id.bt_submit).getVisibility());
    }

    @Test
    public void leavingEarlyOrAMaintenancePageDoesNotCrash() throws Exception {
        loggedIn();
        // both pages are closed right after they ask for the limit and the card status, before the replies
        closedBeforeReply(D0LimitActivity.class, Fragment.class);

        // With both the limit and the registration endpoints down, one error toast is expected and
        // the form stays open.
        StubServer.down("/app_ylmerc/posptransinfo/selectMercPosition.action");
        StubServer.down("/app_ylmerc/pmsmerchantcreditcard/isRegister.action");
        D0LimitActivity d0 = launch(D0LimitActivity.class);
        waitForToast("数据异常");
        // Idling lets both failing replies be handled before the button is checked.
        idle();
        assertEquals(View.VISIBLE, d0.findViewById(R.id.bt_submit).getVisibility());
    }
}
