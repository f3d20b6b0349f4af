/*
 * Counts a user's play time for each day in one-second ticks on a background Timer. The count is
 * stored as a JSON UserPlayTime under the current uid in its own preferences file. Each tick loads
 * the record, resets it when the stored date is not today, and then either increments the count
 * or, once it has reached the upload interval, fires the listener and starts again from zero.
 * start does nothing while already running. stop needs a preceding start, since it uses mTimer
 * without a null check.
 */
package com.galrelor.core;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.model.UserPlayTime;
import com.galrelor.utils.PreferenceUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlayTimer {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private Timer mTimer;
    private boolean isRunning;
    private ClockListener mListener;

    @SuppressLint("ApplySharedPref")
    public void start() {
        if (isRunning) return;
        if (mTimer != null) {
            stop();
        }
        mTimer = new Timer();
        // Runs on the Timer's own thread every 1000 ms, starting at once, so onClock is also
        // called on that thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceUtil.getDefaultPreferences(App.getContext(), AppConfig.Constance.PLAY_TIMER_FILENAME);
                String currentDate = new SimpleDateFormat(DATE_FORMAT, Locale.CHINESE).format(new Date());
                Gson gson = new Gson();
                // With no entry yet, the stored value is an empty string, and Gson returns null
                // for it, which the branch below handles.
                String json = sp.getString(AppConfig.getUid(), "");
                UserPlayTime playTime = gson.fromJson(json, UserPlayTime.class);
                if (playTime == null) {
                    playTime = new UserPlayTime();
                    playTime.setDate(currentDate);
                    playTime.setTime(0);
                }
                String targetDate = playTime.getDate();
                // Both dates are formatted in the default time zone, so the count resets at each
                // local calendar day.
                if (!targetDate.equals(currentDate)) {
                    playTime.setDate(currentDate);
                    playTime.setTime(0);
                }
                int time = playTime.getTime();
                // With an interval of N, the ticks store 1 up to N; the next tick reads N, fires
                // the listener and stores 0. So starting from zero, the listener fires every N+1
                // ticks.
                if (time >= AppConfig.Constance.PLAY_TIMER_UPLOAD_INTERVAL) {
                    if (mListener != null) {
                        mListener.onClock();
                    }
                    time = 0;
                    playTime.setTime(time);
                } else {
                    time++;
                    playTime.setTime(time);
                }
                Logger.d("uid: %s, current date: %s, current time: %s", AppConfig.getUid(), currentDate, time);
                // commit writes synchronously on the timer thread. Records are keyed by uid, so
                // each user has a separate count.
                sp.edit().putString(AppConfig.getUid(), gson.toJson(playTime)).commit();
            }
        }, 0, 1000);
        isRunning = true;
    }

    public void stop() {
        // Cancelling stops further ticks, and purge removes the cancelled task from the timer's
        // queue.
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setClockListener(ClockListener listener) {
        mListener = listener;
    }

    public interface ClockListener {
        void onClock();
    }

}
