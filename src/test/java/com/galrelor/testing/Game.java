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
import com.galrelor.widget.CommonProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the example game and the SDK's screens the way a player does, against the server
 * stand-in. Each test class runs in its own JVM (see pom.xml), so the server and the SDK start
 * once per class.
 */
public final class Game {

    /**
     * Null until server() first runs, then shared by every test in the JVM.
     */
    public static SdkServer server;
    /** The example app's customer-service contacts, as the server keeps them. */
    public static final String SUPPORT_QQ = "800012345";
    public static final String SUPPORT_PHONE = "400-800-1234";

    /** Controllers of the activities start() and open() brought up and not yet ended. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new LinkedHashMap<>();

    private Game() {
    }

    /** Starts the server stand-in and points the SDK at it. */
    public static SdkServer server() {
        // Started only once; later calls return the same server.
        if (server == null) {
            server = SdkServer.start();
            // Registered under the id and key the example game inits with, so its init succeeds.
            server.addApp(GameActivity.APP_ID, GameActivity.APP_KEY, SUPPORT_QQ, SUPPORT_PHONE);
            server.addProduct("p1", "60 gems", "6");
            // start() calls server() first, so this is set before any SDK request is built.
            WebApi.BASE_URL = server.baseUrl();
            androidRetrofit();
        }
        return server;
    }

