/*
 * Checks the SDK's startup under Robolectric. The test application is EJYXApplication given
 * meta-data that names SubApplication, and the assertions show that App is initialised, that the
 * named Application is attached and created once each, and that App tracks the resumed activity.
 * They also show that a log line lands in a file under App's cache path, and that App uses the
 * internal directories when the external ones are null.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.galrelor.log.Logger;
import com.galrelor.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The SDK's start: EJYXApplication from the SDK's manifest, with a game Application named in the
 * meta-data 29sdk_application, as a game's manifest names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EJYXApplicationTest.GameApplication.class)
public class EJYXApplicationTest {

    /** The game's Application: EJYXApplication with the game's meta-data. */
    public static class GameApplication extends EJYXApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // The meta-data is written into the shadow package manager's package info before
            // super.attachBaseContext runs, so it is already there whenever EJYXApplication reads
            // it during attach or after.
            Bundle metaData = new Bundle();
            metaData.putString("29sdk_application", SubApplication.class.getName());
            shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                    .applicationInfo.metaData = metaData;
            super.attachBaseContext(base);
        }
    }

    /** An Application class the game asks the SDK to load. */
    public static class SubApplication extends Application {
        /**
         * Static counters, because the test never holds the SubApplication instance the SDK builds
         * and can only read the counts through the class.
         */
        static int attached;
        static int created;

        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            attached++;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            created++;
        }
    }

    @Test
    public void startsTheSdkAndTheApplicationsNamedInMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EJYXApplication);
        assertTrue(App.initialized());
        // One attach and one create show the named class was loaded and both lifecycle steps were
        // forwarded to it exactly once.
        assertEquals(1, SubApplication.attached);
        assertEquals(1, SubApplication.created);
        // App follows the activities once onCreate has registered it.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // setup() drives create, start and resume, so the activity is already current when App is
        // asked.
        assertSame(activity, App.getCurActivity());
    }

    @Test
    public void aLogLineReachesTheLogFile() {
        Logger.i("player %s joined", "p1");
        // The log file is log.txt directly under App.getAppCachePath(); the %s is filled before
        // writing, so the line reads "player p1 joined".
        String log = FileUtil.read(App.getAppCachePath() + File.separator + "log.txt");
        assertTrue(log, log.contains("player p1 joined"));

        // Without external directories, the SDK's files go to the app's own.
        Application app = RuntimeEnvironment.getApplication();
        // Re-initialising App with a wrapper whose external cache and files directories are null
        // makes App fall back to getCacheDir and getFilesDir.
        App.init(new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }

            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        });
        try {
            assertEquals(app.getCacheDir().getAbsolutePath(), App.getAppCachePath());
            assertEquals(app.getFilesDir().getAbsolutePath(), App.getAppFilesPath());
        } finally {
            // Restores App to the real application in finally, so later tests see the normal paths
            // even when an assertion above fails.
            App.init(app);
        }
    }
}
