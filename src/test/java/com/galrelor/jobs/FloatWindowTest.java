/*
 * Covers the float window the SDK adds after login, the web drawer a tap on it opens, the
 * JsInterface bridge the drawer's pages call, and the portrait upload. Each test starts the
 * example game, logs in and backs out to the game. floatWindow() finds the window among the game's
 * window manager views, tap() opens the drawer, and onPage() calls bridge methods from a separate
 * thread as a page would. badge() turns the server's float badge on before each test, and end()
 * hides the drawer, finishes every screen and stops the play timer so none of it reaches the next
 * test.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.core.PhotoUploader;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.example.GameActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.testing.Game;
import com.galrelor.utils.JsInterface;
import com.galrelor.utils.PreferenceUtil;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.widget.CommonWebView;
import com.galrelor.widget.FloatWindow;
import com.galrelor.widget.WebDrawerDialog;
import com.galrelor.widget.WebDrawerDialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * The float window, its web drawer, the page bridge and the portrait upload, started by login and
 * the game's lifecycle calls as the SDK starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Before
    public void badge() {
        Game.server().setFloatBadge(true);
    }

    @After
    public void end() {
        // The drawer is hidden and the play timer stopped here because finishing the screens alone
        // is not relied on to end them.
        WebDrawerDialogManager.hide();
        Game.finishAll();
        PlayTimerManager.getInstance().stop();
    }

    @Test
    public void theFloatWindowFollowsLoginTheGamesLifecycleAndSwitchAccount() {
        GameActivity game = Game.start();
        Game.login(game, "float1", "secret1");
        // Backs out of the SDK's screen so the game activity is in front and owns the float
        // window.
        Game.back(game);
        FloatWindow window = floatWindow(game);
        assertNotNull(window);
        // The window starts on the left edge; three idle seconds later its left logo folds to the
        // badged image.
        assertEquals(View.VISIBLE, logo(window, "left").getVisibility());
        assertEquals(View.GONE, logo(window, "right").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(drawable("ej_ic_float_logo_left_new"), createdFrom(logo(window, "left")));

        // Dragged past the middle, it snaps to the right edge and folds there.
        assertEquals(0.7f, alpha(window), 0);
        drag(window, 10, game.getResources().getDisplayMetrics().widthPixels - 10);
        assertEquals(View.GONE, logo(window, "left").getVisibility());
        assertEquals(View.VISIBLE, logo(window, "right").getVisibility());
        assertEquals(1f, alpha(window), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(drawable("ej_ic_float_logo_right_new"), createdFrom(logo(window, "right")));

        // Pausing the game removes the window and resuming adds the same instance back.
        Game.controller(game).pause();
        Game.idle();
        assertNull(floatWindow(game));
        Game.controller(game).resume();
        Game.idle();
        assertSame(window, floatWindow(game));

        // After a switch account the window is gone and a pause and resume of the game no longer
        // bring it back.
        Game.press(game, "Switch account");
        assertTrue(game.results(), game.results().contains("switchAccount: 0"));
        assertNull(floatWindow(game));
        Game.controller(game).pause().resume();
        Game.idle();
        assertNull(floatWindow(game));

        // The last activity's onDestroy destroys it: the next login builds one on the new game.
        Game.finishAll();
        GameActivity next = Game.start();
        Game.login(next, "float2", "secret2");
        assertNotNull(floatWindow(next));

        // Where the server's sdkfloat turns it off, no login shows it.
        Game.server().setFloatWindow(false);
        Game.finishAll();
        GameActivity without = Game.start();
        Game.login(without, "float3", "secret3");
        Game.back(without);
        assertNull(floatWindow(without));
        // Turns the server's float window setting back on for later tests.
        Game.server().setFloatWindow(true);
    }

    @Test
    public void aTapOpensTheDrawerWithTheFloatPageAndEveryCloseBringsTheWindowBack() {
        GameActivity game = Game.start();
        Game.login(game, "drawer1", "secret1");
        Game.back(game);

        // While the drawer shows, the float window is removed; the drawer's page loads the SDK's
        // float URL.
        WebDrawerDialog drawer = tap(game);
        assertNull(floatWindow(game));
        CommonWebView page = Game.view(drawer, "ej_web_view");
        assertEquals(AppConfig.getFloatUrl(), shadowOf(page).getLastLoadedUrl());

        // The page's background colour, which its script hands over, fills the space behind it.
        Object colour = shadowOf(page).getJavascriptInterface("AndroidMethod");
        Throwable[] failed = {null};
        onPage(() -> {
            try {
                java.lang.reflect.Method set = colour.getClass().getMethod("setBackgroundColor", String.class);
                set.setAccessible(true);
                set.invoke(colour, "#ff0000");
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        assertNull(failed[0]);
        // The colour "#ff0000" set by the page fills the placeholder view as Color.RED.
        assertEquals(Color.RED, ((ColorDrawable) Game.view(drawer, "ej_placeholder_view").getBackground()).getColor());
        assertTrue(AppConfig.getFloatUrl(), AppConfig.getFloatUrl().startsWith(Game.server().baseUrl() + "page/float?sessid="));
        // Back closes the drawer and the float window returns.
        drawer.onBackPressed();
        Game.idle();
        assertFalse(drawer.isShowing());
        assertNotNull(floatWindow(game));

        // The page's own close (hide() through the bridge), then a fold: the badge is gone once
        // the drawer has been opened.
        drawer = tap(game);
        // JavaScriptToJumpLogin closes the drawer and opens the login screen; three seconds later
        // the window folds to the plain left logo, so the badge is gone.
        onPage(bridge(drawer)::JavaScriptToJumpLogin);
        assertFalse(drawer.isShowing());
        FloatWindow window = floatWindow(game);
        assertNotNull(window);
        assertNotNull(Game.started(EjLoginActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(drawable("ej_ic_float_logo_left"), createdFrom(logo(window, "left")));

        // A tap on the folded window unfolds it before the drawer opens.
        tap(game).onBackPressed();
        Game.idle();
        assertEquals(drawable("ej_ic_float_logo"), createdFrom(logo(window, "left")));
        assertEquals(1f, alpha(window), 0);
    }

    @Test
    public void eachCallOfThePageBridgeDoesWhatItSays() throws Exception {
        GameActivity game = Game.start();
        Game.login(game, "bridge1", "secret1");
        Game.back(game);
        WebDrawerDialog drawer = tap(game);
        JsInterface bridge = bridge(drawer);

        // Saving through the bridge stores password "pw1" for the account "saved1".
        onPage(() -> bridge.JavaScriptSavepassword("saved1", "pw1", "10099"));
        assertEquals("pw1", AccountManager.getDefault().getAccounts()
                .get(AccountManager.getDefault().indexOfUserName("saved1")).getPassword());
        onPage(bridge::JavaScriptRetrievePassSucceed);
        assertNotNull(Game.started(EjLoginActivity.class));
        // Both the download and the outside link start an ACTION_VIEW with the URL given.
        onPage(() -> bridge.JavascriptToDown("http://example.test/game.apk"));
        assertEquals(Uri.parse("http://example.test/game.apk"), viewed());
        onPage(() -> bridge.JavascriptGoToout("http://example.test/news"));
        assertEquals(Uri.parse("http://example.test/news"), viewed());

        // The user page, with the bridge on its own WebView; its real-name result closes it and
        // the drawer and starts the play timer, or stops it.
        onPage(bridge::JavaScriptToJumppassword);
        EjWebDialogActivity userPage = Game.open(EjWebDialogActivity.class);
        CommonWebView userView = Game.view(userPage, "ej_web_view");
        assertEquals(AppConfig.getUserInfoUrl(), shadowOf(userView).getLastLoadedUrl());
        // The user page installs the bridge under the same name "ejyx" as the drawer page.
        JsInterface userBridge = (JsInterface) shadowOf(userView).getJavascriptInterface("ejyx");
        onPage(() -> userBridge.JavaScriptRealNameResult("true"));
        assertTrue(userPage.isFinishing());
        assertFalse(drawer.isShowing());
        // A true real-name result finishes the user page, closes the drawer and starts the play
        // timer, which then writes a time under the uid.
        Game.waitUntil(() -> !playTime().isEmpty());
        onPage(() -> userBridge.JavaScriptRealNameResult("false"));
        // After a false result, 300 ms let the stop take effect; the stored time must then stay
        // the same over the next 1.5 seconds.
        Thread.sleep(300);
        String stopped = playTime();
        Thread.sleep(1500);
        assertEquals(stopped, playTime());
        Game.back(game);

        drawer = tap(game);
        // Switching user from the page closes the drawer, reports switchAccount 0 and removes the
        // float window.
        onPage(bridge(drawer)::JavascriptSwitchUser);
        assertFalse(drawer.isShowing());
        Game.waitUntil(() -> game.results().contains("switchAccount: 0"));
        assertNull(floatWindow(game));
    }

    @Test
    public void aPickedPortraitIsCroppedUploadedAndTheDrawerRefreshed() throws Exception {
        GameActivity game = Game.start();
        Game.login(game, "portrait1", "secret1");
        Game.back(game);
        WebDrawerDialog drawer = tap(game);
        CommonWebView page = Game.view(drawer, "ej_web_view");
        onPage(bridge(drawer)::JavascriptUploadPortrait);

        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        // The portrait request starts an ACTION_PICK on external images, answered with an 800 by
        // 600 JPEG.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Intent picked = new Intent().setData(Uri.fromFile(photo(game, 800, 600)));
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The upload reloads the drawer page once with its cache cleared and the server's float
        // page lists the portrait; the temp file is cropped to 520 by 520, read with
        // inJustDecodeBounds so only its size is decoded.
        Game.waitUntil(() -> shadowOf(page).getReloadInvocations() == 1);
        assertTrue(shadowOf(page).wasClearCacheCalled());
        assertTrue(get(AppConfig.getFloatUrl()).contains("portrait tmpPhoto.jpg ("));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PhotoUploader.getTmpPath(), size);
        assertEquals(520, size.outWidth);
        assertEquals(520, size.outHeight);

        // The session ends on the server while the player picks the next one: its refusal is shown.
        onPage(bridge(drawer)::JavascriptUploadPortrait);
        pick = shadowOf(game).getNextStartedActivityForResult();
        // Logs out on the server with a null listener, then waits until the float page reports
        // "Not logged in" before delivering the picked photo.
        CommonApiRequest.getDefault().logout(game, null);
        Game.waitUntil(() -> get(AppConfig.getFloatUrl()).contains("Not logged in"));
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Game.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().endsWith("not logged in"));
    }

    private static FloatWindow floatWindow(Activity activity) {
        // Only a FloatWindow attached to a window and built on this activity counts; the first
        // match is returned, or null when none is found.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof FloatWindow && view.getContext() == activity && view.isAttachedToWindow()) {
                return (FloatWindow) view;
            }
        }
        return null;
    }

    private static ImageView logo(FloatWindow window, String side) {
        // The id name is built from side, so "left" and "right" select the two logo views.
        return window.findViewById(ResIdUtil.getViewId(window.getContext(), "ej_float_window_logo_" + side + "_iv"));
    }

    private static float alpha(FloatWindow window) {
        // The alpha checked is the one in the window's WindowManager.LayoutParams, not the view's
        // own.
        return ((WindowManager.LayoutParams) window.getLayoutParams()).alpha;
    }

    private static int drawable(String name) {
        return ResIdUtil.getDrawableId(App.getContext(), name);
    }

    private static int createdFrom(ImageView view) {
        // The resource id the shown drawable was created from, compared with ids from drawable().
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A finger put down on the window at fromX, moved to toX in steps and lifted. */
    private static void drag(FloatWindow window, float fromX, float toX) {
        // Every event shares the same down time; the four moves step evenly, so from 10 to 1070
        // they land at 275, 540, 805 and 1070, all at y 100, before the lift at toX.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int step = 1; step <= 4; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 5, MotionEvent.ACTION_UP, toX, 100, 0));
        Game.idle();
    }

    /** Taps the float window; returns the drawer it opens. */
    private static WebDrawerDialog tap(GameActivity game) {
        FloatWindow window = floatWindow(game);
        assertNotNull(window);
        window.performClick();
        Game.idle();
        // The drawer is taken as the latest dialog, which the click has just shown.
        WebDrawerDialog drawer = (WebDrawerDialog) ShadowDialog.getLatestDialog();
        assertTrue(drawer.isShowing());
        return drawer;
    }

    /** The bridge as the drawer's page reaches it, window.ejyx. */
    private static JsInterface bridge(WebDrawerDialog drawer) {
        return (JsInterface) shadowOf((CommonWebView) Game.view(drawer, "ej_web_view")).getJavascriptInterface("ejyx");
    }

    /** Calls the bridge as a page does: on a thread of the WebView's, not the main thread. */
    private static void onPage(Runnable call) {
        // The call runs on its own thread named "JavaBridge" and is joined, then the main looper
        // is idled so work the bridge posted to it has run.
        Thread page = new Thread(call, "JavaBridge");
        page.start();
        try {
            page.join();
        } catch (InterruptedException e) {
            // An interrupted join fails the test instead of going on with the call unfinished.
            throw new AssertionError(e);
        }
        Game.idle();
    }

    private static Uri viewed() {
        // Takes the next activity the application started and requires it to be an ACTION_VIEW.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    private static String playTime() {
        // The play timer's time for the current uid, or "" when nothing is stored.
        return PreferenceUtil.getDefaultPreferences(App.getContext(), "play_timer").getString(AppConfig.getUid(), "");
    }

    /** A JPEG of that size, as a gallery holds it. */
    private static File photo(Activity activity, int width, int height) throws Exception {
        // Writes an all-black RGB JPEG of the given size to picked.jpg in the cache directory,
        // replacing any earlier one.
        File file = new File(activity.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static String get(String url) {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the whole body one token; an empty body would make next()
            // throw, and an IOException fails the test.
            return s.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
