/*
 * Checks the SDK's play-time timer through its records in the play_timer preferences, one
 * Gson-encoded UserPlayTime per uid holding a date and a count in seconds. Each test starts the
 * game, logs in and goes back, then reads or overwrites those records. setBetweenTicks writes just
 * after a tick, so the timer's next tick builds on the written value. refusal makes the server
 * refuse login_time and returns the dialog that opens. @After clears the refusal settings and
 * stops the singleton timer so it does not carry into the next test.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galrelor.activity.EjCertificationActivity;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.example.GameActivity;
import com.galrelor.model.UserPlayTime;
import com.galrelor.testing.Game;
import com.galrelor.utils.PreferenceUtil;
import com.galrelor.utils.WrapStringUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The play-time timer a login with logtime starts: its count per user and day in the play_timer
 * preferences, its pause in the background and its report to login_time every 600 s. The 1 s
 * ticks run on the timer's own thread; the 600 s are reached by the count it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimerTest {

    @Before
    public void logtime() {
        // Runs before each test's Game.start, so every login answer carries logtime, which is what
        // starts the timer.
        Game.server().setLoginLogtime(true);
    }

    @After
    public void end() {
        Game.server().setLoginTimeRefusal(0);
        Game.server().setNotAutoLogin(0);
        // The timer is a process-wide singleton ticking on its own thread; without this stop it
        // would keep writing records during later tests.
        PlayTimerManager.getInstance().stop();
        Game.finishAll();
    }

    @Test
    public void aLoginWithLogtimeCountsPlayTimeAndReportsItEvery600Seconds() {
        GameActivity game = Game.start();
        Game.login(game, "timer1", "secret1");
        Game.back(game);
        String uid = AppConfig.getUid();
        // Waits for a tick to write a nonzero count, then checks that the count is filed under
        // today's date.
        Game.waitUntil(() -> record(uid) != null && record(uid).getTime() > 0);
        assertEquals(today(), record(uid).getDate());

        // With 600 written between ticks, the next tick reaches the report point: the server
        // records one login_time call and the count drops back below 600.
        setBetweenTicks(uid, today(), 600);
        Game.waitUntil(() -> Game.server().loginTimes(uid) == 1 && record(uid).getTime() < 600);
    }

    @Test
    public void theCountIsKeptPerUserAndDayAndPausesInTheBackground() throws Exception {
        GameActivity game = Game.start();
        Game.login(game, "timer2", "secret2");
        Game.back(game);
        String uid = AppConfig.getUid();
        Game.waitUntil(() -> record(uid) != null);
        set("10", "2000-01-01", 500);
        setBetweenTicks(uid, "2000-01-01", 500);
        Game.waitUntil(() -> today().equals(record(uid).getDate()));
        assertTrue(record(uid).getTime() < 500);
        assertEquals(500, record("10").getTime());

        // Sends the game activity to the background; assertStandsStill then requires the count not
        // to move.
        Game.controller(game).pause().stop();
        int paused = assertStandsStill(uid);
        Game.controller(game).restart().resume();
        Game.waitUntil(() -> record(uid).getTime() > paused);
        assertEquals(today(), record(uid).getDate());

        // Turned off while paused, it stays off when the game comes back.
        Game.controller(game).pause().stop();
        // Disabling the timer while in the background must outlast the return to the foreground,
        // so the count still stands still afterwards.
        PlayTimerManager.getInstance().enable(false);
        Game.controller(game).restart().resume();
        assertStandsStill(uid);
    }

    @Test
    public void aRefusalWithNoScreenInFrontKeepsTheTimerForTheNextReport() throws Exception {
        GameActivity game = Game.start();
        Game.login(game, "timer4", "secret4");
        Game.back(game);
        String uid = AppConfig.getUid();
        Game.waitUntil(() -> record(uid) != null);
        Game.controller(game).pause().stop();
        // Kept so the test can show that the refusal opened no dialog while no screen was in
        // front.
        Dialog before = ShadowDialog.getLatestDialog();
        Game.server().setLoginTimeRefusal(209);
        // Calls onClock directly with refusal 209 set. The loop below then gives background work
        // about 500 ms (25 × 20 ms), and the latest dialog must still be the same one.
        PlayTimerManager.getInstance().onClock();
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            Game.idle();
        }
        assertSame(before, ShadowDialog.getLatestDialog());

        // Back in the foreground, the timer is still running, so the next report at 600 meets the
        // same refusal and now shows its dialog.
        Game.controller(game).restart().resume();
        refusal(uid, 209, true, "used up");
    }

    @Test
    public void eachRefusalOfLoginTimeStopsTheTimerAndOpensItsDialog() throws Exception {
        Game.server().setNotAutoLogin(1);
        GameActivity game = Game.start();
        Game.login(game, "timer3", "secret3");
        Game.back(game);
        String uid = AppConfig.getUid();
        Game.waitUntil(() -> record(uid) != null);

        // Refusal 201 arrives while the timer runs and asks for real-name certification; the
        // dialog's positive button opens EjCertificationActivity.
        Dialog dialog = refusal(uid, 201, true, "real-name");
        assertButtons(dialog, "ej_text_real_name", "ej_text_exit");
        Game.view(dialog, "ej_common_dialog_multi_positive_tv").performClick();
        assertNotNull(Game.started(EjCertificationActivity.class));

        // A refusal stops the timer, so from here refusal writes 600 directly and starts the timer
        // again (running is false).
        dialog = refusal(uid, 202, false, "log in again");
        assertEquals(WrapStringUtil.getString("ej_text_restart_login"), text(dialog, "ej_common_dialog_single_tv"));
        Game.view(dialog, "ej_common_dialog_single_tv").performClick();
        assertNotNull(Game.started(EjLoginActivity.class));

        dialog = refusal(uid, 209, false, "used up");
        assertEquals(WrapStringUtil.getString("ej_exit_dialog_positive"), text(dialog, "ej_common_dialog_single_tv"));
        // After refusal 209 the count must not change for 1.5 s, which shows the timer stopped.
        int stopped = record(uid).getTime();
        Thread.sleep(1500);
        assertEquals(stopped, record(uid).getTime());

        // Refusal 203 offers real-name registration; its positive button leads to a switchAccount
        // result of 0 in the game.
        dialog = refusal(uid, 203, false, "switch account");
        assertButtons(dialog, "ej_text_real_name_register", "ej_text_exit");
        Game.view(dialog, "ej_common_dialog_multi_positive_tv").performClick();
        Game.waitUntil(() -> game.results().contains("switchAccount: 0"));
    }

    /**
     * Makes login_time refuse with the code, brings the count to 600 and lets the timer (the one
     * login started, or a new one) reach it; returns the dialog, which shows the server's message.
     */
    private static Dialog refusal(String uid, int code, boolean running, String message) {
        Dialog before = ShadowDialog.getLatestDialog();
        Game.server().setLoginTimeRefusal(code);
        // A running timer could overwrite a direct write with its next tick, so it gets
        // setBetweenTicks; a stopped timer takes a plain write and a new start.
        if (running) {
            setBetweenTicks(uid, today(), 600);
        } else {
            set(uid, today(), 600);
            PlayTimerManager.getInstance().start();
        }
        // Compares against the dialog seen before by identity, so a dialog left from an earlier
        // refusal does not count.
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The tick that reported writes its reset count after the report has gone out.
        Game.waitUntil(() -> record(uid).getTime() < 600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, "ej_common_dialog_msg_tv"), text(dialog, "ej_common_dialog_msg_tv").contains(message));
        return dialog;
    }

    /** Checks that the user's count does not move for 1.5 s, once a tick under way is written; returns it. */
    private static int assertStandsStill(String uid) throws InterruptedException {
        // The first sleep lets a tick already under way write its value before the baseline is
        // read.
        Thread.sleep(300);
        int count = record(uid).getTime();
        Thread.sleep(1500);
        assertEquals(count, record(uid).getTime());
        return count;
    }

    private static void assertButtons(Dialog dialog, String positive, String negative) {
        assertEquals(View.VISIBLE, Game.view(dialog, "ej_common_dialog_bottom_multi_ll").getVisibility());
        assertEquals(WrapStringUtil.getString(positive), text(dialog, "ej_common_dialog_multi_positive_tv"));
        assertEquals(WrapStringUtil.getString(negative), text(dialog, "ej_common_dialog_multi_negative_tv"));
    }

    private static String text(Dialog dialog, String idName) {
        return ((TextView) Game.view(dialog, idName)).getText().toString();
    }

    private static SharedPreferences playTimer() {
        return PreferenceUtil.getDefaultPreferences(App.getContext(), "play_timer");
    }

    private static UserPlayTime record(String uid) {
        // A missing key yields an empty string, which Gson turns into null; that is why callers
        // wait for record(uid) != null before reading it.
        return new Gson().fromJson(playTimer().getString(uid, ""), UserPlayTime.class);
    }

    private static void set(String uid, String date, int time) {
        UserPlayTime playTime = new UserPlayTime();
        playTime.setDate(date);
        playTime.setTime(time);
        // commit finishes the write before returning, so the next read, whether here or on the
        // timer's thread, sees the new record.
        playTimer().edit().putString(uid, new Gson().toJson(playTime)).commit();
    }

    /** Sets the record of a running timer right after one of its ticks, so no tick overwrites it. */
    private static void setBetweenTicks(String uid, String date, int time) {
        // Waits until the stored string changes, meaning a tick has just written, then overwrites
        // it at once so the write falls early in the 1 s gap before the next tick.
        String last = playTimer().getString(uid, "");
        Game.waitUntil(() -> !last.equals(playTimer().getString(uid, "")));
        set(uid, date, time);
    }

    private static String today() {
        // Builds the date in the same form as the records' date field (a four-digit year, then
        // month and day, joined by dashes), so equality checks against getDate work.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
    }
}
