package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.galrelor.activity.EjCertificationActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.example.GameActivity;
import com.galrelor.model.result.RealNameResult;
import com.galrelor.testing.Game;
import com.galrelor.utils.JsInterface;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;

/**
 * The real-name query and the certification a login asks for. The query before any login runs
 * first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RealNameTest {

    /** Static state outlives a test: end every screen, so the float window goes too. */
    @After
    public void finish() {
        Game.finishAll();
    }

    private static final String ADULT_ID = "110101199001011234";

    private static RealNameResult realName(GameActivity game) {
        // A one-element array lets the callback set the result; it stays null until the callback
        // runs.
        RealNameResult[] result = {null};
        EJYXApi.getRealNameInfo(game, r -> result[0] = r);
        Game.waitUntil(() -> result[0] != null);
        return result[0];
    }

    /** Logs in with a new account whose login answer asks for certification; the form it opens. */
    private static EjCertificationActivity certification(GameActivity game, String user, boolean mandatory) {
        // Set before submitting so that this login's answer asks for certification.
        Game.server().setCertificationRequired(true);
        Game.server().setCertificationMandatory(mandatory);
        Game.submitLogin(game, user, "secret1");
        return Game.open(EjCertificationActivity.class);
    }

    private static void submit(EjCertificationActivity cert, String name, String id) {
        Game.type(cert, "ej_cert_name_et", name);
        Game.type(cert, "ej_cert_id_number_et", id);
        Game.click(cert, "ej_cert_submit_btn");
    }

    @Test
    public void aTheQueryTellsWhetherTheUserIsCertified() {
        GameActivity game = Game.start();
        // Before a login there is no user for the server to find.
        Game.press(game, "Real name");
        Game.waitUntil(() -> game.results().contains("realName:"));
        // The server finds no user before a login and answers 52.
        assertTrue(game.results(), game.results().contains("realName: 52 user not found"));

        Game.login(game, "plain1", "secret1");
        // A new account starts uncertified.
        assertEquals(EJYXApi.ResultCode.REAL_NAME_NO, realName(game).getResultCode());
    }

    @Test
    public void bCertificationAtLoginLetsTheLoginSucceed() {
        GameActivity game = Game.start();
        EjCertificationActivity cert = certification(game, "cert1", false);
        submit(cert, "Zhang San", ADULT_ID);
        Game.waitUntil(() -> game.results().contains("login:"));
        // Code 10 is a successful login; 11, further on, is a failed one.
        assertTrue(game.results(), game.results().contains("login: 10"));
        // A successful certification closes the form itself.
        assertTrue(cert.isFinishing());

        RealNameResult result = realName(game);
        assertEquals(EJYXApi.ResultCode.REAL_NAME_ALREADY, result.getResultCode());
        // The age is whole years since 1990-01-01, the birth date this test expects, counted from
        // today so the check holds in any year.
        assertEquals(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears(), result.getAge());
    }

    @Test
    public void cTheFormChecksItsFieldsAndClosingFailsTheLoginOnlyWhenCertificationIsMandatory() {
        GameActivity game = Game.start();
        EjCertificationActivity cert = certification(game, "cert2", true);
        submit(cert, "", ADULT_ID);
        // Checked without waiting: the form refuses an empty name and a 17-character id by itself.
        assertEquals("Please enter your real name", ShadowToast.getTextOfLatestToast());
        submit(cert, "Zhang San", ADULT_ID.substring(1));
        assertEquals("Please enter a valid 18-character ID number", ShadowToast.getTextOfLatestToast());
        // Eighteen characters, but no date of birth in them: the server refuses.
        submit(cert, "Zhang San", "110101199013011234");
        // This refusal comes from the server, so it is awaited.
        Game.waitUntil(() -> "invalid id number".equals(ShadowToast.getTextOfLatestToast()));

        // Mandatory: closing asks first; "continue" keeps the form, "cancel" fails the login.
        Game.click(cert, "dialog_title_close_iv");
        Dialog ask = Game.dialog();
        // The positive button is "continue" and keeps the form open.
        Game.view(ask, "ej_common_dialog_multi_positive_tv").performClick();
        Game.idle();
        assertFalse(cert.isFinishing());
        Game.click(cert, "dialog_title_close_iv");
        // The negative button is "cancel", which fails the login with 11.
        Game.view(Game.dialog(), "ej_common_dialog_multi_negative_tv").performClick();
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(game.results(), game.results().contains("login: 11"));
        assertTrue(cert.isFinishing());

        // Optional: closing lets the login succeed uncertified.
        GameActivity game2 = Game.start();
        // Not mandatory: closing asks nothing and the login goes on.
        Game.click(certification(game2, "cert3", false), "dialog_title_close_iv");
        Game.waitUntil(() -> game2.results().contains("login:"));
        assertTrue(game2.results(), game2.results().contains("login: 10"));
    }

    @Test
    public void dTheLoginScreensOpenTheWebForm() throws Exception {
        GameActivity game = Game.start();
        Game.server().setCertificationRequired(true);
        Game.server().setCertificationMandatory(false);
        Game.register(game, "web1", "secret1");
        // The account selector's login opens the web form at the URL the login answer carried.
        Game.click(Game.openLogin(game), "ej_account_selector_login_btn");
        EjWebDialogActivity web = Game.open(EjWebDialogActivity.class);
        WebView view = Game.view(web, "ej_web_view");
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Game.server().baseUrl() + "page/realname"));

        // The player fills in the page, whose result button calls the SDK and closes it.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // Form encoding, so "+" stands for the space in the name.
            out.write(("realname=Li+Si&idcard=" + ADULT_ID).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        ((JsInterface) shadowOf(view).getJavascriptInterface("ejyx")).JavaScriptRealNameResult("false");
        Game.idle();
        assertTrue(web.isFinishing());
        // The post certified the account on the server.
        assertEquals(EJYXApi.ResultCode.REAL_NAME_ALREADY, realName(game).getResultCode());
    }
}
