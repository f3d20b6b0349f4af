/*
 * Robolectric tests that role uploads, activity lifecycle calls, activity results and game events
 * reach whichever real SDK FusionSdk holds, and that the game URL is read from the activity's
 * meta-data. Tests that inspect forwarding put a Recorder in place with setRealSdk, drive the game
 * or call EJYXApi, then assert on the recorded strings. FusionSdk's instance is shared between
 * tests, so the teardown puts the official SDK back. Name order runs the pre-init upload check
 * before any test starts the game.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.example.GameActivity;
import com.galrelor.model.RoleInfo;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.sdk.event.UserEventsLogger;
import com.galrelor.testing.Game;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Role upload, lifecycle forwarding, the game URL and the events. The role upload before init runs
 * first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoleLifecycleTest {

    /** A real SDK that notes what FusionSdk hands it. */
    static class Recorder extends ChannelSdk {
        /**
         * One entry per forwarded call, built as "<call> <args>" joined by spaces; tests check
         * membership and also search its toString for ordering.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Activity activity) { calls.add("create"); }
        @Override public void onResume(Activity activity) { calls.add("resume"); }
        @Override public void onPause(Activity activity) { calls.add("pause"); }
        @Override public void onStop(Activity activity) { calls.add("stop"); }
        @Override public void onRestart(Activity activity) { calls.add("restart"); }
        @Override public void onDestroy(Activity activity) { calls.add("destroy"); }
        @Override public void onNewIntent(Intent intent) { calls.add("newIntent " + intent.getAction()); }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode);
        }
        @Override public void uploadRoleInfo(Context context, RoleInfo info) { calls.add("role " + info.roleName); }
        @Override public void onStartLevel(String level) { calls.add("startLevel " + level); }
        @Override public void onAchieveLevel(String level) { calls.add("achieveLevel " + level); }
        @Override public void onStartTutorial(String id, String name) { calls.add("startTutorial " + id + " " + name); }
        @Override public void onCompleteTutorial(String id, String name, boolean success) {
            calls.add("completeTutorial " + id + " " + name + " " + success);
        }
        @Override public void onUnlockAchievement(String id, String name) { calls.add("unlock " + id + " " + name); }
        @Override public void onRoleUp(String name, String level) { calls.add("roleUp " + name + " " + level); }
    }

    /**
     * Game.start and setRealSdk change shared state, so each test ends by closing every screen and
     * restoring OfficialSdk; otherwise a Recorder would keep receiving calls in later tests.
     */
    @After
    public void finish() {
        Game.finishAll();
        FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
    }

    /**
     * Only the scene and level vary; the id is always "r1" and the name "Hero", which the Recorder
     * reports as "role Hero".
     */
    private static RoleInfo role(String scene, String level) {
        RoleInfo info = new RoleInfo();
        info.sceneId = scene;
        info.roleId = "r1";
        info.roleName = "Hero";
        info.roleLevel = level;
        return info;
    }

    /**
     * keysAndValues alternates key, value; an odd count reads past the end at i + 1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void event(String name, String... keysAndValues) {
        Bundle params = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        UserEventsLogger.getInstance().logEvent(name, params);
    }

    /** Every event the game can log, with its parameters. */
    private static void allEvents() {
        event(UserEventsLogger.Event.START_LEVEL, UserEventsLogger.Param.LEVEL, "3");
        event(UserEventsLogger.Event.ACHIEVE_LEVEL, UserEventsLogger.Param.LEVEL, "3");
        event(UserEventsLogger.Event.START_TUTORIAL, UserEventsLogger.Param.TUTORIAL_ID, "t1",
                UserEventsLogger.Param.DESCRIPTION, "basics");
        // Without a DESCRIPTION, the Recorder is expected to see an empty tutorial name and
        // success true, giving "completeTutorial t1  true" with two spaces.
        event(UserEventsLogger.Event.COMPLETE_TUTORIAL, UserEventsLogger.Param.TUTORIAL_ID, "t1");
        event(UserEventsLogger.Event.UNLOCK_ACHIEVEMENT, UserEventsLogger.Param.ACHIEVEMENT_ID, "a1",
                UserEventsLogger.Param.DESCRIPTION, "first win");
        // Nothing in the expected list maps to this event; extra Recorder entries don't fail the
        // test, because it checks membership only.
        event("custom_event");
    }

    @Test
    public void aNothingIsUploadedBeforeInit() {
        Recorder recorder = new Recorder();
        FusionSdk.getInstance().setRealSdk(recorder);
        // The game has not started or initialised here, so the empty list asserts that
        // uploadRoleInfo forwards nothing yet.
        EJYXApi.uploadRoleInfo(RuntimeEnvironment.getApplication(), role(RoleInfo.SCENE_ENTER_SERVER, "1"));
        assertEquals("[]", recorder.calls.toString());
    }

    @Test
    public void bTheRoleReachesTheServer() {
        GameActivity game = Game.start();
        Game.login(game, "roler1", "secret1");
        Game.press(game, "Upload role");
        // The upload reaches the server asynchronously, so the test polls until the server holds a
        // role for the logged-in uid.
        Game.waitUntil(() -> Game.server().roleInfo(AppConfig.getUid()) != null);
        Map<String, String> held = Game.server().roleInfo(AppConfig.getUid());
        assertEquals(Arrays.asList("r1", "Hero", "10", "s1", "Server 1"), Arrays.asList(held.get("roleid"),
                held.get("rolename"), held.get("rolelevel"), held.get("serverid"), held.get("servername")));

        // A levelUp with level "11" must overwrite the stored role; the wait below is the
        // assertion and only ends once rolelevel reads "11".
        EJYXApi.setExtData(game, "levelUp", "r1", "Hero", "11", "s1", "Server 1", "0", "2", "Guild", "", "");
        Game.waitUntil(() -> "11".equals(Game.server().roleInfo(AppConfig.getUid()).get("rolelevel")));
    }

    @Test
    public void cLifecycleAndEventsReachTheRealSdk() {
        // The official SDK takes the events as no-ops.
        allEvents();

        Recorder recorder = new Recorder();
        FusionSdk.getInstance().setRealSdk(recorder);
        GameActivity game = Game.start();
        // Yields "pause", "stop", "restart", "resume" and "newIntent again", the last from the
        // intent's action.
        Game.controller(game).pause().stop().restart().resume().newIntent(new Intent("again"));
        Intent pick = new Intent(Intent.ACTION_PICK);
        game.startActivityForResult(pick, 7);
        // RESULT_OK is -1, so the Recorder logs "result 7 -1" for request code 7.
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent());
        allEvents();
        // A levelUp upload is expected to yield both "roleUp Hero 11" and "role Hero".
        EJYXApi.uploadRoleInfo(game, role("levelUp", "11"));
        // Counting stops: one from the controller above, one from this onstop call and one from
        // the teardown below, which makes the three asserted at the end.
        EJYXApi.onstop(game);
        Game.controller(game).pause().stop().destroy();

        // The joined list doubles as the failure message for each assertion.
        String calls = recorder.calls.toString();
        for (String call : new String[]{"create", "resume", "pause", "stop", "restart", "newIntent again",
                "result 7 -1", "destroy", "startLevel 3", "achieveLevel 3", "startTutorial t1 basics",
                "completeTutorial t1  true", "unlock a1 first win", "roleUp Hero 11", "role Hero"}) {
            assertTrue(call + " in " + calls, recorder.calls.contains(call));
        }
        // indexOf finds the first occurrence, so this compares the first pause with the first
        // restart.
        assertTrue(calls, calls.indexOf("pause") < calls.indexOf("restart"));
        assertEquals(calls, 3, Collections.frequency(recorder.calls, "stop"));
    }

    @Test
    public void dTheGameUrlComesFromTheActivityMetaData() throws Exception {
        GameActivity game = Game.start();
        // Before meta-data is set the lookup yields null.
        assertNull(EJYXApi.getGameUrl(game));

        PackageManager pm = game.getPackageManager();
        // The activity's info is read, given a new meta-data bundle and written back through the
        // shadow package manager, so later lookups see the URL.
        ActivityInfo info = pm.getActivityInfo(game.getComponentName(), PackageManager.GET_META_DATA);
        info.metaData = new Bundle();
        info.metaData.putString("29sdk_game_url", "https://game.example/play");
        shadowOf(pm).addOrUpdateActivity(info);
        assertEquals("https://game.example/play", EJYXApi.getGameUrl(game));
        // Both method spellings must return the same value.
        assertEquals("https://game.example/play", EJYXApi.getGameurl(game));
    }
}
