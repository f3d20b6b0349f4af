/*
 * Singleton that routes a named game event and its Bundle of parameters to the matching FusionSdk
 * callback, reading the keys listed in Param. setDebug only controls whether each event is also
 * logged at info level. Unknown event names and null bundles are logged as errors and dropped
 * without any callback.
 */
package com.galrelor.sdk.event;

import android.os.Bundle;

import com.galrelor.log.Logger;
import com.galrelor.sdk.FusionSdk;

/**
 * 玩家事件记录器
 *
 */
public class UserEventsLogger {

    private boolean isDebug;

    /**
     * 在此通用记录事件的方法
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public void logEvent(String eventName, Bundle params) {
        if (params == null) {
            Logger.e("params == null");
            return;
        }

        String paramsDesc = String.format("[%s]: %s", eventName, params.toString());

        if (isDebug) {
            Logger.i(paramsDesc);
        }

        // 需要在这里处理业务回调
        switch (eventName) {
            case Event.START_LEVEL:
                FusionSdk.getInstance().onStartLevel(params.getString(Param.LEVEL));
                break;
            case Event.ACHIEVE_LEVEL:
                FusionSdk.getInstance().onAchieveLevel(params.getString(Param.LEVEL));
                break;
            case Event.START_TUTORIAL:
                // Optional keys have defaults: DESCRIPTION falls back to an empty string and
                // SUCCESS to true, so a bundle holding only tutorial_id reports a successful
                // completion. LEVEL, TUTORIAL_ID and ACHIEVEMENT_ID have no default and arrive as
                // null when missing.
                FusionSdk.getInstance().onStartTutorial(
                        params.getString(Param.TUTORIAL_ID),
                        params.getString(Param.DESCRIPTION, "")
                );
                break;
            case Event.COMPLETE_TUTORIAL:
                FusionSdk.getInstance().onCompleteTutorial(
                        params.getString(Param.TUTORIAL_ID),
                        params.getString(Param.DESCRIPTION, ""),
                        params.getBoolean(Param.SUCCESS, true)
                );
                break;
            case Event.UNLOCK_ACHIEVEMENT:
                FusionSdk.getInstance().onUnlockAchievement(
                        params.getString(Param.ACHIEVEMENT_ID),
                        params.getString(Param.DESCRIPTION, "")
                );
                break;
            default: // 不支持的自定义事件
                Logger.e(String.format("暂不支持自定义事件：eventName=%s", eventName));
        }
    }

    private UserEventsLogger() {
    }

    public static UserEventsLogger getInstance() {
        return Holder.INSTANCE;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * The static field is set when Holder is first loaded, which happens on the first getInstance
     * call, so creation is lazy and the class loader runs it only once.
     */
    private static class Holder {
        private static final UserEventsLogger INSTANCE = new UserEventsLogger();
    }

    /**
     * 支持的事件ID
     */
    public interface Event {

        // 关卡
        String START_LEVEL = "start_level";
        String ACHIEVE_LEVEL = "achieve_level";

        // 引导
        String START_TUTORIAL = "start_tutorial";
        String COMPLETE_TUTORIAL = "complete_tutorial";

        // 成就
        String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    /**
     * 事件参数
     */
    public interface Param {
        // 通用
        String DESCRIPTION = "description";

        // 关卡
        String LEVEL = "level";

        // 引导
        String TUTORIAL_ID = "tutorial_id";
        String SUCCESS = "success";

        // 成就
        String ACHIEVEMENT_ID = "achievement_id";
    }
}
