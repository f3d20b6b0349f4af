/*
 * Counts down once per second on a java.util.Timer background thread and posts each remaining
 * count to the UI thread through Run.onUiAsync. start resets the count to the constructor value
 * and replaces any running timer. stop cancels it, and the timer also stops by itself when the
 * count goes below zero or no callback is set.
 */
package com.galrelor.common;

import com.galrelor.Handler.Run;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer
 */
public class CountDownTimer {
    /**
     * Used as both the initial delay and the period in milliseconds, so the first tick arrives one
     * second after start.
     */
    public static final int SECOND = 1000;
    private Timer mTimer;
    private TimeCallback mCallback;
    private long mCurTime;
    private long mCountDown;

    public interface TimeCallback {
        void onClock(long leftTime);
    }

    public CountDownTimer(long countdown, TimeCallback callback) {
        mCountDown = countdown;
        mCallback = callback;
    }

    /**
     * start task
     */
    public void start() {
        // Stopping first keeps a repeated start from leaving an older Timer still ticking.
        stop();
        mCurTime = mCountDown;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Trace with countdown 3: ticks deliver 2, 1 and 0 one second apart, and the
                // fourth tick sees -1 and stops without a callback.
                long curTime = --mCurTime;
                if (curTime < 0) {
                    stop();
                } else {
                    if (mCallback != null) {
                        // curTime is a per-tick local, so the posted lambda reports this tick's
                        // value even if mCurTime changes before the UI thread runs it.
                        Run.onUiAsync(() -> mCallback.onClock(curTime));
                    } else {
                        stop();
                    }
                }
            }
        }, SECOND, SECOND);
    }

    /**
     * stop timer
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            // purge drops the cancelled tasks from the timer's queue before the reference is
            // cleared.
            mTimer.purge();
            mTimer = null;
        }
    }
}