    /**
     * Retrofit picks its platform by the VM's name once, when its Platform class loads: on a device
     * (Dalvik) it delivers the callbacks on the main thread, on a plain JVM on OkHttp's threads.
     * The SDK counts on the device's behaviour, so the Android platform is picked here.
     */
    private static void androidRetrofit() {
        // Restored in finally, so only Platform's class initialisation sees "Dalvik".
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs Platform's static setup now; it has no effect if anything
            // loaded that class earlier.
            Class.forName("retrofit2.Platform", true, Game.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the example game, answers the permission screen and waits for init's result. */
    public static GameActivity start() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the game starts, so the permission screen opened next finds them held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tracked so that finishAll ends it.
        GameActivity game = track(Robolectric.buildActivity(GameActivity.class).setup());
        open(EjPermissionActivity.class);
        // Waits for the init line whatever its result code.
        waitUntil(() -> game.results().contains("init:"));
        return game;
    }

    /** Runs what is posted to the main looper. */
    public static void idle() {
        // Runs only what is due now; work posted later from the HTTP threads needs another idle().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the HTTP answers come on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 10 seconds. The condition is checked before the deadline, so a
        // condition that holds on the last pass still passes.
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
                // The pause lets the HTTP threads post their answers to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the SDK started, of the given class, brought to the resumed state. */
    public static <T extends Activity> T open(Class<T> cls) {
        // Waits for the SDK's Intent, then builds that activity with it through create, start and
        // resume.
        return track(Robolectric.buildActivity(cls, started(cls)).setup());
    }

    private static <T extends Activity> T track(ActivityController<T> controller) {
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The controller of an activity start() or open() brought up, to drive its lifecycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        // Null for activities that start() or open() did not bring up. The cast holds because each
        // controller is stored under its own activity.
        return (ActivityController<T>) CONTROLLERS.get(activity);
    }

    /**
     * Brings the game back to the front the way Android does when the SDK's screens over it have
     * finished: each finished screen pauses, the game (paused while it was covered) resumes, and
     * the screen stops and is destroyed.
     */
    public static void back(GameActivity game) {
        // A copy, because finished screens are removed inside the loop.
        for (ActivityController<?> screen : new ArrayList<>(CONTROLLERS.values())) {
            if (screen.get() != game && screen.get().isFinishing()) {
                screen.pause();
                // The game is paused first, since it was covered, and then resumed before the
                // screen stops.
                controller(game).pause().resume();
                screen.stop().destroy();
                CONTROLLERS.remove(screen.get());
            }
        }
        idle();
    }

    /**
     * Ends every activity start() and open() brought up that is still alive, the game last, so the
     * app is in the background with no activity left (static state outlives a test).
     */
    public static void finishAll() {
        List<ActivityController<?>> alive = new ArrayList<>(CONTROLLERS.values());
        // The map keeps insertion order, so reversing it ends the newest screen first and the game
        // last.
        Collections.reverse(alive);
        for (ActivityController<?> each : alive) {
            // Skips activities a test already destroyed through its controller.
            if (!each.get().isDestroyed()) {
                each.pause().stop().destroy();
            }
        }
        // Cleared so the next test starts with no tracked activity.
        CONTROLLERS.clear();
        idle();
    }

    /** The Intent of the next activity of that class the SDK started. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> {
            Intent next;
            // getNextStartedActivity consumes the queue, so started activities of other classes
            // passed over here are dropped for good.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component, such as ACTION_PICK, are skipped.
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                    return true;
                }
            }
            return false;
        });
        return intent[0];
    }

    /** Presses the example game's button with that label. */
    public static void press(GameActivity game, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The match ignores case and takes parts of texts: the results ("exit: 30 Exited") match too.
        found.removeIf(v -> !(v instanceof android.widget.Button));
        // Fails with the label as its message when no Button matched.
        assertNotNull(label, found.isEmpty() ? null : found.get(0));
        found.get(0).performClick();
        idle();
    }

    public static <T extends View> T view(Activity activity, String idName) {
        // Ids are looked up by resource name through ResIdUtil.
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

    /**
     * Registers the account, then logs in with it on the login screen's account form (reached
     * through the account selector that the saved account brings up) and waits for the game's
     * login line. Returns the login screen.
     */
    public static com.galrelor.activity.EjLoginActivity login(GameActivity game, String user, String password) {
        com.galrelor.activity.EjLoginActivity login = submitLogin(game, user, password);
        // Returns only once the game's line shows a login ending in 10.
        waitUntil(() -> game.results().contains("login: 10"));
        return login;
    }

    /** As login, but returns once the form is submitted, without waiting for the result. */
    public static com.galrelor.activity.EjLoginActivity submitLogin(GameActivity game, String user, String password) {
        // Each test class starts a fresh server, so the account is registered before logging in.
        register(game, user, password);
        com.galrelor.activity.EjLoginActivity login = openLogin(game);
        // The account selector shows instead of the form when a saved account exists; its "other"
        // entry leads to the form.
        if (login.findViewById(ResIdUtil.getViewId(login, "ej_login_account_et")) == null) {
            click(login, "ej_account_selector_other_tv");
        }
        type(login, "ej_login_account_et", user);
        type(login, "ej_login_account_password_et", password);
        click(login, "ej_login_account_login_btn");
        return login;
    }

    /** Registers the account through the SDK's own request (which also saves it on the device). */
    public static void register(GameActivity game, String user, String password) {
        String[] failure = {null};
        boolean[] done = {false};
        com.galrelor.http.CommonApiRequest.getDefault().accountRegister(game, user, password, "", "", false,
                new com.galrelor.listener.HttpRequestListenerHelper() {
                    @Override
                    public <T> void onSuccess(com.galrelor.model.response.RequestResult<T> result) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(String s) {
                        failure[0] = s;
                    }

                    @Override
                    public void onError(String s) {
                        failure[0] = s;
                    }
                });
        waitUntil(() -> done[0] || failure[0] != null);
        // Fails with the server's message.
        if (!done[0]) {
            fail(failure[0]);
        }
    }

    /** Presses Login and brings up the login screen, past the auto-login dialog if it shows. */
    public static com.galrelor.activity.EjLoginActivity openLogin(GameActivity game) {
        press(game, "Login");
        // After a first login in this process the SDK offers the last account in its auto-login
        // dialog; its cancel leads to the login screen.
        if (ShadowDialog.getLatestDialog() instanceof com.galrelor.widget.AutoLoginDialog
                && ShadowDialog.getLatestDialog().isShowing()) {
            view(ShadowDialog.getLatestDialog(), "ej_cancel_tv").performClick();
            idle();
        }
        return open(com.galrelor.activity.EjLoginActivity.class);
    }

    /** The dialog shown last that is showing, once there is one; the progress dialog doesn't count. */
    public static Dialog dialog() {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            // Reset on every poll, so a dialog dismissed between polls is not returned.
            found[0] = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The last showing dialog wins; the progress dialog is skipped because it can sit
                // on top while a request runs.
                if (d.isShowing() && !(d instanceof CommonProgressDialog)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
