package com.velbevo.xfb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbevo.xfb.activity.ChangePwdCodeActivity;
import com.velbevo.xfb.activity.D0LimitActivity;
import com.velbevo.xfb.activity.WebActivity;
import com.velbevo.xfb.liveness.XyfLivenessActivity;
import com.velbevo.xfb.utils.Des3Util;
import com.velbevo.xfb.utils.MessageDialog;
import com.velbevo.xfb.view.ErrorDialog;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    private static final String SHOP = "862110054110002";
    private static final String NOTICE = "  今晚 23:00 至次日 01:00 系统升级，期间暂停交易。"; // today's notice

    /** The shown dialog of this type whose text contains the given words, or null. */
    private static Dialog shownDialog(Class<?> type, String words) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing() && shown(d.getWindow().getDecorView()).contains(words)) {
                return d;
            }
        }
        return null;
    }

    private static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static ImageView findImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void checksMerchantThenShowsNoticeAdsAndCreditCardPrompt() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        app.set("business_number", SHOP);
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shownDialog(MessageDialog.class, NOTICE) != null
                && shownDialog(Dialog.class, "新商户费率优惠") != null);
        assertEquals(SHOP, app.get("mercNum", ""));
        assertEquals("110101198503074512", Des3Util.decode(app.get("id", "")));
        assertEquals("张伟", Des3Util.decode(app.get("corporatname", "")));
        assertEquals(PHONE, Des3Util.decode(app.get("phone", "")));
        assertEquals("A10086", app.get("agentNum", ""));
        assertEquals("110000-110100", app.get("provinceCity", ""));

        Dialog ads = shownDialog(Dialog.class, "新商户费率优惠");
        assertFalse(shown(ads.getWindow().getDecorView()).contains("已下线活动"));
        findImage(ads.getWindow().getDecorView()).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), component(web));
        assertEquals("新商户费率优惠", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/app_ylmerc/helpDoc.html"));

        AlertDialog credit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有信用卡认证，请先认证！", shadowOf(credit).getMessage().toString());
        click(credit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(D0LimitActivity.class.getName(), component(nextStarted(main)));
    }

    @Test
    public void videoCheckThroughLivenessThenChecksAgain() throws Exception {
        BaseApplication.getInstance().set("business_number", "862370057990003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> !BaseApplication.getInstance().get("mercNum", "").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the prompt is posted 100 ms later
        assertTrue(main.videoAlertDialog.isShowing());
        click(main.videoAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent intent = nextStarted(main);
        assertEquals(XyfLivenessActivity.class.getName(), component(intent));
        assertEquals("李娜", intent.getStringExtra("corporationName"));
        assertEquals("370102199002283326", intent.getStringExtra("corIdNo"));

        XyfLivenessActivity live = launch(XyfLivenessActivity.class, intent);
        assertTrue(shown(live).contains("李娜"));
        click(live, R.id.live_take);
        Intent camera = nextStarted(live);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(live::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        assertEquals("1", StubServer.data().getAsJsonArray("merchants").get(2).getAsJsonObject()
                .get("videoCheck").getAsString());

        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> shownDialog(MessageDialog.class, NOTICE) != null);
        assertFalse(main.videoAlertDialog.isShowing());
    }

    @Test
    public void defaultPasswordPromptOpensChangePassword() throws Exception {
        loggedIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("password", "123456").commit();
        MainActivity main = launch(MainActivity.class);
        Dialog prompt = shownDialog(ErrorDialog.class, "请修改初始密码");
        assertNotNull(prompt);
        click(prompt.findViewById(R.id.dialog_yes));
        assertEquals(ChangePwdCodeActivity.class.getName(), component(nextStarted(main)));
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        loggedIn();
        StubServer.down("/app_ylmerc/tsysnoticeinfo/today.action"); // no notice today: the screen carries on
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_vp);
        click(main, R.id.ll_trans);
        assertEquals(1, pager.getCurrentItem());
        click(main, R.id.ll_setting);
        assertEquals(2, pager.getCurrentItem());
        click(main, R.id.ll_home);
        assertEquals(0, pager.getCurrentItem());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
