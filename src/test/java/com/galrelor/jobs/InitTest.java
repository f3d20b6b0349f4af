/*
 * Tests SDK initialisation through the example game under Robolectric. Each test starts the game
 * with Game.start, which records init results in game.results(), or calls EJYXApi.init directly
 * and collects the result codes from its callback. The tests bring up the EjPermissionActivity
 * that each init call starts before they wait for a result. The update test changes flags on the
 * shared Game.server() and puts them back at the end.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.example.GameActivity;
import com.galrelor.model.InitParams;
import com.galrelor.testing.Game;
import com.galrelor.widget.AppUpdateDialog;
import com.galrelor.widget.CommonProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void theGameInitialisesTheSdkAgainstTheServer() {
        GameActivity game = Game.start();
        // The assertion message is the whole results text, so a failure prints every line the game
        // recorded.
        assertTrue(game.results(), game.results().contains("init: 0"));
    }

    @Test
    public void anEmptyAppKeyAndASecondCallWhileOneRunsAreRefused() {
        GameActivity game = Game.start();
        List<Integer> codes = new ArrayList<>();
        InitParams params = new InitParams();
        params.appId = GameActivity.APP_ID;
        // An empty app key makes this first call answer INIT_FAILURE, which is the first code
        // expected at the end.
        params.appKey = "";
        EJYXApi.init(game, params, r -> codes.add(r.getResultCode()));
        Game.open(EjPermissionActivity.class);
        // Waiting here keeps the empty-key answer first in codes, ahead of the two calls below.
        Game.waitUntil(() -> codes.size() == 1);

        params.appKey = GameActivity.APP_KEY;
        EJYXApi.init(game, params, r -> codes.add(r.getResultCode()));
        // This second call starts while the first is still running, and it is expected to be
        // refused.
        EJYXApi.init(game, params, r -> codes.add(r.getResultCode()));
        // Both permission screens answer while the server holds the first init's answer.
        Intent first = Game.started(EjPermissionActivity.class);
        Intent second = Game.started(EjPermissionActivity.class);
        synchronized (Game.server()) {
            Robolectric.buildActivity(EjPermissionActivity.class, first).setup();
            Robolectric.buildActivity(EjPermissionActivity.class, second).setup();
            // Runs the queued main-thread work so that both permission screens reach the SDK
            // before the dialog check.
            Game.idle();
            assertTrue(progressShowing());
        }
        // The expected order is the empty-key failure, the refused duplicate, and then the running
        // init's success.
        Game.waitUntil(() -> codes.size() == 3);
        assertFalse(progressShowing());
        assertEquals(Arrays.asList(EJYXApi.ResultCode.INIT_FAILURE, EJYXApi.ResultCode.INIT_FAILURE,
                EJYXApi.ResultCode.INIT_SUCCESS), codes);
    }

    /** The progress dialog that shows while a request runs. */
    private static boolean progressShowing() {
        // Checks isShowing as well, so a progress dialog that was shown earlier and then closed
        // does not count.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CommonProgressDialog && d.isShowing());
    }

    /** The update dialog once it shows, other than the one given (the progress dialog shows too). */
    private static Dialog updateDialog(Dialog other) {
        // A one-element array lets the lambda store what it finds, because captured locals must be
        // effectively final.
        Dialog[] found = new Dialog[1];
        // The assignment inside the condition keeps the match, so the wait ends on the first poll
        // that finds a showing AppUpdateDialog other than other.
        Game.waitUntil(() -> (found[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AppUpdateDialog && d != other && d.isShowing())
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWithoutItsCancelRowWhenForced() {
        Game.server().setUpdateAvailable(true);
        Game.start();
        Dialog optional = updateDialog(null);
        assertEquals(View.VISIBLE, Game.view(optional, "ej_app_update_negative_ll").getVisibility());
        Game.view(optional, "ej_app_update_negative_tv").performClick();
        assertFalse(optional.isShowing());

        Game.server().setUpdateForced(true);
        Game.start();
        // The first dialog is passed as other, so the dialog returned is the new one from the
        // second start.
        assertEquals(View.GONE, Game.view(updateDialog(optional), "ej_app_update_negative_ll").getVisibility());
        Game.server().setUpdateAvailable(false);
        Game.server().setUpdateForced(false);
    }
}
