/*
 * Pins down the rules shared by every request: SignUtil's signature, ResponseParser's mapping of
 * an answer to a RequestResult typed by endpoint, Retrofit conversion failures, the decoding of
 * escapes in logged answers, PlatformManager's memory of the login platform, and Run posting work
 * to the main looper. Each test stands alone and checks outputs against the inputs it feeds in.
 */
package com.galrelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrelor.Handler.Run;
import com.galrelor.http.retrofit.ResponseBodyConverter;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.SignUtil;
import com.galrelor.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The rules every request rests on: the signature, the answer's parsing, the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void theSignatureCoversEveryFieldAndTheKeyAndNoNullIsSent() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "10001");
        // A null value must arrive as "" in the signed map, because sorted replaces nulls before
        // signing, so no null is sent.
        params.put("agent", null);
        Map<String, String> signed = SignUtil.sign(params, "key1");
        assertEquals("", signed.get("agent"));
        assertEquals("10001", signed.get("uid"));
        String sign = signed.get("sign");
        // Re-signing the signed map gives the same sign, because sorted drops the old "sign" entry
        // before the source string is built.
        assertEquals(sign, SignUtil.sign(signed, "key1").get("sign"));
        // Changing the key, a field value or the scheme must each change the signature; signV2
        // hashes only the values and the key, not sign's "k=v&" form.
        assertNotEquals(sign, SignUtil.sign(signed, "key2").get("sign"));
        params.put("uid", "10002");
        assertNotEquals(sign, SignUtil.sign(params, "key1").get("sign"));
        assertNotEquals(sign, SignUtil.signV2(signed, "key1").get("sign"));
    }

    @Test
    public void aServerAnswerIsParsedIntoARequestResultOfTheEndpointsModel() {
        ResponseParser parser = ResponseParser.getInstance();
        RequestResult<LoginInfo> login = parser.parseResponse(WebApi.getApiLogin(),
                "{\"result\":true,\"code\":200,\"msg\":\"ok\",\"data\":{\"uid\":\"10001\",\"uname\":\"player1\"}}");
        assertTrue(login.isResult());
        assertEquals(200, login.getCode());
        assertEquals("10001", login.getData().getUid());

        RequestResult<PayConfig> pay = parser.parseResponse(WebApi.getApiGetPayConfig(),
                "{\"result\":false,\"code\":204,\"msg\":\"short\",\"data\":{\"paylist\":[]}}");
        assertFalse(pay.isResult());
        assertEquals("short", pay.getMsg());
        // An empty "paylist" array is expected to come back as null from getPayList, so callers
        // check for null rather than for an empty list.
        assertNull(pay.getData().getPayList());

        // Plain-text answers are parsed too: "success" gives a passing result, and "error" a
        // failing one whose msg is "fail".
        assertTrue(parser.parseResponse(WebApi.getApiLogin(), "success").isResult());
        RequestResult<Object> other = parser.parseResponse(WebApi.getApiLogin(), "error");
        assertFalse(other.isResult());
        assertEquals("fail", other.getMsg());

        // Over Retrofit, an answer that does not fit the model fails the call, not a null result.
        Gson gson = new Gson();
        ResponseBodyConverter<RequestResult<LoginInfo>> converter = new ResponseBodyConverter<>(gson,
                gson.getAdapter(new TypeToken<RequestResult<LoginInfo>>() {}));
        try {
            // data is a string where LoginInfo expects an object, so the Gson adapter fails and
            // the converter must surface it as an IOException; fail() catches the case where it
            // returns instead.
            converter.convert(ResponseBody.create(null, "{\"result\":true,\"data\":\"10001\"}"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void theLoggedAnswerDecodesWholeEscapesAndKeepsOtherText() {
        assertEquals("Ab\u00e9", StringUtil.smartUnicodeToString(StringUtil.stringToUnicode("Ab\u00e9")));
        assertEquals("C:\\users\\u12", StringUtil.smartUnicodeToString("C:\\users\\u12"));
    }

    @Test
    public void theLastLoginPlatformIsRememberedOnceItIsAddedAgain() {
        PlatformManager manager = PlatformManager.getInstance();
        // setLoginPlatform on a platform that was never added leaves getLoginPlatform null, yet
        // the choice is kept: once that instance is added, it is returned.
        assertNull(manager.getLoginPlatform());
        manager.setLoginPlatform(OfficialSdk.getInstance());
        assertNull(manager.getLoginPlatform());
        manager.addPlatform(OfficialSdk.getInstance());
        assertSame(OfficialSdk.getInstance(), manager.getLoginPlatform());
    }

    @Test
    public void runPostsToTheMainLooperFromAnyThread() throws Exception {
        Thread[] ranOn = new Thread[2];
        Run.onUiAsync(() -> ranOn[0] = Thread.currentThread());
        // Posting from the main thread does not run the code inline; the runnable waits in the
        // queue, so ranOn[0] is still null here.
        assertNull(ranOn[0]);
        Thread worker = new Thread(() -> Run.onUiAsync(() -> ranOn[1] = Thread.currentThread()));
        worker.start();
        // join ensures the worker has posted its runnable before the main looper is drained.
        worker.join();
        // Robolectric runs both queued runnables only on idle(), and both must have run on the
        // main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        assertSame(Looper.getMainLooper().getThread(), ranOn[1]);
    }
}
