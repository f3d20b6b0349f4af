/*
 * Builds pipe-delimited analytics event messages and sends them through HiAnalyticsUtil, using one
 * shared instance that holds a session ID and a player ID. The player field of each message is
 * read through GameSecretStore under a key formed from the current player ID. getSessionId returns
 * an empty string until generateSessionId has been called.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;

import com.huawei.hms.support.hianalytics.HiAnalyticsUtil;
import com.huawei.hms.utils.Util;

import java.util.UUID;

public class GameEventReporter {
    private static GameEventReporter instance = new GameEventReporter();

    private String sessionId = "";
    private String playerId = "";

    public void reportEvent(Context ctx, String eventId, String content) {
        // When analytics reports an error, the message is not built at all.
        if (HiAnalyticsUtil.getInstance().hasError()) {
            return;
        }
        String eventContent = buildEventMessage(ctx, content);
        HiAnalyticsUtil.getInstance().onEvent2(ctx, eventId, eventContent);
    }

    private String buildEventMessage(Context ctx, String content) {
        // 埋点版本号|PlayerID|PackageName|AppID|SDK版本号|eventParams
        StringBuilder sb = new StringBuilder();
        sb.append("01|");
        // The lookup key depends on the player ID, so setPlayerId must run first; with the default
        // empty ID the key ends in "playerId.".
        sb.append(GameSecretStore.getInstance().getSecretString(ctx,
                "hms.game.sp.playerId." + getPlayerId())).append("|");
        sb.append(ctx.getPackageName()).append("|");
        sb.append(Util.getAppId(ctx)).append("|");
        sb.append("40001300").append("|");
        sb.append(content);

        return sb.toString();
    }

    /**
     * get sessionId
     * @param needTime whether to append the current time stamp
     * @return string
     */
    public String getSessionId(boolean needTime) {
        if (needTime) {
            // For example, session "abc" at millisecond 1234 yields "abc|1234".
            return sessionId + "|" + System.currentTimeMillis();
        }
        return sessionId;
    }

    public void generateSessionId() {
        // A UUID string has 36 characters; removing its four hyphens leaves 32 hex characters.
        sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static GameEventReporter getInstance() {
        return instance;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
