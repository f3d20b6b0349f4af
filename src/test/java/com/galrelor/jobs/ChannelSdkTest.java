/*
 * Runs the SDK with a channel SDK named in application meta-data: ChannelGameApplication writes
 * TestChannel's class name under 29sdk_channel_sdk, and FusionSdk places ChannelSdkProxy in front
 * of it. TestChannel logs each call it receives in calls and answers through its callbacks at
 * once; its static sdk field points at the latest instance, which is how tests set loginAnswer or
 * initFailure and read calls. start() resets that state around Game.start(), and the tests press
 * buttons on the example GameActivity and read its results text. The class comment fixes name
 * order, which also means TestChannel.sdk already exists when the failures test runs.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.common.EJYXApplication;
import com.galrelor.config.AppConfig;
import com.galrelor.example.GameActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.sdk.event.UserEventsLogger;
import com.galrelor.testing.Game;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK on a channel: the game names its channel SDK class in meta-data 29sdk_channel_sdk and
 * FusionSdk runs ChannelSdkProxy in front of it. The proxy keeps the last channel login string for
 * the life of the process, so the test that never hands one in runs first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelSdkTest.ChannelGameApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelSdkTest {

    /** The game's Application, naming its channel SDK in meta-data. */
    public static class ChannelGameApplication extends EJYXApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // The meta-data is written into the package info before super.attachBaseContext, so it
            // is already in place for anything the super call reads.
            Bundle metaData = new Bundle();
            metaData.putString("29sdk_channel_sdk", TestChannel.class.getName());
            shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                    .applicationInfo.metaData = metaData;
            super.attachBaseContext(base);
        }
    }

    /** The channel SDK the game hands in: it answers through its callbacks at once. */
    public static class TestChannel extends ChannelSdk {
        /**
         * Set by the constructor, so it always refers to the most recently created channel.
         */
        static TestChannel sdk;
        final List<String> calls = new ArrayList<>();
        /** What the channel's login hands back: its login string, or null to verify it itself. */
        String loginAnswer;
        /**
         * When non-null, init reports this message as a failure instead of running the default
         * init.
         */
        String initFailure;

        public TestChannel() {
            sdk = this;
        }

        @Override
        public void init(Context context, SdkInitCallback callback) {
            calls.add("init");
            if (initFailure != null) callback.onFailure(initFailure);
            else super.init(context, callback);
        }

        @Override
        public void login(Context context, SdkLoginCallback callback) {
            // The super call comes first, before mSdkCallbacks is used below.
            super.login(context, callback);
            calls.add("login");
            // Any non-null string, including "", is handed on as the channel's login string; the
            // failures test uses "" to get the server's refusal.
            if (loginAnswer != null) {
                mSdkCallbacks.loginSuccess(loginAnswer);
                return;
            }
            // A channel that checks its user with the server itself hands on the verified result.
            CommonApiRequest.getDefault().fusionLoginVerify(context, "{\"uid\":\"self-checked\"}",
                    new HttpRequestListenerHelper() {
                        @Override
                        public <T> void onSuccess(RequestResult<T> result) {
                            mSdkCallbacks.loginSuccess(result);
                        }

                        @Override
                        public void onFailure(String error) {
                            mSdkCallbacks.loginFailure(error);
                        }

                        @Override
                        public void onError(String error) {
                            mSdkCallbacks.loginFailure(error);
                        }
                    });
        }

        @Override
        public void pay(Context context, SdkPayParams params, SdkPayCallback callback) {
            super.pay(context, params, callback);
            // Logs order id, amount and uid before reporting success; the pay test matches this
            // entry against "pay E" plus eight digits, " 6 " and the uid.
            calls.add("pay " + params.getOrderId() + " " + params.getAmount() + " " + params.getUid());
            mSdkCallbacks.paySuccess();
        }

        @Override
        public void share(Context context, ShareInfo info, SdkShareCallback callback) {
            calls.add("share");
            // Share and exit answer synchronously: share succeeds and exit confirms with true.
            callback.onSuccess();
        }

        @Override
        public void exit(Context context, SdkExitCallback callback) {
            calls.add("exit");
            callback.onSuccess(true);
        }

        @Override
        public void uploadRoleInfo(Context context, RoleInfo info) {
            calls.add("role " + info.roleName);
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
        }

        @Override
        public void onUserLogin(String userId) {
            calls.add("userLogin " + userId);
        }

        @Override
        public void onStartLevel(String level) {
            calls.add("startLevel " + level);
        }
    }

    /** Starts the game with the channel answering its login with this string. */
    private static GameActivity start(String loginAnswer) {
        // Resets the instance that may survive from an earlier test before the game starts; the
        // assignment after Game.start() covers an instance created during the start.
        if (TestChannel.sdk != null) {
            TestChannel.sdk.loginAnswer = loginAnswer;
            TestChannel.sdk.initFailure = null;
            TestChannel.sdk.calls.clear();
        }
        GameActivity game = Game.start();
        TestChannel.sdk.loginAnswer = loginAnswer;
        return game;
    }

    private static void login(GameActivity game) {
        Game.press(game, "Login");
        // Returns only once the game has written a login result.
        Game.waitUntil(() -> game.results().contains("login:"));
    }

    @Test
    public void aLoginTheChannelVerifiedItselfIsPassedOnAndPaysThroughTheOfficialPay() {
        // With loginAnswer null, login goes through the server check in TestChannel.login and the
        // game sees code 10.
        GameActivity game = start(null);
        login(game);
        assertTrue(game.results(), game.results().contains("login: 10"));

        // No channel login string: the server answers payself "1" and the official pay opens.
        Game.press(game, "Pay");
        // Closing the official pay dialog gives pay code 22; no entry in calls may contain "pay",
        // so the channel's pay was never reached.
        Game.click(Game.open(EjPayActivity.class), "dialog_title_close_iv");
        Game.waitUntil(() -> game.results().contains("pay:"));
        assertTrue(game.results(), game.results().contains("pay: 22"));
        assertTrue(TestChannel.sdk.calls.toString(), TestChannel.sdk.calls.contains("login"));
        assertFalse(TestChannel.sdk.calls.toString(), TestChannel.sdk.calls.toString().contains("pay"));
    }

    @Test
    public void changeSdkHandsInitAndLoginToTheOfficialSdk() {
        // With the server's change-sdk flag on, init and login go to the SDK's own screens:
        // backing out of its login gives code 12 and the channel sees neither init nor login.
        Game.server().setChangeSdk(true);
        try {
            GameActivity game = start("{\"uid\":\"ch-1\"}");
            assertTrue(game.results(), game.results().contains("init: 0"));
            Game.press(game, "Login");
            EjLoginActivity login = Game.open(EjLoginActivity.class);
            login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Game.waitUntil(() -> game.results().contains("login:"));
            assertTrue(game.results(), game.results().contains("login: 12"));
            assertFalse(TestChannel.sdk.calls.toString(), TestChannel.sdk.calls.contains("init"));
            assertFalse(TestChannel.sdk.calls.toString(), TestChannel.sdk.calls.contains("login"));
        } finally {
            // The flag and the real SDK are put back even on failure, so later tests use
            // ChannelSdkProxy and the channel again.
            Game.server().setChangeSdk(false);
            FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        }
    }

    @Test
    public void eventsAndTheOtherCallsReachTheChannel() {
        GameActivity game = start("{\"uid\":\"ch-2\"}");
        login(game);
        Game.press(game, "Share");
        Game.press(game, "Upload role");
        Game.press(game, "Exit");
        Game.waitUntil(() -> game.results().contains("exit:"));
        // A START_LEVEL event with LEVEL "3" logged through UserEventsLogger must arrive as the
        // channel's onStartLevel.
        Bundle level = new Bundle();
        level.putString(UserEventsLogger.Param.LEVEL, "3");
        UserEventsLogger.getInstance().logEvent(UserEventsLogger.Event.START_LEVEL, level);

        assertTrue(game.results(), game.results().contains("share: 40"));
        assertTrue(game.results(), game.results().contains("exit: 30"));
        List<String> calls = TestChannel.sdk.calls;
        // Besides the pressed calls, the channel must have seen a resume and a login event whose
        // user id is "unknown".
        assertTrue(calls.toString(), calls.contains("resume"));
        assertTrue(calls.toString(), calls.contains("userLogin unknown"));
        assertTrue(calls.toString(), calls.contains("share"));
        assertTrue(calls.toString(), calls.contains("role Hero"));
        assertTrue(calls.toString(), calls.contains("exit"));
        assertTrue(calls.toString(), calls.contains("startLevel 3"));
    }

    @Test
    public void failuresOfTheChannelOrTheServerAreReportedAsFailures() {
        // Game.start() is used instead of start() so initFailure is not cleared; the game then
        // sees init code 1.
        TestChannel.sdk.initFailure = "channel init failed";
        GameActivity game = Game.start();
        assertTrue(game.results(), game.results().contains("init: 1"));

        // A login string the server cannot tell a user from is refused.
        TestChannel.sdk.loginAnswer = "";
        login(game);
        assertTrue(game.results(), game.results().contains("login: 11 missing user information"));
    }

    @Test
    public void initGoesThroughFusionInitToTheChannel() {
        GameActivity game = start("{\"uid\":\"ch-3\"}");
        assertTrue(game.results(), game.results().contains("init: 0"));
        // start() cleared calls, so exactly one init entry shows init reached the channel once; a
        // session id must exist afterwards.
        assertEquals(TestChannel.sdk.calls.toString(), 1, Collections.frequency(TestChannel.sdk.calls, "init"));
        assertFalse(AppConfig.getSessionId().isEmpty());
    }

    @Test
    public void loginIsTheChannelsCheckedWithTheServerWhichKeepsTheAccount() {
        GameActivity game = start("{\"uid\":\"ch-4\"}");
        login(game);
        assertTrue(game.results(), game.results().contains("login: 10"));
        String uid = AppConfig.getUid();
        // The uid the SDK stores appears in the game's results and is also the last login account
        // kept by AccountManager.
        assertTrue(game.results(), game.results().contains("uid=" + uid));
        assertEquals(uid, AccountManager.getDefault().getLastLoginAccount().getUid());
        assertTrue(TestChannel.sdk.calls.toString(), TestChannel.sdk.calls.contains("login"));
    }

    @Test
    public void payPlacesTheOrderAndTheChannelPaysIt() {
        GameActivity game = start("{\"uid\":\"ch-5\"}");
        login(game);
        Game.press(game, "Pay");
        Game.waitUntil(() -> game.results().contains("pay:"));
        // Pay code 20 is reported to the game once the channel's pay reports success.
        assertTrue(game.results(), game.results().contains("pay: 20"));
        // The order the server placed is appended to what the channel pays.
        String pay = TestChannel.sdk.calls.get(TestChannel.sdk.calls.size() - 1);
        assertTrue(pay, pay.matches("pay E\\d{8} 6 " + AppConfig.getUid()));
    }
}
