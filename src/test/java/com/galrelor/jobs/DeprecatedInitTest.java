/*
 * Calls the older EJYXApi.initInterface twice with one InitListener that records "success" or
 * "fail": first with the app id as an int while every requested permission is denied, then with
 * the string id after those permissions are granted. Both calls must end in success, in that
 * order.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.InitListener;
import com.galrelor.example.GameActivity;
import com.galrelor.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An older game that initialises through initInterface and its InitListener. */
@RunWith(RobolectricTestRunner.class)
public class DeprecatedInitTest {

    @Test
    public void initInterfaceWithAnIntOrAStringAppIdReportsSuccess() {
        Game.server();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        InitListener listener = new InitListener() {
            @Override
            public void Success(String msg) {
                results.add("success");
            }

            @Override
            public void fail(String msg) {
                results.add("fail");
            }
        };
        // The player denies the permissions: init still goes on.
        EJYXApi.initInterface(game, Integer.parseInt(GameActivity.APP_ID), GameActivity.APP_KEY, listener);
        EjPermissionActivity prompt = Game.open(EjPermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        // Every permission the SDK asked for is answered as denied, under the request code it
        // used.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // The dialog shown after the denial is dismissed with its negative button, after which
        // init still reports.
        Game.view(Game.dialog(), "ej_common_dialog_multi_negative_tv").performClick();
        Game.waitUntil(() -> results.size() == 1);
        // Granted this time: no prompt.
        shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        EJYXApi.initInterface(game, GameActivity.APP_ID, GameActivity.APP_KEY, listener);
        Game.open(EjPermissionActivity.class);
        Game.waitUntil(() -> results.size() == 2);
        assertEquals("[success, success]", results.toString());
    }
}
