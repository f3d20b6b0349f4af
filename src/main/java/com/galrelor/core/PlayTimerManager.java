/*
 * Tracks continuous play time by sending a login-time upload on every tick of a PlayTimer, and
 * reacts when the server refuses an upload. `getInstance` returns the single manager, and `start`
 * or `enable(true)` creates the timer and subscribes to app foreground and background events.
 * Those events pause and resume the same timer without discarding it. `stop` discards the timer,
 * so the foreground and background hooks do nothing until `start` runs again. A refused upload
 * stops tracking and shows a dialog that cannot be dismissed; its buttons depend on the server's
 * code and can lead to real-name verification, a fresh login, an account switch or exiting the
 * process.
 */
package com.galrelor.core;

import android.content.Context;

import com.galrelor.common.App;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AppStatusListener;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

import android.app.Activity;

/**
 * <p>
 * 防沉迷在线时长计时管理
 * </p>
 */
public class PlayTimerManager implements PlayTimer.ClockListener, AppStatusListener {

    /**
     * Null means tracking is off; non-null but not running means the timer is paused while the app
     * is in the background.
     */
    private PlayTimer mPlayTimer;

    /**
     * *************************************************************************** *
     * <p>
     * PlayTimer.ClockListener
     * </p>
     * <p>
     * *************************************************************************** *
     */

    @Override
    public void onClock() {

        // Each tick sends one upload. A successful response is only logged, so the timer keeps
        // running and the next tick uploads again.
        CommonApiRequest.getDefault().uploadLoginTime(App.getContext(), new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // A false result means the server refused further play. Only this branch stops the
                // timer and shows a dialog.
                if (result.isResult()) {

                    // 暂时不做任何处理

                    Logger.d(result.getMsg());
                } else {

                    // 防沉迷错误，停止上传在线时间

                    Logger.d(result.getMsg());

                    // The dialog needs a live activity; with none in front the timer is kept, so
                    // the next upload after the game returns is refused again and shows it.
                    final Activity curActivity = App.getCurActivity();
                    if (curActivity == null) {
                        return;
                    }

                    // Stopping before the dialog appears halts further uploads while the player
                    // decides. Because `stop` also discards the timer, returning to the foreground
                    // cannot restart it.
                    stop();

                    // The dialog cannot be cancelled by a touch or by Back, so the player must
                    // press one of the buttons set below.
                    CommonDialog.Builder builder = new CommonDialog.Builder(curActivity)
                            .setMessage(result.getMsg())
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false);

                    // Code 201 offers real-name verification or exit, 202 offers a new SDK login,
                    // and 203 offers an account switch or exit. Any other code offers only exit.
                    switch (result.getCode()) {
                        case 201: {
                            // After verification, `certification` turns tracking back on or off
                            // according to the adult flag it receives.
                            builder.setPositiveButton(WrapStringUtil.getString("ej_text_real_name"),
                                    view -> certification(curActivity))
                                    .setNegativeButton(WrapStringUtil.getString("ej_text_exit"),
                                            view -> System.exit(0))
                                    .build();
                            break;
                        }
                        case 202: {
                            // The three login outcomes are relayed unchanged to Notifier, so the
                            // game receives them as it would for any other login.
                            builder.setPositiveButton(WrapStringUtil.getString("ej_text_restart_login"),
                                    view -> FusionSdk.getInstance()
                                            .login(curActivity, new SdkLoginCallback() {

                                                @Override
                                                public void onCancel() {
                                                    Notifier.getInstance().loginCancel();
                                                }

                                                @Override
                                                public void onFailure(String msg) {
                                                    Notifier.getInstance().loginFailure(msg);
                                                }

                                                @Override
                                                public void onSuccess(Object data) {
                                                    Notifier.getInstance().loginSuccess(data);
                                                }
                                            }))
                                    .build();
                            break;
                        }
                        case 203: {
                            builder.setPositiveButton(WrapStringUtil.getString("ej_text_real_name_register"),
                                    view -> Notifier.getInstance().switchAccount(curActivity))
                                    .setNegativeButton(WrapStringUtil.getString("ej_text_exit"),
                                            view -> System.exit(0))
                                    .build();
                            break;
                        }
                        default: {
                            builder.setPositiveButton(WrapStringUtil.getString("ej_exit_dialog_positive"),
                                    view -> System.exit(0))
                                    .build();
                        }
                    }

                    // `build` is called inside each case before `show`, so every code gets a
                    // dialog with at least one button.
                    builder.show();

                }
            }

            @Override
            public void onError(String msg) {
                // Transport errors are only logged; the timer keeps running, so the next tick
                // simply tries again.
                Logger.d(msg);
            }
        });

    }

    @Override
    public void onForeground() {

        // This resumes only a paused timer that still exists. After `stop`, or before any `start`,
        // the field is null and nothing happens.
        if (mPlayTimer == null || mPlayTimer.isRunning()) {
            return;
        }

        mPlayTimer.start();
    }

    @Override
    public void onBackground() {

        // Going to the background pauses the timer but keeps it, so the matching foreground event
        // can resume it.
        if (mPlayTimer == null || !mPlayTimer.isRunning()) {
            return;
        }

        mPlayTimer.stop();
    }

    /**
     * 开始
     */
    public void start() {
        // The timer is created lazily and reused, so calling `start` again resumes the existing
        // timer instead of making a second one.
        if (mPlayTimer == null) {
            mPlayTimer = new PlayTimer();
            mPlayTimer.setClockListener(this);
        }
        mPlayTimer.start();

        // Registration lets the foreground and background hooks above receive app status changes.
        App.registerAppStatusListener(this);
    }

    /**
     * 停止
     */
    public void stop() {

        // A timer paused in the background is cleared too, so onForeground does not restart it.
        if (mPlayTimer == null) {
            return;
        }

        if (mPlayTimer.isRunning()) {
            mPlayTimer.stop();
        }

        // Clearing the field is what turns the foreground and background hooks into no-ops until
        // `start` runs again.
        mPlayTimer = null;
    }

    /**
     * 开关控制
     *
     * @param enable true 开启
     */
    public void enable(boolean enable) {

        // For example, `enable(false)` discards the timer even if it is paused in the background.
        if (enable) {
            start();
        } else {
            stop();
        }
    }

    private PlayTimerManager() {
    }

    public static PlayTimerManager getInstance() {

        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises this holder class on the first call to `getInstance`, which creates the
     * single instance lazily without explicit locking.
     */
    private static class Holder {

        private static final PlayTimerManager INSTANCE = new PlayTimerManager();
    }

    /**
     * Runs the SDK's real-name verification. When it finishes, an adult result turns tracking on
     * and a non-adult result turns it off. Cancelling or failing shows a dialog that cannot be
     * dismissed and only offers to retry or exit, so the player cannot continue without completing
     * verification.
     */
    final void certification(Context context) {
        FusionSdk.getInstance().certification(context, true, new CertificationCallback() {
            @Override
            public void onFinished(boolean isAdult) {
                getInstance().enable(isAdult);
            }

            @Override
            public void onCanceled() {
                certificationFailed();
            }

            @Override
            public void onFailed(String msg) {
                certificationFailed();
            }

            private void certificationFailed() {
                new CommonDialog.Builder(context)
                        .setMessage(WrapStringUtil.getString("ej_msg_exit_no_certification"))
                        .setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"), view -> certification(context))
                        .setNegativeButton(WrapStringUtil.getString("ej_text_exit"), view -> System.exit(0))
                        .setCancelable(false)
                        .build()
                        .show();
            }
        });
    }

}
