/*
 * Drives EjLoginActivity through helpers from LoginTest and Game on a device whose AccountManager
 * already holds accounts registered through CommonApiRequest. It checks the account selector (the
 * last account first, its type icon and last-login time, and the popup that switches, adds or
 * deletes accounts), the AutoLoginDialog shown on a later Login press, and what happens when the
 * saved password no longer matches the server. Outcomes are read from the lines GameActivity
 * records, such as "login: 10 login success" or "login: 11 wrong username or password".
 */
package com.galrelor.jobs;

import static com.galrelor.jobs.LoginTest.await;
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
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.example.GameActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.model.account.Account;
import com.galrelor.testing.Game;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.widget.AutoLoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A device with saved accounts: the account selector and its popup, and the auto-login of a later
 * start, which follows a login through the login screen in the same test.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSelectorTest {

    /**
     * One hour in milliseconds, 3,600,000, used to back-date a last-login time.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @After
    public void finishScreens() {
        // Finishes every activity a test opened, so the next test's openLogin does not meet a
        // leftover screen.
        Game.finishAll();
    }

    private static void saveAccount(GameActivity game, String user, String password) {
        // Registering through the default request object saves the account on the device, which is
        // what the selector lists.
        await(l -> CommonApiRequest.getDefault().accountRegister(game, user, password, "", "", false, l));
    }

    /** Registers the phone with an SMS code and returns the code, which is its password. */
    static String savePhoneAccount(GameActivity game, String phone) {
        await(l -> CommonApiRequest.getDefault().getVerifyCode(game, phone, l));
        // The code is read from the server's record of the last SMS sent to that phone and then
        // used to register it.
        String code = Game.server().lastSmsCode(phone);
        await(l -> CommonApiRequest.getDefault().phoneRegister(game, phone, code, "", "", false, l));
        return code;
    }

    /** Logs in on the login form, which a device without saved accounts opens. */
    private static void loginOnTheForm(GameActivity game, String user, String password) {
        LoginTest.serverAccount(game, user, password);
        EjLoginActivity login = openLogin(game);
        Game.type(login, "ej_login_account_et", user);
        Game.type(login, "ej_login_account_password_et", password);
        Game.click(login, "ej_login_account_login_btn");
        // Waits on the game's recorded result rather than on the screen, since the login reports
        // back to GameActivity.
        Game.waitUntil(() -> game.results().contains("login: 10"));
    }

    private static boolean showsIcon(EjLoginActivity login, String drawable) {
        ImageView icon = Game.view(login, "ej_account_selector_icon_iv");
        // Drawables loaded from the same resource share a ConstantState, so comparing them tells
        // which icon is shown without comparing pixels.
        return icon.getDrawable().getConstantState()
                == ContextCompat.getDrawable(login, ResIdUtil.getDrawableId(login, drawable)).getConstantState();
    }

    /** The account popup last shown, with its list laid out so its rows and footer can be clicked. */
    private static ListView popupList() {
        // Robolectric keeps the latest popup the application showed; it must be showing, or the
        // selector click did not open it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(
                ResIdUtil.getViewId(popup.getContentView().getContext(), "ej_account_selector_popup_lv"));
        layout(list);
        return list;
    }

    private static void layout(ListView list) {
        // Exactly 600 wide and up to 2000 tall leaves room for every row and the footer in these
        // tests, so findViewById and getChildAt reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
    }

    private static void clickIn(ListView list, String idName) {
        View view = list.findViewById(ResIdUtil.getViewId(list.getContext(), idName));
        view.performClick();
        Game.idle();
        // Lays the list out again after each click, because adding or deleting accounts changes
        // its rows.
        layout(list);
    }

    @Test
    public void savedAccountsOpenTheSelectorWithTheLastOneItsIconAndTimeToLogInOrFillTheForm() {
        GameActivity game = LoginTest.startWithoutSavedAccounts();
        saveAccount(game, "saved1", "secret1");
        // Back-dating the first saved account by two hours makes it show the "hour" text with 2,
        // while the phone account saved next is "just now" and is shown first.
        AccountManager.getDefault().getAccounts().get(0).setLastLoginTime(System.currentTimeMillis() - 2 * HOUR);
        savePhoneAccount(game, "13700000001");

        EjLoginActivity login = openLogin(game);
        assertEquals("13700000001", Game.text(login, "ej_account_selector_account_tv"));
        assertEquals(string("ej_account_selector_last_time_just_now"), Game.text(login, "ej_account_selector_last_time_tv"));
        assertTrue(showsIcon(login, "ej_ic_phone_login"));

        Game.click(login, "ej_account_selector_account_rl");
        ListView list = popupList();
        // Row 0 is the most recent phone account, so row 1 picks saved1, as the checks below
        // confirm.
        list.getChildAt(1).performClick();
        Game.idle();
        assertEquals("saved1", Game.text(login, "ej_account_selector_account_tv"));
        assertEquals(string("ej_account_selector_last_time_hour", 2), Game.text(login, "ej_account_selector_last_time_tv"));
        assertTrue(showsIcon(login, "ej_ic_account_login"));

        // The other-account link opens the form filled with the selected account's name and
        // password; back returns to the selector.
        Game.click(login, "ej_account_selector_other_tv");
        assertEquals("saved1", Game.text(login, "ej_login_account_et"));
        assertEquals("secret1", Game.text(login, "ej_login_account_password_et"));
        Game.click(login, "dialog_title_back_iv");

        // Logging in from the selector must produce a success line and finish the login activity.
        Game.click(login, "ej_account_selector_login_btn");
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).startsWith("login: 10 login success uid="));
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountPopupAddsAndDeletesAccountsAndOpensTheFormWhenTheLastIsDeleted() {
        GameActivity game = LoginTest.startWithoutSavedAccounts();
        saveAccount(game, "popup1", "secret1");
        saveAccount(game, "popup2", "secret1");

        EjLoginActivity login = openLogin(game);
        Game.click(login, "ej_account_selector_account_rl");
        // Add user on the popup footer switches to the screen of login methods.
        clickIn(popupList(), "ej_account_list_floor_add_user_tv");
        assertTrue(shows(login, "ej_login_method_quick_game_rl"));
        Game.click(login, "dialog_title_close_iv");
        // Closing the screen reports a "login: 12" line to the game.
        Game.waitUntil(() -> game.results().contains("login: 12"));

        login = openLogin(game);
        Game.click(login, "ej_account_selector_account_rl");
        ListView list = popupList();
        // Delete mode shows the finish control; each delete-icon click below removes the account
        // of the first matching row.
        clickIn(list, "ej_account_list_floor_delete_user_tv");
        assertEquals(View.VISIBLE, list.findViewById(ResIdUtil.getViewId(login, "ej_account_list_floor_delete_finish_tv")).getVisibility());
        clickIn(list, "ej_item_account_delete_iv");
        assertEquals(1, AccountManager.getDefault().getAccounts().size());
        // With one account left the selector stays; deleting the last one opens the login methods.
        assertFalse(shows(login, "ej_login_method_quick_game_rl"));
        clickIn(list, "ej_item_account_delete_iv");
        assertTrue(AccountManager.getDefault().getAccounts().isEmpty());
        assertTrue(shows(login, "ej_login_method_quick_game_rl"));
        Game.click(login, "dialog_title_close_iv");
        // split gives three parts only when "login: 12" appears twice, once for each screen closed
        // in this test.
        Game.waitUntil(() -> game.results().split("login: 12").length == 3);
    }

    @Test
    public void aLaterStartCountsDownWithTheLastAccountAndLogsInUnlessCancelled() {
        // The first run logs in on the form, so this account is saved as the last login.
        loginOnTheForm(LoginTest.startWithoutSavedAccounts(), "auto1", "secret1");

        GameActivity game = Game.start();
        Game.press(game, "Login");
        Dialog dialog = Game.dialog();
        assertTrue(dialog instanceof AutoLoginDialog);
        // On a later start, Login shows AutoLoginDialog with the account name; left alone, it logs
        // in and closes itself.
        assertEquals(string("ej_msg_logging", "auto1"), LoginTest.dialogText(dialog, "ej_logging_tv"));
        Game.waitUntil(() -> game.results().contains("login:"));
        assertTrue(lastLine(game), lastLine(game).startsWith("login: 10 login success uid="));
        assertFalse(dialog.isShowing());

        Game.press(game, "Login");
        // Waits for a new dialog, different from the first, before cancelling it.
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        Game.view(Game.dialog(), "ej_cancel_tv").performClick();
        // Cancelling the countdown opens the login screen with the selector on the same account.
        EjLoginActivity login = Game.open(EjLoginActivity.class);
        assertEquals("auto1", Game.text(login, "ej_account_selector_account_tv"));
        Game.click(login, "dialog_title_close_iv");
        Game.waitUntil(() -> lastLine(game).startsWith("login: 12"));
    }

    @Test
    public void aSavedPasswordTheServerRefusesFailsAutoLoginAndSendsTheSelectorToAccountLogin() {
        GameActivity game = LoginTest.startWithoutSavedAccounts();
        loginOnTheForm(game, "stale1", "secret1");
        Account saved = AccountManager.getDefault().getLastLoginAccount();
        // Saves, for the same name and uid, a password the server never had for this user.
        AccountManager.getDefault().addAccount(game, new Account("stale1", "changed1", saved.getUid()));

        Game.press(game, "Login");
        // Nothing cancels the countdown here, so auto-login runs and the game receives the
        // server's refusal.
        Game.waitUntil(() -> lastLine(game).startsWith("login: 11"));
        assertEquals("login: 11 wrong username or password uid=null", lastLine(game));

        Game.press(game, "Login");
        Dialog dialog = Game.dialog();
        // This time the countdown is cancelled to reach the selector.
        Game.view(dialog, "ej_cancel_tv").performClick();
        EjLoginActivity login = Game.open(EjLoginActivity.class);
        Game.click(login, "ej_account_selector_login_btn");
        // Selector login with the stale password shows the password error toast and moves to the
        // account form with the name kept.
        waitToast(string("ej_msg_pwd_error"));
        Game.waitUntil(() -> shows(login, "ej_account_login_user_agreement"));
        assertEquals("stale1", Game.text(login, "ej_login_account_et"));
        Game.type(login, "ej_login_account_password_et", "secret1");
        Game.click(login, "ej_login_account_login_btn");
        Game.waitUntil(() -> lastLine(game).startsWith("login: 10"));
        assertTrue(login.isFinishing());
        // After the form login succeeds, the saved password is the one just typed.
        assertEquals("secret1", AccountManager.getDefault().getLastLoginAccount().getPassword());
    }
}
