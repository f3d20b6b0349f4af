/*
 * Drives the SDK's payment flow from the example game's Pay button. Each test logs in with a new
 * account, opens EjPayActivity and taps a pay mode in its grid. It then reads the outcome from the
 * "pay:" line the game adds to its results. The helpers build on each other: openPay feeds choose
 * and current, toWebPay combines them, and payLine polls the game's text. Test a needs an SDK that
 * is neither initialised nor logged in, and the deprecated listener must run before any
 * PayCallback, so the tests run in name order.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.common.EJYXApi;
import com.galrelor.example.GameActivity;
import com.galrelor.fragment.EjPayWebFragment;
import com.galrelor.fragment.EjPlatformConfirmFragment;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.testing.Game;
import com.galrelor.utils.ResIdUtil;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pay from the example game's button against the server stand-in. A game's PayCallback, once
 * handed in, takes priority over the deprecated listener for the rest of the process, and the
 * refusals before init and login need a fresh SDK, so the deprecated payment runs first (name
 * order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest {

    /**
     * Every account the tests create shares this password; only the user names differ, so each
     * test logs in as its own user.
     */
    private static final String PASSWORD = "secret1";

    /** The game started and logged in with a new account of that name. */
    private static GameActivity loggedIn(String user) {
        GameActivity game = Game.start();
        Game.login(game, user, PASSWORD);
        return game;
    }

    private static PaymentInfo paymentInfo(String roleId) {
        PaymentInfo info = new PaymentInfo();
        // nanoTime keeps order ids distinct between calls in the same process, behind a fixed
        // "old-" prefix.
        info.setOrderId("old-" + System.nanoTime());
        info.setProductId("p1");
        info.setServerId("s1");
        // roleId is the only field callers vary; test a passes an empty one to reach the
        // required-field refusal.
        info.setRoleId(roleId);
        info.setRoleName("Hero");
        info.setRoleLevel("10");
        return info;
    }

    private static EjPayActivity openPay(GameActivity game) {
        Game.press(game, "Pay");
        // Game.open fetches the EjPayActivity that the press started, so the press has to come
        // first.
        return Game.open(EjPayActivity.class);
    }

    private static SdkPayParams params(EjPayActivity pay) {
        // Reads the parameters that launched the pay screen; they carry the pay modes and the cp
        // order id the other helpers and tests use.
        return pay.getIntent().getParcelableExtra(EjPayActivity.EXTRA_PAY_PARAMS);
    }

    /** Taps the grid cell of that pay tag. */
    static void choose(EjPayActivity pay, String tag) {
        // Assumes the grid shows the modes in getPayModes order, so the mode at index i is grid
        // child i.
        List<SdkPayParams.PayMode> modes = params(pay).getOfficialParams().getPayModes();
        GridView grid = Game.view(pay, "ej_pay_mode_gv");
        for (int i = 0; i < modes.size(); i++) {
            if (tag.equals(modes.get(i).getPayTag())) {
                // Game.idle runs the work the click posted, so a fragment switch or a finish has
                // happened before the caller checks it.
                grid.getChildAt(i).performClick();
                Game.idle();
                return;
            }
        }
        // No mode carried the tag, so the test fails and names the tag instead of clicking a wrong
        // cell.
        throw new AssertionError("no pay mode " + tag);
    }

    private static Object current(EjPayActivity pay) {
        // Finds the fragment now in ej_container; the id is looked up by name through ResIdUtil
        // because the code names its resources by string.
        return pay.getSupportFragmentManager().findFragmentById(ResIdUtil.getViewId(pay, "ej_container"));
    }

    /** Web pay up to the order's pay page; returns the activity showing it. */
    private static EjPayActivity toWebPay(GameActivity game) {
        EjPayActivity pay = openPay(game);
        choose(pay, "alipaywap");
        // Polls until EjPayWebFragment is in the container rather than sleeping a fixed time.
        Game.waitUntil(() -> current(pay) instanceof EjPayWebFragment);
        WebView web = Game.view(pay, "ej_pay_web_view");
        // The loaded URL must carry billno set to this order's cp order id, which ties the page to
        // the order; the URL also serves as the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().contains("page/pay?billno=" + params(pay).getCpOrderId()));
        return pay;
    }

    private static String payLine(GameActivity game) {
        // Waits for the callback's line, then keeps the text from "pay:" on, so "…pay: 21 order
        // not paid" becomes "pay: 21 order not paid".
        Game.waitUntil(() -> game.results().contains("pay:"));
        return game.results().substring(game.results().indexOf("pay:")).trim();
    }

    @Test
    public void a_refusalsOfTheFilterAndTheDeprecatedPayment() {
        // Records, in order, what the deprecated listener is given; only onSuccess is overridden,
        // and all five outcomes arrive through it, refusals included.
        List<Object> said = new ArrayList<>();
        ApiListenerInfo listener = new ApiListenerInfo() {
            @Override
            public void onSuccess(Object o) {
                said.add(o);
            }
        };
        Game.server();
        // A plain activity rather than the game, so the first payment is made before Game.start
        // has initialised anything.
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        EJYXApi.payment(before, paymentInfo("r1"), listener); // before init
        Game.waitUntil(() -> said.size() == 1);
        GameActivity game = Game.start();
        EJYXApi.payment(game, paymentInfo("r1"), listener); // before login
        Game.waitUntil(() -> said.size() == 2);
        Game.login(game, "payer1", PASSWORD);
        EJYXApi.payment(game, paymentInfo(""), listener); // a required field empty
        Game.waitUntil(() -> said.size() == 3);
        // A valid payment opens EjPayActivity. A second call while that screen is open is refused
        // as already in progress. Closing the screen then reports the cancellation, which gives
        // the five messages in the asserted order.
        EJYXApi.payment(game, paymentInfo("r1"), listener);
        EjPayActivity pay = Game.open(EjPayActivity.class);
        EJYXApi.payment(game, paymentInfo("r1"), listener); // while that one runs
        Game.waitUntil(() -> said.size() == 4);
        Game.click(pay, "dialog_title_close_iv");
        Game.waitUntil(() -> said.size() == 5);
        assertEquals(Arrays.asList("Payment failed", "Payment failed", "Payment failed",
                "A request is already in progress, please wait", "Payment cancelled"), said);
    }

    @Test
    public void b_thePayScreenShowsTheOrderAndClosingCancels() {
        GameActivity game = loggedIn("payer2");
        EjPayActivity pay = openPay(game);
        assertEquals("Account: payer2", Game.text(pay, "ej_pay_account_tv"));
        Spanned amount = (Spanned) ((TextView) Game.view(pay, "ej_pay_order_amount_tv")).getText();
        // Takes the first foreground span; the checks below require it to be red and to start at
        // index 8, the length of "Amount: ", so only the figure is coloured.
        ForegroundColorSpan red = amount.getSpans(0, amount.length(), ForegroundColorSpan.class)[0];
        assertEquals("Amount: ¥6", amount.toString());
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("Amount: ".length(), amount.getSpanStart(red));
        assertEquals("Support chat ID: " + Game.SUPPORT_QQ, Game.text(pay, "ej_pay_cs_qq_tv"));
        assertEquals("Support phone: " + Game.SUPPORT_PHONE, Game.text(pay, "ej_pay_cs_phone_tv"));
        GridView grid = Game.view(pay, "ej_pay_mode_gv");
        List<String> labels = new ArrayList<>();
        // Every cell must show a label and a non-null icon; the labels are compared in grid order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(ResIdUtil.getViewId(pay, "ej_item_pay_mode_tv"))).getText().toString());
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(ResIdUtil.getViewId(pay, "ej_item_pay_mode_iv"))).getDrawable());
        }
        assertEquals(Arrays.asList("Wallet (web)", "Chat wallet", "Bank card", "Platform balance", "Phone bill (SMS)"), labels);
        Game.click(pay, "dialog_title_close_iv");
        // Closing without paying reports code 22 with the cancel text.
        assertEquals("pay: 22 Payment cancelled", payLine(game));
    }

    @Test
    public void c_webPayUnpaidFailsWithTheServersMessage() {
        GameActivity game = loggedIn("payer3");
        EjPayActivity pay = toWebPay(game);
        // The server still has this order unpaid, so closing the page reports code 21 with the
        // server's own message.
        Game.click(pay, "dialog_title_close_iv");
        assertEquals("pay: 21 order not paid", payLine(game));
    }

    @Test
    public void d_webPayPaidSucceeds() {
        GameActivity game = loggedIn("payer4");
        EjPayActivity pay = toWebPay(game);
        // markPaid returns true for the order id in the intent; after it, closing the same page
        // reports code 20.
        assertTrue(Game.server.markPaid(params(pay).getCpOrderId()));
        Game.click(pay, "dialog_title_close_iv");
        assertEquals("pay: 20 Payment succeeded", payLine(game));
    }

    @Test
    public void e_platformBalancePays() {
        GameActivity game = loggedIn("payer5");
        // A balance of 10 against a price of 6: the confirm must leave 4, as the last assertion
        // checks.
        Game.server.setBalance("payer5", 10);
        EjPayActivity pay = openPay(game);
        choose(pay, "platform");
        Game.waitUntil(() -> current(pay) instanceof EjPlatformConfirmFragment);
        assertEquals("Platform balance: 10", Game.text(pay, "ej_platform_confirm_money_tv"));
        assertEquals("60 gems", Game.text(pay, "ej_platform_confirm_product_name_tv"));
        assertEquals("To pay: 6", Game.text(pay, "ej_platform_confirm_amount_tv"));
        Game.click(pay, "ej_platform_confirm_btn");
        assertEquals("pay: 20 Payment succeeded", payLine(game));
        assertEquals(4, Game.server.balance("payer5"));
    }

    @Test
    public void f_platformBalanceTooLowOpensTheTopUpPage() {
        // No balance is set for this account, so it stays at 0, as the toast text shows.
        GameActivity game = loggedIn("payer6");
        EjPayActivity pay = openPay(game);
        choose(pay, "platform");
        Game.waitUntil(() -> current(pay) instanceof EjPlatformConfirmFragment);
        Game.click(pay, "ej_platform_confirm_btn");
        Game.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("platform balance 0 is less than 6", ShadowToast.getTextOfLatestToast());
        // A low balance starts an ACTION_VIEW intent to the server's pay page with a session id.
        // The confirm button stays enabled and no pay result is sent; only closing the screen then
        // reports the cancellation.
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(Game.server.baseUrl() + "page/pay?sessid="));
        assertTrue(Game.view(pay, "ej_platform_confirm_btn").isEnabled());
        assertTrue(game.results(), !game.results().contains("pay:"));
        Game.click(pay, "dialog_title_close_iv");
        assertEquals("pay: 22 Payment cancelled", payLine(game));
    }

    @Test
    public void g_smsPayIsNotSupported() {
        GameActivity game = loggedIn("payer7");
        EjPayActivity pay = openPay(game);
        // Choosing SMS fails at once with code 21 and finishes the pay screen.
        choose(pay, "smspay");
        assertEquals("pay: 21 SMS payment is not supported", payLine(game));
        assertTrue(pay.isFinishing());
    }
}
