package com.galrelor.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.example.GameActivity;
import com.galrelor.http.WebApi;
import com.galrelor.stubserver.SdkServer;
import com.galrelor.utils.ResIdUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Drives the example game and the SDK's screens the way a player does, against the server
 * stand-in. Each test class runs in its own JVM (see pom.xml), so the server and the SDK start
 * once per class.
 */
public final class Game {

    public static SdkServer server;

    private Game() {
    }

    /** Starts the server stand-in and points the SDK at it. */
    public static SdkServer server() {
        if (server == null) {
            server = SdkServer.start();
            server.addApp(GameActivity.APP_ID, GameActivity.APP_KEY);
            server.addProduct("p1", "60 gems", "6");
            WebApi.BASE_URL = server.baseUrl();
        }
        return server;
    }

    /** Starts the example game, answers the permission screen and waits for init's result. */
    public static GameActivity start() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        open(EjPermissionActivity.class);
        waitUntil(() -> game.results().contains("init:"));
        return game;
    }

    /** Runs what is posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the HTTP answers come on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the SDK started, of the given class, brought to the resumed state. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** Presses the example game's button with that label. */
    public static void press(GameActivity game, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertNotNull(label, found.isEmpty() ? null : found.get(0));
        found.get(0).performClick();
        idle();
    }

    public static <T extends View> T view(Activity activity, String idName) {
        T view = activity.findViewById(ResIdUtil.getViewId(activity, idName));
        assertNotNull(idName, view);
        return view;
    }

    public static <T extends View> T view(Dialog dialog, String idName) {
        T view = dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), idName));
        assertNotNull(idName, view);
        return view;
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        idle();
    }

    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    /** The dialog shown last, once it is showing. */
    public static Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
