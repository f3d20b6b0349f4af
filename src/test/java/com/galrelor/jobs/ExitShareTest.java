/*
 * Checks exit and share through EJYXApi and the example GameActivity. answerExit() clicks the
 * positive or negative button of the SDK's latest dialog, and share() calls EJYXApi.share with its
 * own callback and waits for the first result code. The a to d prefixes fix name order so the
 * deprecated exit listener runs before any ExitCallback exists and the refused share runs before
 * any login, as the class comment requires.
 */
package com.galrelor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.activity.EjShareActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.ExitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.example.GameActivity;
import com.galrelor.fragment.EjShareImageFragment;
import com.galrelor.fragment.EjShareMsgFragment;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.testing.Game;
import com.galrelor.utils.ResIdUtil;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit and share. The deprecated exit listener is only told while no ExitCallback was ever given,
 * and share is refused before a login, so those run first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitShareTest {

    /** Static state outlives a test: end every screen, so the float window goes too. */
    @After
    public void finish() {
        Game.finishAll();
    }

    /** The exit dialog's answer: the positive or the negative button. */
    private static void answerExit(boolean confirm) {
        Dialog dialog = Game.dialog();
        // Idles after the click so the exit result is delivered before the caller goes on.
        Game.view(dialog, confirm ? "ej_common_dialog_multi_positive_tv" : "ej_common_dialog_multi_negative_tv").performClick();
        Game.idle();
    }

    /** Shares through EJYXApi with a callback of its own; the result code. */
    private static int share(GameActivity game, ShareInfo info) {
        List<Integer> codes = new ArrayList<>();
        EJYXApi.share(game, info, r -> codes.add(r.getResultCode()));
        Game.waitUntil(() -> !codes.isEmpty());
        // Only the first result code is returned; the list exists because the lambda cannot assign
        // a local.
        return codes.get(0);
    }

    @Test
    public void aTheDeprecatedExitListenerHearsConfirmAsSuccessAndCancelAsFail() {
        GameActivity game = Game.start();
        List<String> heard = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                heard.add("success");
            }

            @Override
            public void fail(String msg) {
                heard.add("fail");
            }
        };
        // Confirm on the first exit, cancel on the second: the listener must hear success then
        // fail.
        EJYXApi.exit(game, listener);
        Game.idle();
        answerExit(true);
        EJYXApi.exit(game, listener);
        Game.idle();
        answerExit(false);
        Game.waitUntil(() -> heard.size() == 2);
        assertEquals("[success, fail]", heard.toString());
    }

    @Test
    public void bExitAsksAndReportsTheAnswer() {
        GameActivity game = Game.start();
        Game.press(game, "Exit");
        Dialog dialog = Game.dialog();
        // The exit dialog is dp_300 wide and shows the ej_exit_dialog_msg text.
        assertEquals(game.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(game, "dp_300")),
                dialog.getWindow().getAttributes().width);
        assertEquals(game.getString(ResIdUtil.getStringId(game, "ej_exit_dialog_msg")),
                ((TextView) Game.view(dialog, "ej_common_dialog_msg_tv")).getText().toString());
        answerExit(true);
        Game.press(game, "Exit");
        answerExit(false);
        // Confirm then cancel: the game's results must contain exit code 32 and exit code 30.
        Game.waitUntil(() -> game.results().contains("exit: 32"));
        assertTrue(game.results(), game.results().contains("exit: 30"));
    }

    @Test
    public void cShareIsRefusedBeforeLoginAndWithoutContent() {
        GameActivity game = Game.start();
        Game.press(game, "Share");
        Game.waitUntil(() -> game.results().contains("share:"));
        // Sharing before any login is refused with code 41.
        assertTrue(game.results(), game.results().contains("share: 41"));

        Game.login(game, "sharer1", "secret1");
        // After login, an empty ShareMessage and an empty ShareImage are each refused as
        // SHARE_FAILURE.
        assertEquals(EJYXApi.ResultCode.SHARE_FAILURE, share(game, new ShareMessage()));
        assertEquals(EJYXApi.ResultCode.SHARE_FAILURE, share(game, new ShareImage()));
    }

    @Test
    public void dShareShowsTheMessageOrImageAndReportsPushOrBack() {
        GameActivity game = Game.start();
        // The login state can carry over from the earlier share test, so the login only runs when
        // none is active.
        if (!AppConfig.isLoginSuccess()) {
            Game.login(game, "sharer2", "secret1");
        }
        Game.press(game, "Share");
        EjShareActivity share = Game.open(EjShareActivity.class);
        // A message share shows the message fragment with the game's text; pushing it reports code
        // 40.
        assertTrue(share.getSupportFragmentManager().getFragments().get(0) instanceof EjShareMsgFragment);
        assertEquals("Come and play", Game.text(share, "ej_share_content_tv"));
        Game.click(share, "ej_share_push_tv");
        Game.waitUntil(() -> game.results().contains("share:"));
        assertTrue(game.results(), game.results().contains("share: 40"));

        ShareImage image = new ShareImage();
        // The image fragment must show this very Bitmap instance; leaving with the back icon
        // reports SHARE_CANCEL.
        image.image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        List<Integer> codes = new ArrayList<>();
        EJYXApi.share(game, image, r -> codes.add(r.getResultCode()));
        share = Game.open(EjShareActivity.class);
        assertTrue(share.getSupportFragmentManager().getFragments().get(0) instanceof EjShareImageFragment);
        ImageView shown = Game.view(share, "ej_share_content_iv");
        assertSame(image.image, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        Game.click(share, "ej_share_back_iv");
        Game.waitUntil(() -> !codes.isEmpty());
        assertEquals(EJYXApi.ResultCode.SHARE_CANCEL, (int) codes.get(0));
    }
}
