/*
 * Tests the SDK login screen opened from the game's Login button under Robolectric: account and
 * phone register, account login, the deprecated login listeners, the forget-password and agreement
 * pages, and quick game. It also holds helpers that LoginMethodSelectorTest imports. Each test
 * starts with no saved accounts, and a test that needs an existing server account creates it
 * through the SDK's register request and then drops it from the device's saved list. Results are
 * read from the last line of game.results(), written as "login: <code> <message> uid=<uid>", or
 * from an AccountCallback or a deprecated listener.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.ApiListener;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.example.GameActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.testing.Game;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.WebDrawerDialog;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The login screen's jobs from the game's Login button with no saved account. The server keeps its
 * accounts between the tests of this class; the order is fixed so that the only test leaving a
 * visitor account on this device (quick game) runs last, after the registers that would ask to
 * bind it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    /**
     * The ID number given to the register forms wherever the ID field is not the field under test.
     */
    static final String ID_NUMBER = "110101199003071234";

    @After
    public void finishScreens() {
        Game.finishAll();
    }

    /**
     * Starts the game on a device where no account is saved yet. The SDK's file copy of the saved
     * accounts outlives a test, so the accounts earlier tests saved are removed first.
     */
    static GameActivity startWithoutSavedAccounts() {
        GameActivity game = Game.start();
        // Always removes index 0 until the list is empty, so each removal must shrink the list for
        // the loop to end.
        while (!AccountManager.getDefault().getAccounts().isEmpty()) {
            AccountManager.getDefault().removeAccount(game, 0);
        }
        return game;
    }

    /** Presses the game's Login button and brings up the login screen it opens. */
    static EjLoginActivity openLogin(GameActivity game) {
        Game.press(game, "Login");
        return Game.open(EjLoginActivity.class);
    }

    static String string(String name, Object... args) {
        // Formats the SDK string of this name with the given args, so expected texts come from the
        // app's own strings.
        return WrapStringUtil.getString(name, args);
    }

    static void waitToast(String text) {
        // Only the text of the latest toast is compared, and earlier toasts are not searched.
        Game.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the view shows the named text with the seconds of a 60 s countdown that started. */
    static void waitCountdown(TextView view, String name) {
        Game.waitUntil(() -> {
            // A 60-second countdown shows 59, 58 and so on, so accepting 50 through 59 matches a
            // poll anywhere in its first ten seconds. A label still at 60 or at its text from
            // before the send does not match.
            for (int second = 50; second < 60; second++) {
                if (view.getText().toString().equals(string(name, second))) {
                    return true;
                }
            }
            return false;
        });
    }

    static String dialogText(Dialog dialog, String idName) {
        // The type argument makes Game.view return the named view of this dialog as a TextView.
        return Game.<TextView>view(dialog, idName).getText().toString();
    }

    static boolean shows(Activity activity, String idName) {
        // The id is looked up by name at run time, and true means the view is in the activity's
        // hierarchy, even if it is hidden.
        return activity.findViewById(ResIdUtil.getViewId(activity, idName)) != null;
    }

    static String lastLine(GameActivity game) {
        // String.split drops trailing empty strings, so results ending in a newline still give
        // their last non-empty line. For example, "init: 0\nlogin: 12 ..." gives the login line.
        String[] lines = game.results().split("\n");
        return lines[lines.length - 1];
    }

    /** Sends an SDK request and waits for its success; the requests that log in save the account. */
    static void await(Consumer<HttpRequestListener> request) {
        boolean[] done = {false};
        // onFailure and onError throw AssertionError with the message they get, and done stays
        // false in those cases.
        request.accept(new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        // done is a one-element array so that the listener can set it, and the wait ends on the
        // success callback.
        Game.waitUntil(() -> done[0]);
    }

    /** Makes an account on the server through the SDK's register request, and forgets it here. */
    static void serverAccount(GameActivity game, String user, String password) {
        // Empty strings and false fill the register request's remaining arguments.
        await(l -> CommonApiRequest.getDefault().accountRegister(game, user, password, "", "", false, l));
        // Dropping the saved copy makes the later login screen treat this device as knowing
        // nothing of the account.
        AccountManager.getDefault().removeAccount(game, user);
    }

    /** Fills the account register form and submits it. */
    static void submitAccountRegister(Activity login, String user, String password, String realName, String idNumber) {
        Game.type(login, "ej_account_register_account_et", user);
        Game.type(login, "ej_account_register_password_et", password);
        Game.type(login, "ej_account_register_real_name_et", realName);
        Game.type(login, "ej_account_register_id_number_et", idNumber);
        // Fields are submitted whatever they hold, so each rule case can break one field and keep
        // the rest valid.
        Game.click(login, "ej_account_register_submit_btn");
    }

    @Test
    public void accountRegisterAsksToBindTheVisitorOfThisDeviceAndLogsIn() {
        GameActivity game = startWithoutSavedAccounts();
        String[] visitorUid = {null};
        // Fetches the server's visitor account for this device to learn its uid, and a failure
        // leaves the uid null so the wait below never ends.
        CommonApiRequest.getDefault().getVisitorAccount(game, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                visitorUid[0] = ((LoginInfo) result.getData()).getUid();
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onError(String msg) {
            }
        });
        Game.waitUntil(() -> visitorUid[0] != null);

        EjLoginActivity login = openLogin(game);
        Game.click(login, "ej_login_method_register_rl");
        // Register opens on phone register, and this link switches to the account form.
        Game.click(login, "ej_phone_register_account_register_tv");
        submitAccountRegister(login, "binder1", "secret1", "Li Lei", ID_NUMBER);
        // A visitor account exists at this point, so submitting asks whether to bind it.
        Dialog bind = Game.dialog();
        assertEquals(string("ej_is_bind_visitor"), dialogText(bind, "ej_common_dialog_msg_tv"));
        Game.view(bind, "ej_common_dialog_multi_positive_tv").performClick();
        Game.waitUntil(() -> game.results().contains("login:"));
        // After the bind is accepted, the register line carries the visitor's uid instead of a new
        // one.
        assertEquals("login: 10 register success uid=" + visitorUid[0], lastLine(game));
        assertTrue(login.isFinishing());

        // The file copy of the saved accounts, passwords included, stays in the app's own files.
        String cache = "ejyx" + File.separator + game.getPackageName() + "_" + AppConfig.getAgent();
        // The same relative path, ejyx/<package>_<agent>, must exist under internal files and be
        // absent under external storage.
        assertTrue(new File(game.getFilesDir(), cache).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), cache).exists());
    }

    @Test
    public void accountRegisterRulesAreCheckedBeforeTheServerIsAsked() {
        GameActivity game = startWithoutSavedAccounts();
        EjLoginActivity login = openLogin(game);
        Game.click(login, "ej_login_method_register_rl");
        Game.click(login, "ej_phone_register_account_register_tv");

        // Each submit breaks one rule and keeps the other fields valid.
        submitAccountRegister(login, "", "secret1", "Li Lei", ID_NUMBER);
        waitToast(string("ej_msg_account_is_not_null"));
        // Both five and nineteen characters fail the user name length rule.
        submitAccountRegister(login, "short", "secret1", "Li Lei", ID_NUMBER);
        waitToast(string("ej_user_name_length_error"));
        submitAccountRegister(login, "nineteencharacters1", "secret1", "Li Lei", ID_NUMBER);
        waitToast(string("ej_user_name_length_error"));
        submitAccountRegister(login, "rules1", "", "Li Lei", ID_NUMBER);
        waitToast(string("ej_msg_pwd_is_not_null"));
        // A five-character password fails the length rule, while the seven-character secret1
        // passes it.
        submitAccountRegister(login, "rules1", "12345", "Li Lei", ID_NUMBER);
        waitToast(string("ej_password_length_error"));
        // A real name of one space is refused as if it were empty.
        submitAccountRegister(login, "rules1", "secret1", " ", ID_NUMBER);
        waitToast(string("ej_msg_real_name_nonnull"));
        submitAccountRegister(login, "rules1", "secret1", "Li Lei", "");
        waitToast(string("ej_msg_id_number_nonnull"));
        submitAccountRegister(login, "rules1", "secret1", "Li Lei", "12345");
        // This toast is a literal text, not an SDK string.
        waitToast("invalid id number");
        // None of the refused submits produced a login result.
        assertFalse(game.results().contains("login:"));

        Game.click(login, "dialog_title_close_iv");
        Game.waitUntil(() -> game.results().contains("login:"));
        // Closing reports a cancel: code 12, the cancel string and uid=null.
        assertEquals("login: 12 " + string("ej_msg_login_cancel") + " uid=null", lastLine(game));
    }

    @Test
    public void deprecatedLoginFormsAnswerTheListenerWithLoginMessageinfo() {
        GameActivity game = startWithoutSavedAccounts();
        serverAccount(game, "oldgame1", "secret1");
        // Unregisters any AccountCallback before the two deprecated login calls below.
        EJYXApi.registerAccountCallback(null);
        List<LoginMessageinfo> infos = new ArrayList<>();

        // The cast selects the ApiListener overload, and the object it receives is a
        // LoginMessageinfo.
        EJYXApi.login(game, (ApiListener) o -> infos.add((LoginMessageinfo) o));
        EjLoginActivity login = Game.open(EjLoginActivity.class);
        Game.click(login, "dialog_title_close_iv");
        Game.waitUntil(() -> infos.size() == 1);
        // Closing the screen answers this listener with the result "cancel".
        assertEquals("cancel", infos.get(0).getResult());

        // The other deprecated form, called with 0 and an empty string, answers through
        // ApiListenerInfo.onSuccess.
        EJYXApi.login(game, 0, "", new ApiListenerInfo() {
            @Override
            public void onSuccess(Object o) {
                infos.add((LoginMessageinfo) o);
            }
        });
        login = Game.open(EjLoginActivity.class);
        Game.type(login, "ej_login_account_et", "oldgame1");
        Game.type(login, "ej_login_account_password_et", "secret1");
        Game.click(login, "ej_login_account_login_btn");
        Game.waitUntil(() -> infos.size() == 2);
        LoginMessageinfo info = infos.get(1);
        assertEquals("success", info.getResult());
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, info.getResultCode());
        assertNotNull(info.getUid());
        assertNotNull(info.getGametoken());
        assertNotNull(info.getTime());
        assertNotNull(info.getSessid());
    }

    @Test
    public void firstLoginWithAccountAndPasswordReportsUidTokenTimeAndSession() {
        GameActivity game = startWithoutSavedAccounts();
        serverAccount(game, "player1", "secret1");
        LoginResult[] result = {null};
        EJYXApi.registerAccountCallback(new AccountCallback() {
            @Override
            public void onSwitchAccount() {
            }

            @Override
            public void onLoginResult(LoginResult r) {
                result[0] = r;
            }
        });

        EjLoginActivity login = openLogin(game);
        Game.type(login, "ej_login_account_et", "player1");
        Game.type(login, "ej_login_account_password_et", "secret1");
        // The eye shows the password; the field stays a text field.
        EditText password = Game.view(login, "ej_login_account_password_et");
        // The touch lands one pixel inside the right edge, where the eye icon is, and down and up
        // share the same time stamp.
        long now = SystemClock.uptimeMillis();
        password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, password.getWidth() - 1, 1, 0));
        password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, password.getWidth() - 1, 1, 0));
        // After the toggle, the field is the text class with the visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        Game.click(login, "ej_login_account_login_btn");
        Game.waitUntil(() -> result[0] != null);
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, result[0].getResultCode());
        assertEquals("login success", result[0].getMsg());
        assertNotNull(result[0].getUid());
        assertNotNull(result[0].getGameToken());
        assertNotNull(result[0].getTime());
        assertNotNull(result[0].getSessionId());
        assertTrue(login.isFinishing());
        // The login also saves player1 as the device's last login account.
        assertEquals("player1", AccountManager.getDefault().getLastLoginAccount().getUserName());
    }

    @Test
    public void forgetPasswordOpensTheDrawerAndTheAgreementItsPage() {
        GameActivity game = startWithoutSavedAccounts();
        EjLoginActivity login = openLogin(game);

        Game.click(login, "ej_login_account_forget_password_tv");
        Dialog drawer = Game.dialog();
        assertTrue(drawer instanceof WebDrawerDialog);
        WebView page = Game.view(drawer, "ej_web_view");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("page/forget"));
        drawer.cancel();

        // The agreement link is a ClickableSpan in this text, and calling its onClick opens
        // EjWebDialogActivity.
        TextView agreement = Game.view(login, "ej_login_user_agreement");
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        EjWebDialogActivity web = Game.open(EjWebDialogActivity.class);
        WebView agreementPage = Game.view(web, "ej_web_view");
        assertTrue(shadowOf(agreementPage).getLastLoadedUrl().endsWith("Api/Game/agreement"));

        // The web activity opened on top, yet closing the login screen still sends the code 12
        // line.
        Game.click(login, "dialog_title_close_iv");
        Game.waitUntil(() -> game.results().contains("login: 12"));
    }

    @Test
    public void loginFormRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        GameActivity game = startWithoutSavedAccounts();
        serverAccount(game, "player2", "secret1");
        EjLoginActivity login = openLogin(game);

        // An empty account and then an empty password are refused with SDK strings. The wrong
        // password shows a literal message and leaves the screen open.
        Game.click(login, "ej_login_account_login_btn");
        waitToast(string("ej_msg_account_is_not_null"));
        Game.type(login, "ej_login_account_et", "player2");
        Game.click(login, "ej_login_account_login_btn");
        waitToast(string("ej_msg_pwd_is_not_null"));
        Game.type(login, "ej_login_account_password_et", "wrong1");
        Game.click(login, "ej_login_account_login_btn");
        waitToast("wrong username or password");
        assertFalse(login.isFinishing());
        assertFalse(game.results().contains("login:"));

        Game.click(login, "dialog_title_close_iv");
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game).startsWith("login: 12 "));
    }

    @Test
    public void phoneRegisterCountsDownTheSmsCodeAndRegisters() {
        GameActivity game = startWithoutSavedAccounts();
        EjLoginActivity login = openLogin(game);
        Game.click(login, "ej_login_method_register_rl");

        Game.type(login, "ej_phone_register_phone_et", "13800000001");
        Game.click(login, "ej_phone_register_get_verify_code_btn");
        waitToast("verification code sent");
        TextView codeButton = Game.view(login, "ej_phone_register_get_verify_code_btn");
        // The code button disables itself once the code is sent, and its label then counts down.
        assertFalse(codeButton.isEnabled());
        waitCountdown(codeButton, "ej_phone_register_get_verify_code_2");

        // The code is read from the test server for this number.
        Game.type(login, "ej_phone_register_verify_code_et", Game.server().lastSmsCode("13800000001"));
        Game.type(login, "ej_phone_register_real_name_et", "Han Meimei");
        Game.type(login, "ej_phone_register_id_number_et", ID_NUMBER);
        Game.click(login, "ej_phone_register_submit_btn");
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).startsWith("login: 10 register success uid="));
        assertTrue(login.isFinishing());
    }

    @Test
    public void quickGameLogsInAVisitorAfterTheReminderAndSendsItToPhoneRegisterWhenRealNameIsDue() {
        GameActivity game = startWithoutSavedAccounts();
        EjLoginActivity login = openLogin(game);
        // On the first quick game the reminder dialog must be accepted before a visitor account is
        // created.
        Game.click(login, "ej_login_method_quick_game_rl");
        Dialog reminder = Game.dialog();
        assertEquals(string("ej_msg_quick_game_reminder"), dialogText(reminder, "ej_common_dialog_msg_tv"));
        Game.view(reminder, "ej_common_dialog_multi_positive_tv").performClick();
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).matches("login: 10 visitor account created uid=\\d+"));

        // With this server flag set, quick game refuses the visitor and moves to phone register,
        // and the finally block clears the flag again.
        Game.server().setVisitorMustRealName(true);
        try {
            login = openLogin(game);
            Game.click(login, "ej_login_method_quick_game_rl");
            Game.view(Game.dialog(), "ej_common_dialog_multi_positive_tv").performClick();
            waitToast(string("ej_msg_experience_end"));
            // A final copy is needed for the lambda, because login was reassigned above.
            EjLoginActivity screen = login;
            Game.waitUntil(() -> shows(screen, "ej_phone_register_phone_et"));
            // Splitting gives one more piece than there are matches, so a result of 1 means only
            // the first quick game's success line exists and the second sent no login.
            assertEquals(1, game.results().split("login: 10").length - 1);
            Game.click(login, "dialog_title_close_iv");
            // Closing phone register sends the cancel line.
            Game.waitUntil(() -> lastLine(game).startsWith("login: 12"));
        } finally {
            Game.server().setVisitorMustRealName(false);
        }
    }
}
