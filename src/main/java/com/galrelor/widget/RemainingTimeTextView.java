/*
 * Counts down whole seconds in a TextView. startRemainingTime runs a task every second on a shared
 * Timer, posts the remaining count, formatted into a string resource, to the UI thread, and keeps
 * the view unclickable until the count reaches zero. A TimingListener is told when a countdown
 * starts and ends.
 */
package com.galrelor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrelor.Handler.Run;
import com.galrelor.utils.ResIdUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RemainingTimeTextView extends TextView {

    /**
     * The task decrements this before its first text update, and the first tick runs at once.
     * Example: starting from 60 shows 59 immediately and reaches 0 after 59 more seconds.
     */
    long mCurrentSecond;
    boolean isTiming;
    private Timer mTimer = new Timer();
    TimingListener mTimingListener;

    public RemainingTimeTextView(Context context) {
        super(context);
    }

    public RemainingTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RemainingTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRemainingTime(long seconds) {
        mCurrentSecond = seconds;
        // When a countdown is already running, or the start value is not positive, only the count
        // is replaced and onTimingEnd is reported at once; the running task carries on from the
        // new value.
        if (!isTiming && mCurrentSecond > 0) {
            setClickable(false);
            if (mTimingListener != null) {
                mTimingListener.onTimingStart();
            }
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    --mCurrentSecond;
                    Run.onUiAsync(() -> setText(getResources().getString(ResIdUtil.getStringId(getContext(), "ej_remaining_time"), mCurrentSecond)));
                    if (mCurrentSecond <= 0) {
                        isTiming = false;
                        Run.onUiAsync(()->setClickable(true));
                        if (mTimingListener!=null){
                            // This runs on the Timer thread, not the UI thread.
                            mTimingListener.onTimingEnd();
                        }
                        // Cancels only this task; the Timer itself stays usable for the next
                        // countdown.
                        cancel();
                    }
                }
            }, 0, 1000);
            isTiming = true;
        } else {
            if (mTimingListener != null) {
                mTimingListener.onTimingEnd();
            }
        }
    }

    public void setTimingListener(TimingListener timingListener) {
        this.mTimingListener = timingListener;
    }

    public interface TimingListener {
        void onTimingStart();

        void onTimingEnd();
    }
}
