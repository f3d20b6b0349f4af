/*
 * Robolectric tests of switching account: the server-side logout and the game's notice, refusals
 * while paying or when the real SDK cannot switch, a new login when init asked for one, the
 * deprecated listeners used without an AccountCallback, and init given an application context.
 * Each test starts the game and logs in with a fresh user name from a static counter. sessionCheck
 * asks the server through uploadLoginTime and blocks until any answer arrives, which shows whether
 * the session is still live. setRealSdk changes shared state, so the test that replaces the SDK
 * restores it in a finally block.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.UserApiListenerInfo;
import com.galrelor.config.AppConfig;
import com.galrelor.example.GameActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.InitParams;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.testing.Game;
import com.galrelor.utils.ResIdUtil;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Switch account, the SDK's logout. The deprecated listeners are only told while no
 * AccountCallback is registered, so that test unregisters the game's and runs last (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchAccountTest {

    /** Static state outlives a test: end every screen, so the float window goes too. */
    @After
    public void finish() {
        Game.finishAll();
    }

    /**
     * Static and never reset, so each login in this class gets a new name: the first is
     * "switcher1", the next "switcher2".
     */
    private static int users;

    private static void login(GameActivity game) {
        Game.login(game, "switcher" + ++users, "secret1");
    }

    /** What the server answers a request that needs a logged-in session. */
    private static String sessionCheck(Activity activity) {
        // A one-element array lets the callback write the answer; null means no answer yet, so the
        // wait polls until onSuccess gives "ok" or a failure or error gives the server's message.
        String[] answer = {null};
        CommonApiRequest.getDefault().uploadLoginTime(activity, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                answer[0] = msg;
            }

            @Override
            public void onError(String msg) {
                answer[0] = msg;
            }
        });
        Game.waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    private static String string(String name) {
        // Looks the string resource up by name so the expected text matches what the SDK displays.
        return RuntimeEnvironment.getApplication().getString(ResIdUtil.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    @Test
    public void aSwitchAccountLogsOutOnTheServerAndTellsTheGame() {
        GameActivity game = Game.start();
        login(game);
        // Confirms the session is live before the switch, so the later "not logged in" comes from
        // the switch.
        assertEquals("ok", sessionCheck(game));
        Game.press(game, "Switch account");
        Game.waitUntil(() -> game.results().contains("switchAccount:"));
        assertFalse(AppConfig.isLoginSuccess());
        // Api/Member/Loginout has ended the server's session.
        Game.waitUntil(() -> "not logged in".equals(sessionCheck(game)));
    }

    @Test
    public void bTheSwitchIsRefusedWhilePayingAndWhereTheSdkCannotSwitch() {
        GameActivity game = Game.start();
        login(game);
        Game.press(game, "Pay");
        // The pay screen must be open before the switch is pressed; while it is, the switch shows
        // the "_2" toast and keeps the login.
        EjPayActivity pay = Game.open(EjPayActivity.class);
        Game.press(game, "Switch account");
        assertEquals(string("ej_msg_not_support_switch_account_2"), ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.isLoginSuccess());
        // Backing out of payment makes the game record a pay result.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Game.waitUntil(() -> game.results().contains("pay: 22"));

        // This SDK answers false to isSupportSwitchAccount; the finally block restores OfficialSdk
        // even when an assertion fails, since FusionSdk is shared.
        FusionSdk.getInstance().setRealSdk(new ChannelSdk() {
            @Override
            public boolean isSupportSwitchAccount() {
                return false;
            }
        });
        try {
            Game.press(game, "Switch account");
            // Pressing the button shows the refusal in a dialog, while the direct API call below
            // shows it as a toast.
            assertEquals(string("ej_msg_not_support_switch_account"),
                    ((TextView) Game.view(Game.dialog(), "ej_common_dialog_msg_tv")).getText().toString());
            // Clears earlier toasts so the latest toast can only come from the direct call.
            ShadowToast.reset();
            EJYXApi.switchAccount();
            Game.idle();
            assertEquals(string("ej_msg_not_support_switch_account"), ShadowToast.getTextOfLatestToast());
            assertTrue(AppConfig.isLoginSuccess());
        } finally {
            FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
        }
        // Neither refusal may reach the game as a switchAccount result.
        assertFalse(game.results(), game.results().contains("switchAccount:"));
    }

    @Test
    public void cWhenInitAsksForItTheSwitchLogsInAgain() {
        GameActivity game = Game.start();
        InitParams params = new InitParams();
        params.appId = GameActivity.APP_ID;
        params.appKey = GameActivity.APP_KEY;
        // With this flag set, the switch is expected to open the login screen again.
        params.isSwitchAccountAutoLogin = true;
        List<Integer> init = new ArrayList<>();
        EJYXApi.init(game, params, r -> init.add(r.getResultCode()));
        Game.open(EjPermissionActivity.class);
        // Init answers asynchronously after the permission screen opens; login waits for its
        // result.
        Game.waitUntil(() -> !init.isEmpty());
        login(game);
        Game.press(game, "Switch account");
        Game.waitUntil(() -> game.results().contains("switchAccount:"));
        // The switch reopened login; backing out records the login result the test waits for.
        EjLoginActivity login = Game.open(EjLoginActivity.class);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Game.waitUntil(() -> game.results().contains("login: 12"));
    }

    @Test
    public void dWithoutTheGamesCallbackTheDeprecatedListenersAreTold() {
        GameActivity game = Game.start();
        login(game);
        // Without a callback, the switch shows a toast and leaves the user logged in.
        EJYXApi.registerAccountCallback(null);
        Game.press(game, "Switch account");
        assertEquals(string("ej_msg_not_impl_account_listener"), ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.isLoginSuccess());

        // Each is told only while none before it in this order is set.
        List<String> heard = new ArrayList<>();
        EJYXApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object data) {
                heard.add("user " + data);
            }
        });
        // Each call is followed by idle so its listener runs before the next is set; the expected
        // list has one entry per call, in call order.
        EJYXApi.switchAccount();
        Game.idle();
        EJYXApi.setSwitchAccountNotLoginListener(() -> heard.add("notLogin"));
        EJYXApi.switchAccountNotLogin(game);
        Game.idle();
        EJYXApi.setSwitchAccountListener(() -> heard.add("switch"));
        EJYXApi.switchAccount(game);
        Game.idle();
        assertEquals("[user logout, notLogin, switch]", heard.toString());
        assertFalse(AppConfig.isLoginSuccess());
    }

    @Test
    public void eAGameThatGaveInitItsApplicationContextSwitchesToo() {
        GameActivity game = Game.start();
        InitParams params = new InitParams();
        params.appId = GameActivity.APP_ID;
        params.appKey = GameActivity.APP_KEY;
        List<Integer> init = new ArrayList<>();
        // Init gets the application context instead of the activity; the switch must still log out
        // on the server.
        EJYXApi.init(game.getApplicationContext(), params, r -> init.add(r.getResultCode()));
        Game.open(EjPermissionActivity.class);
        Game.waitUntil(() -> !init.isEmpty());
        login(game);
        Game.press(game, "Switch account");
        Game.waitUntil(() -> game.results().contains("switchAccount:"));
        Game.waitUntil(() -> "not logged in".equals(sessionCheck(game)));
    }
}
