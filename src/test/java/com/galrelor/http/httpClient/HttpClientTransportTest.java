/*
 * Exercises HttpClientApiRequest directly against the server started by Game.server(). Each call
 * reports to an Answer listener, which is polled until done and must have been called on the main
 * thread. setUp builds an activity and fills AppConfig and DeviceInfo before any request. loggedIn
 * runs init and an account registration and stores both results in AppConfig. Success, a refusal
 * by the server, a missing file, an unknown path and an unreachable port are each checked.
 */
package com.galrelor.http.httpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.galrelor.config.AppConfig;
import com.galrelor.example.GameActivity;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.testing.Game;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.WrapStringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The transport CommonApiRequest picks below API 21, created directly as createInstance does on an
 * old device, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTransportTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own transport.
     */
    private final HttpClientApiRequest api = new HttpClientApiRequest();
    private Activity activity;

    /** What reached the listener: the result or the error text, and whether on the main thread. */
    private static class Answer implements HttpRequestListener {
        /**
         * Only one of result and error is set per request.
         */
        RequestResult<?> result;
        String error;
        boolean done, onMainThread;

        @Override
        public <T> void onResponse(RequestResult<T> result) {
            this.result = result;
            end();
        }

        @Override
        public void onError(String error) {
            this.error = error;
            end();
        }

        private void end() {
            // The thread is recorded at the moment of the callback, because the tests require
            // results to come back on the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Answer await() {
            // Game.waitUntil polls until the listener has run; the thread check follows, so a
            // callback from a worker thread fails here.
            Game.waitUntil(() -> done);
            assertTrue(onMainThread);
            return this;
        }
    }

    @Before
    public void setUp() {
        Game.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.sdkInitParams(activity, GameActivity.APP_ID, GameActivity.APP_KEY);
        DeviceInfo.getInstance().init(activity);
    }

    /** Init and a registered login over this transport, kept in AppConfig as CommonApiRequest does. */
    private void loggedIn() {
        Answer init = new Answer();
        api.initConfig(activity, init);
        // init.await() blocks until the init answer is in, so registration starts only once its
        // config is stored.
        AppConfig.initConfig((InitInfo) init.await().result.getData());
        Answer register = new Answer();
        // nanoTime modulo 100000 gives names such as "old42917", so reruns against the same server
        // rarely reuse a name; a failure prints the server's msg.
        api.accountRegister(activity, "old" + System.nanoTime() % 100000, "secret9", "", "", false, register);
        assertTrue(register.await().result.getMsg(), register.result.isResult());
        AppConfig.loginConfig((LoginInfo) register.result.getData());
    }

    @Test
    public void aFormRequestAndAPortraitUploadReachTheServerAndTheirResultsTheMainThread() throws Exception {
        loggedIn();
        // A non-empty session id shows loginConfig stored the registration's session before the
        // upload is sent.
        assertFalse(AppConfig.getSessionId().isEmpty());

        File portrait = File.createTempFile("portrait", ".png");
        // A few bytes are written so the file is not empty; the empty case is checked in the next
        // test.
        Files.write(portrait.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Answer upload = new Answer();
        api.uploadFile(activity, portrait, upload);
        RequestResult<?> result = upload.await().result;
        assertTrue(result.getMsg(), result.isResult());
        assertEquals("avatar uploaded", result.getMsg());
    }

    @Test
    public void aRefusedUploadOrAFailedNetworkReachTheListener() throws Exception {
        loggedIn();
        Answer empty = new Answer();
        // A fresh temp file has zero bytes; the server still answers, so this ends as a failing
        // result with the server's msg, not as an error.
        api.uploadFile(activity, File.createTempFile("empty", ".png"), empty);
        assertFalse(empty.await().result.isResult());
        assertEquals("no avatar file", empty.result.getMsg());

        // All three transport failures below must reach onError with this same localized string.
        String failed = WrapStringUtil.getString("ej_msg_network_connection_failed");
        Answer missing = new Answer();
        // This file is never created, so the upload cannot read it and the listener gets the error
        // text instead of a result.
        api.uploadFile(activity, new File(activity.getCacheDir(), "missing.png"), missing);
        assertEquals(failed, missing.await().error);
        Map<String, String> params = new HashMap<>();
        params.put("appid", GameActivity.APP_ID);
        Answer notFound = new Answer();
        // An unknown path on the running server also ends in onError rather than in a parsed
        // result.
        api.request(activity, Game.server.baseUrl() + "Api/No/Such", params, notFound);
        assertEquals(failed, notFound.await().error);
        Answer unreachable = new Answer();
        // Nothing is expected to listen on port 1 of the loopback address, so the connection
        // fails.
        api.request(activity, "http://127.0.0.1:1/Api/Common/SdkInit", params, unreachable);
        assertEquals(failed, unreachable.await().error);
    }
}
