/*
 * Keeps strings in the "hms.game.login.info" preference file as Base64 text of their UTF-8 bytes,
 * and decodes them back on read. GameEventReporter reads the player field through it. Both methods
 * log failures instead of throwing.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;

public class GameSecretStore {
    private static GameSecretStore instance = new GameSecretStore();

    public void putSecretString(Context ctx, String key, String content) {
        String encryptedContent;
        try {
            // A null content throws here, and the catch logs it, so nothing is written.
            encryptedContent = com.huawei.hms.support.log.common.Base64.encode(content.getBytes("UTF-8"));
            new PreferenceStore(ctx, "hms.game.login.info").putString(key, encryptedContent);
        } catch (Exception e) {
            HMSLog.e("HuaweiGameApiImpl", "putSecretString error:" + e.toString());
        }
    }

    public String getSecretString(Context ctx, String key) {
        String encryptedContent = null;
        try {
            encryptedContent = new PreferenceStore(ctx, "hms.game.login.info").getString(key);
            // Null or empty stored values are returned as they are, without decoding.
            if (TextUtils.isEmpty(encryptedContent)) {
                return encryptedContent;
            }
            return new String(com.huawei.hms.support.log.common.Base64.decode(encryptedContent),
                    "UTF-8");
        } catch (Exception e) {
            HMSLog.e("HuaweiGameApiImpl", "getSecretString error:" + e.toString());
            // If decoding fails, the still-encoded stored text is returned; if the read itself
            // failed, null is returned.
            return encryptedContent;
        }
    }

    private GameSecretStore() {
    }

    public static GameSecretStore getInstance() {
        return instance;
    }
}
