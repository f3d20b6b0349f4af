/*
 * Drives C29youChannelAPI under Robolectric the way a channel host would: it builds a bare
 * Activity, gives the adapter a channel name and a SingleSDK.Config, calls it, and reads each
 * reply. Every reply the adapter sends through cb is queued in answers as "code data", and
 * answer() takes them oldest first, so each call is paired with one answer() in call order.
 * loggedIn() chains init, a one-time account registration kept in a static flag, and the SDK's
 * login screen. The tests then check pay, exit, role upload, logout and the float window against
 * the Game server, and end() tears down the SDK's screens, the host and the adapter after each
 * test.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.example.GameActivity;
import com.galrelor.fragment.EjPlatformConfirmFragment;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.testing.Game;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.widget.AutoLoginDialog;
import com.galrelor.widget.FloatWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prj.chameleon.c29you.C29youChannelAPI;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

/**
 * The adapter a chameleon channel host loads: the test does the host's part (creates it with its
 * config, then calls it) against the SDK and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class C29youChannelTest {

    /**
     * The account register() creates once; the buy test also sets and reads the Game server
     * balance under this name.
     */
    private static final String USER = "c29player";
    private static final String PASSWORD = "secret29";

    /** What the adapter answered the host, as "code data". */
    private final List<String> answers = new ArrayList<>();
    /**
     * Concatenates code and data, so a reply with null data reads as "0 null", "4 null" and so on.
     */
    private final IDispatcherCb cb = (code, data) -> answers.add(code + " " + data);
    /**
     * Counts calls of the logout listener handed to api.login; the switch-account test waits for
     * it to reach 1.
     */
    private int logouts;
    /**
     * Static, so tests after the first reuse the saved account instead of registering it again;
     * only register() sets it, and only after the request succeeded.
     */
    private static boolean registered;
    private ActivityController<Activity> host;
    private Activity activity;
    private C29youChannelAPI api;

    private String answer() {
        // Blocks until the adapter has replied at least once, then removes index 0 so replies are
        // consumed in the order they came.
        Game.waitUntil(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    /** The host's activity ends, and with it the SDK's state of this test (its float window). */
    @After
    public void end() {
        // SDK screens are finished first, then the host runs pause, stop and destroy, and only
        // then is the adapter told onDestroy; the final idle flushes what those steps posted, such
        // as removing the float window.
        Game.finishAll();
        host.pause().stop().destroy();
        api.onDestroy(activity);
        Game.idle();
    }

    /** The host creates the adapter with its config and initialises it. */
    private String init(String appId) {
        Game.server();
        // Both permissions are granted up front, so the permission activity the SDK opens during
        // init can go on without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        api = new C29youChannelAPI();
        // The channel name set here comes back as the "channel" field of the login reply.
        api.setChannelConfig("c29you", new SingleSDK.Config(appId, GameActivity.APP_KEY));
        api.init(activity, false, cb);
        Game.open(EjPermissionActivity.class);
        // The first reply is init's own: "0 null" for GameActivity.APP_ID, "4 null" for an app id
        // the server does not know.
        return answer();
    }

    /**
     * Init, then the host's login through the SDK's login screen with the saved account; returns
     * the login's answer.
     */
    private String loggedIn() {
        // loggedIn() is only valid after a successful init, so it checks that before logging in.
        assertEquals("0 null", init(GameActivity.APP_ID));
        if (!registered) {
            register();
        }
        api.login(activity, cb, () -> logouts++);
        Game.idle();
        // After a first login in this process the SDK offers the last account in its auto-login
        // dialog; its cancel leads to the login screen.
        if (ShadowDialog.getLatestDialog() instanceof AutoLoginDialog && ShadowDialog.getLatestDialog().isShowing()) {
            Game.view(ShadowDialog.getLatestDialog(), "ej_cancel_tv").performClick();
            Game.idle();
        }
        EjLoginActivity login = Game.open(EjLoginActivity.class);
        // The button logs in the account selected on the login screen, which is the one register()
        // saved.
        Game.click(login, "ej_account_selector_login_btn");
        return answer();
    }

    private static boolean floatWindowShows() {
        // Idles first so any pending add or removal of the float window has run before the window
        // manager's views are scanned.
        Game.idle();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(WindowManager.class))).getViews()) {
            if (view instanceof FloatWindow) {
                return true;
            }
        }
        return false;
    }

    /** The account is made once, through the SDK's own request; the SDK keeps it as saved. */
    private void register() {
        // A one-element array, because the anonymous listener can only write to an effectively
        // final holder.
        boolean[] done = {false};
        CommonApiRequest.getDefault().accountRegister(activity, USER, PASSWORD, "", "", false,
                new HttpRequestListenerHelper() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(String s) {
                        // A refused or failed registration turns into an AssertionError instead of
                        // being ignored.
                        throw new AssertionError(s);
                    }

                    @Override
                    public void onError(String s) {
                        throw new AssertionError(s);
                    }
                });
        Game.waitUntil(() -> done[0]);
        registered = true;
    }

    private EjPayActivity buy(int fen) {
        // System.nanoTime() makes each order id distinct, so two buys in one test never share an
        // id; fen is the price in fen, for example 600 becomes an amount of "6" and 199 becomes
        // "1.99".
        PayParam param = new PayParam("jh-" + System.nanoTime(), "r1", "Hero", "s1", "60 gems", "60 gems", fen);
        api.buy(activity, param, cb);
        return Game.open(EjPayActivity.class);
    }

    @Test
    public void initRefusedIsCode4() {
        assertEquals("4 null", init("no-such-app"));
    }

    @Test
    public void initAnswers0() {
        assertEquals("0 null", init(GameActivity.APP_ID));
    }

    @Test
    public void loginAnswersTheHostsLoginResponseAndTheLifecycleIsForwarded() throws Exception {
        String answer = loggedIn();
        assertTrue(answer, answer.startsWith("0 "));
        // Everything after "0 " is the login JSON: uid, channel and a URL-safe Base64 session
        // whose decoded text must end with "#" plus the SDK's session id.
        JSONObject json = new JSONObject(answer.substring(2));
        assertEquals(AppConfig.getUid(), json.getString("uid"));
        assertEquals("c29you", json.getString("channel"));
        String session = new String(Base64.decode(json.getString("session"), Base64.URL_SAFE));
        assertTrue(session, session.endsWith("#" + AppConfig.getSessionId()));

        assertTrue(floatWindowShows());
        // The float window shown after login is removed on onPause and added back on onResume.
        api.onPause(activity);
        assertFalse(floatWindowShows());
        api.onResume(activity);
        assertTrue(floatWindowShows());
    }

    @Test
    public void loginCancelledIsCode4AndASwitchLogsTheHostOut() {
        assertEquals("0 null", init(GameActivity.APP_ID));
        api.login(activity, cb, () -> logouts++);
        EjLoginActivity login = Game.open(EjLoginActivity.class);
        // Pressing back on the login screen cancels the login, which the adapter reports as code
        // 4.
        login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("4 null", answer());

        assertTrue(loggedIn().startsWith("0 "));
        // Switching account through the SDK invokes the logout listener passed to api.login, which
        // raises logouts to 1; the following api.logout replies 22.
        com.galrelor.common.EJYXApi.switchAccount(activity);
        Game.waitUntil(() -> logouts == 1);
        api.logout(activity, cb);
        assertEquals("22 null", answer());
    }

    @Test
    public void buyPaysTheOrderInYuan() {
        loggedIn();
        // With a balance of 10 and a 600-fen order, paying 6 by platform balance leaves 4, which
        // is checked at the end.
        Game.server.setBalance(USER, 10);
        EjPayActivity pay = buy(600);
        SdkPayParams params = pay.getIntent().getParcelableExtra(EjPayActivity.EXTRA_PAY_PARAMS);
        assertEquals("6", params.getAmount());
        PayTest.choose(pay, "platform");
        // The confirm button is only clicked once the platform confirm fragment has replaced the
        // method list in ej_container.
        Game.waitUntil(() -> pay.getSupportFragmentManager().findFragmentById(ResIdUtil.getViewId(pay, "ej_container"))
                instanceof EjPlatformConfirmFragment);
        Game.click(pay, "ej_platform_confirm_btn");
        assertEquals("0 null", answer());
        assertEquals(4, Game.server.balance(USER));
    }

    @Test
    public void buyFailedOrCancelledIs11Or12() {
        loggedIn();
        EjPayActivity pay = buy(100);
        // Choosing "smspay" fails the order with code 11; closing the next pay dialog with its
        // title-bar close icon cancels with code 12.
        PayTest.choose(pay, "smspay");
        assertEquals("11 null", answer());
        pay = buy(199);
        SdkPayParams params = pay.getIntent().getParcelableExtra(EjPayActivity.EXTRA_PAY_PARAMS);
        assertEquals("1.99", params.getAmount());
        Game.click(pay, "dialog_title_close_iv");
        assertEquals("12 null", answer());
    }

    @Test
    public void uploadUserDataSendsTheRoleAndExitAnswers25() throws Exception {
        loggedIn();
        // The server keys the uploaded role by the SDK's uid and holds values as strings, so level
        // 12 is read back as "12".
        api.uploadUserData(activity, new UserUploadParam(3, "s1", "Server 1", "r9", "Mage", 12, "guild", 2, 300, 1L, 2L));
        Game.waitUntil(() -> Game.server.roleInfo(AppConfig.getUid()) != null);
        Map<String, String> role = Game.server.roleInfo(AppConfig.getUid());
        assertEquals("Mage", role.get("rolename"));
        assertEquals("12", role.get("rolelevel"));

        api.exit(activity, cb);
        Dialog dialog = Game.dialog();
        // Positive exit button: the reply is "25 " plus JSON whose content is 32; substring(3)
        // skips those three characters. The negative button gives content 33.
        Game.view(dialog, "ej_common_dialog_multi_positive_tv").performClick();
        Game.idle();
        String answer = answer();
        assertTrue(answer, answer.startsWith("25 "));
        assertEquals(32, new JSONObject(answer.substring(3)).getInt("content"));
        api.exit(activity, cb);
        dialog = Game.dialog();
        Game.view(dialog, "ej_common_dialog_multi_negative_tv").performClick();
        Game.idle();
        answer = answer();
        assertTrue(answer, answer.startsWith("25 "));
        assertEquals(33, new JSONObject(answer.substring(3)).getInt("content"));
    }
}
