/*
 * Tests the login method selector and the overseas login screens under Robolectric, reusing
 * LoginTest's helpers for opening login, finding views, waiting for toasts and reading the last
 * line of game.results(). openSelector first presses the game's Login button and then starts
 * EjLoginActivity again with the selector fragment. The overseas tests init again with isOverseas
 * set and give a game fragment to OfficialSdk through setExtraView. A login is counted as done
 * when a line containing "login:" reaches the results.
 */
package com.galrelor.jobs;

import static com.galrelor.jobs.LoginTest.lastLine;
import static com.galrelor.jobs.LoginTest.openLogin;
import static com.galrelor.jobs.LoginTest.shows;
import static com.galrelor.jobs.LoginTest.string;
import static com.galrelor.jobs.LoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.example.GameActivity;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fragment.EjLoginMethodSelectorFragment;
import com.galrelor.model.InitParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.testing.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login method selector, which the game opens with EjLoginActivity.startAction(context,
 * EjLoginMethodSelectorFragment.class) while its login call waits for the result, and the overseas
 * screens with the game's own extra login fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMethodSelectorTest {

    @After
    public void finishScreens() {
        // Screens that a test left open, for example after a failed assertion, are finished before
        // the next test.
        Game.finishAll();
    }

    /** The game's own login fragment, shown in the SDK's ej_container_other_login. */
    public static class OtherLoginFragment extends EjBaseFragment {
        @Override
        protected int getLayoutId() {
            // Uses a stock platform layout, because the tests only check where this fragment's
            // view is placed and whether it shows.
            return android.R.layout.simple_list_item_1;
        }
    }

    /** Calls login, then opens the method selector in its place. */
    private static EjLoginActivity openSelector(GameActivity game) {
        // openLogin presses Login, so the selector opens on top of a login screen whose login call
        // is waiting for a result.
        return openSelector(openLogin(game));
    }

    private static EjLoginActivity openSelector(EjLoginActivity login) {
        // The login activity is the context for the new start, and Game.open returns the
        // EjLoginActivity that this call started.
        EjLoginActivity.startAction(login, EjLoginMethodSelectorFragment.class);
        return Game.open(EjLoginActivity.class);
    }

    /** Inits the SDK again as an overseas game. */
    private static GameActivity startOverseas() {
        // This start inits normally, and the init below runs a second time with isOverseas turned
        // on.
        GameActivity game = LoginTest.startWithoutSavedAccounts();
        InitParams params = new InitParams();
        params.appId = GameActivity.APP_ID;
        params.appKey = GameActivity.APP_KEY;
        params.isOverseas = true;
        // The value -1 means no answer yet, and only INIT_SUCCESS ends the wait, so a failed init
        // never lets this helper return.
        int[] code = {-1};
        EJYXApi.init(game, params, r -> code[0] = r.getResultCode());
        Game.open(EjPermissionActivity.class);
        Game.waitUntil(() -> code[0] == EJYXApi.ResultCode.INIT_SUCCESS);
        return game;
    }

    private static void setOtherLogin(EjBaseFragment otherLogin) {
        // The fragment is stored on the OfficialSdk instance, and the en test relies on a screen
        // opened later picking up a fragment set after login was already open.
        OfficialSdk.getInstance().setExtraView(OfficialSdk.ExtraView.newBuild().setOtherLoginFragment(otherLogin));
    }

    @Test
    public void phoneNumberGetsAnSmsCodeWhoseSixDigitsRegisterAndLogIn() {
        GameActivity game = LoginTest.startWithoutSavedAccounts();
        EjLoginActivity selector = openSelector(game);
        // This number is not yet registered, so Next sends an SMS code instead of going to the
        // password screen.
        Game.type(selector, "ej_login_method_phone_num_et", "13900000001");
        Game.click(selector, "ej_login_method_next_btn");
        waitToast("verification code sent");
        Game.waitUntil(() -> shows(selector, "ej_phone_verify_code_vcv"));
        assertEquals(string("ej_phone_verify_code_send_phone_num", "13900000001"),
                Game.text(selector, "ej_phone_verify_code_send_phone_num_tv"));
        TextView remaining = Game.view(selector, "ej_phone_verify_code_remaining_time_tv");
        // The resend label counts down from 60 and cannot be clicked while it does.
        LoginTest.waitCountdown(remaining, "ej_remaining_time");
        assertFalse(remaining.isClickable());

        String code = Game.server().lastSmsCode("13900000001");
        // Five of the six digits must not submit, and after idling no login line is in the
        // results.
        Game.type(selector, "ej_verify_code_et", code.substring(0, 5));
        Game.idle();
        assertFalse(game.results().contains("login:"));
        // Typing the full code submits by itself, with no button pressed.
        Game.type(selector, "ej_verify_code_et", code);
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).startsWith("login: 10 register success uid="));
        Game.waitUntil(selector::isFinishing);
    }

    @Test
    public void selectorOffersAccountLoginRegisterAndAQuickGameThatLogsInWithTheVisitorAccount() {
        GameActivity game = LoginTest.startWithoutSavedAccounts();
        EjLoginActivity selector = openSelector(game);
        // Forget password under account login opens a web drawer on the forget page, and
        // cancelling it and pressing back returns to the selector.
        Game.click(selector, "ej_login_method_account_login_rl");
        Game.click(selector, "ej_login_account_forget_password_tv");
        Dialog drawer = Game.dialog();
        assertTrue(shadowOf((WebView) Game.view(drawer, "ej_web_view")).getLastLoadedUrl().contains("page/forget"));
        drawer.cancel();
        Game.click(selector, "dialog_title_back_iv");
        // Outside overseas mode, register shows the real-name field, unlike the overseas form
        // tested below.
        Game.click(selector, "ej_login_method_register_rl");
        assertTrue(shows(selector, "ej_account_register_real_name_et"));
        Game.click(selector, "dialog_title_back_iv");

        // No dialog is pressed here, and the line reads "login success" rather than the "visitor
        // account created" of LoginTest's quick game test.
        Game.click(selector, "ej_login_method_quick_game_rl");
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).matches("login: 10 login success uid=\\d+"));
        Game.waitUntil(selector::isFinishing);
    }

    @Test
    public void aRegisteredPhoneNumberGoesToThePasswordScreenThatLogsIn() {
        GameActivity game = LoginTest.startWithoutSavedAccounts();
        // AccountSelectorTest registers this number and returns its password.
        String password = AccountSelectorTest.savePhoneAccount(game, "13900000002");
        EjLoginActivity selector = openSelector(game);
        Game.type(selector, "ej_login_method_phone_num_et", "13900000002");
        Game.click(selector, "ej_login_method_next_btn");
        Game.waitUntil(() -> shows(selector, "ej_login_phone_pwd_msg_tv"));
        assertEquals(string("ej_login_phone_pwd_msg", "13900000002"), Game.text(selector, "ej_login_phone_pwd_msg_tv"));

        // Chooses a password that differs from the real one whatever the real one is, so the
        // wrong-password toast is certain.
        Game.type(selector, "ej_login_phone_pwd_et", "000000".equals(password) ? "111111" : "000000");
        Game.click(selector, "ej_login_phone_pwd_login_btn");
        waitToast("wrong username or password");
        Game.type(selector, "ej_login_phone_pwd_et", password);
        Game.click(selector, "ej_login_phone_pwd_login_btn");
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).startsWith("login: 10 login success uid="));
        Game.waitUntil(selector::isFinishing);
    }

    @Test
    public void overseasLoginFormShowsTheGamesLoginAndRegistersWithoutRealName() {
        // The fragment is created before the overseas init and given to the SDK after it.
        OtherLoginFragment otherLogin = new OtherLoginFragment();
        GameActivity game = startOverseas();
        setOtherLogin(otherLogin);
        EjLoginActivity login = openLogin(game);
        // In overseas mode the login screen itself has the quick game button, and the game's
        // fragment is attached inside ej_container_other_login.
        assertTrue(shows(login, "ej_login_method_quick_game_btn"));
        assertEquals(Game.view(login, "ej_container_other_login"), otherLogin.getView().getParent());

        Game.click(login, "ej_login_method_account_login_btn");
        Game.click(login, "ej_login_account_register_tv");
        // There is no real-name field in overseas mode, so register submits with only an account
        // and a password.
        assertFalse(shows(login, "ej_account_register_real_name_et"));
        Game.type(login, "ej_account_register_account_et", "abroad1");
        Game.type(login, "ej_account_register_password_et", "secret1");
        Game.click(login, "ej_account_register_submit_btn");
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).startsWith("login: 10 register success uid="));
    }

    @Test
    public void enSelectorShowsTheGamesLoginAndItsQuickGameLogsIn() {
        GameActivity game = startOverseas();
        // The login screen opens with no game fragment, and the fragment set afterwards must still
        // appear in the selector opened from that screen.
        setOtherLogin(null);
        EjLoginActivity login = openLogin(game);
        OtherLoginFragment otherLogin = new OtherLoginFragment();
        setOtherLogin(otherLogin);
        EjLoginActivity selector = openSelector(login);
        // The overseas selector has no phone number field.
        assertFalse(shows(selector, "ej_login_method_phone_num_et"));
        assertEquals(Game.view(selector, "ej_container_other_login"), otherLogin.getView().getParent());
        // The container holds the fragment and its view is visible, not just attached.
        assertEquals(View.VISIBLE, otherLogin.getView().getVisibility());

        // In overseas mode quick game is a _btn view, not the _rl row of the other selector.
        Game.click(selector, "ej_login_method_quick_game_btn");
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).matches("login: 10 login success uid=\\d+"));
    }
}
