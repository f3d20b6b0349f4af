/*
 * Robolectric tests of three helpers: GameSecretStore stores secrets Base64-encoded in shared
 * preferences, GameEventReporter builds an event message from the player's secret, package and app
 * id and hands it to HiAnalyticsUtil, and NotchHelper reads notch support from meta-data. The
 * metaData helper swaps the application's meta-data in the shadow package manager, which is where
 * the app id and the notch flag are read from.
 */
package com.huawei.hms.support.api.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.hianalytics.HiAnalyticsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HmsUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces the whole meta-data bundle rather than adding keys.
     */
    private void metaData(Bundle metaData) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    @Test
    public void theSecretStoreKeepsASecretBase64EncodedInItsPreferences() {
        // The "ü" checks that non-ASCII text survives: the stored value is Base64 of the UTF-8
        // bytes.
        GameSecretStore.getInstance().putSecretString(context, "token", "s3cret|ü");
        assertEquals("s3cret|ü", GameSecretStore.getInstance().getSecretString(context, "token"));
        String stored = context.getSharedPreferences("hms.game.login.info", Context.MODE_PRIVATE).getString("token", null);
        assertEquals(java.util.Base64.getEncoder().encodeToString("s3cret|ü".getBytes(StandardCharsets.UTF_8)), stored);
        // A key never stored reads as "", not null.
        assertEquals("", GameSecretStore.getInstance().getSecretString(context, "never-stored"));
    }

    @Test
    public void theReporterSendsItsEventMessageUnlessAnalyticsHasAnErrorAndKeepsItsSession() {
        Bundle metaData = new Bundle();
        metaData.putString("com.huawei.hms.client.appid", "app-77");
        metaData(metaData);
        GameEventReporter reporter = GameEventReporter.getInstance();
        reporter.setPlayerId("p1");
        // The reporter reads the secret under this key for player "p1", so "player-secret" appears
        // in the message.
        GameSecretStore.getInstance().putSecretString(context, "hms.game.sp.playerId.p1", "player-secret");

        reporter.reportEvent(context, "15150000", "level=3");
        // With the error flag set, the second event is not sent, leaving only the first in the
        // list.
        HiAnalyticsUtil.getInstance().setError(true);
        reporter.reportEvent(context, "15150001", "level=4");
        // Fields are joined by "|": a fixed prefix, the player's secret, the package name, the app
        // id from meta-data, a fixed code and the caller's value.
        assertEquals("[15150000: 01|player-secret|" + context.getPackageName() + "|app-77|40001300|level=3]",
                HiAnalyticsUtil.getInstance().getEvents().toString());

        assertEquals("", reporter.getSessionId(false));
        reporter.generateSessionId();
        String session = reporter.getSessionId(false);
        // A generated session id is 32 lowercase hex characters; getSessionId(true) appends "|"
        // and digits.
        assertTrue(session, session.matches("[0-9a-f]{32}"));
        assertTrue(reporter.getSessionId(true), reporter.getSessionId(true).matches(session + "\\|\\d+"));
    }

    @Test
    public void theNotchHelperAnswersFromMetaDataAndWithoutTheDeviceClassHasNoHeight() {
        // Runs before any meta-data sets the flag, so there is no notch yet.
        assertFalse(NotchHelper.getInstance().hasNotch(context));
        Bundle metaData = new Bundle();
        metaData.putBoolean("android.notch_support", true);
        metaData(metaData);
        assertTrue(NotchHelper.getInstance().hasNotch(context));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On this plain activity no notch height is found, so the helper answers 0.
        assertEquals(0, NotchHelper.getInstance().getNotchHeight(activity));
    }
}
