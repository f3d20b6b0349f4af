/*
 * Shows a non-cancelable "logging in" notice for an account, with a cancel button, and can finish
 * on its own after a delay. On create it hides the floating window; on each start it schedules a
 * timer that calls onFinish and then dismisses. Pressing cancel stops the timer, calls onCancel
 * and dismisses. The account is read in onCreate and the delay in onStart, so set them before the
 * dialog is built or shown.
 */
package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.core.FloatWindowManager;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends BaseDialog {
    private TextView mLoggingTv;
    private TextView mCancelTv;

    // 账号
    private String account;
    /**
     * Receives onFinish when the delay runs out and onCancel when cancel is pressed.
     */
    private OnFinishListener mListener;
    /**
     * Delay in milliseconds; zero or less schedules nothing, so the dialog stays until cancelled.
     */
    private long timing;
    Timer mTimer = new Timer();


    public AutoLoginDialog(@NonNull Context context) {
        super(context);
    }

    public AutoLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AutoLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request comes before setContentView, and super.onCreate comes after it, so
        // BaseDialog's window setup runs with the content already set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_auto_login"));
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
        // Hides the app's floating window while this dialog is up; this class does not show it
        // again.
        FloatWindowManager.getInstance().hide();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so each showing gets a fresh delay.
        initTimer();
    }

    private void initView() {
        mLoggingTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_logging_tv"));
        mCancelTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_cancel_tv"));

        // A null or empty account shows the message with the unknown label instead.
        if (!TextUtils.isEmpty(account)) {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging", account));
        } else {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging", WrapStringUtil.getString("ej_msg_unknown")));
        }
    }

    private void initTimer() {
        if (timing > 0) {
            // A new timer each show: a cancelled one takes no task, and an earlier task must not
            // fire too.
            mTimer.cancel();
            mTimer = new Timer();
            // The task runs on the timer's own thread: onFinish is called there first, then the
            // dialog is dismissed.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    AutoLoginDialog.this.dismiss();
                }
            }, timing);
        }
    }

    /**
     * A cancelled timer takes no new tasks; initTimer replaces it on the next start.
     */
    private void cancelTimer() {
        mTimer.cancel();
    }

    private void initEvent() {
        mCancelTv.setOnClickListener(v -> {
            // Does nothing when no listener is set. Otherwise the timer is cancelled first so
            // onFinish cannot follow onCancel, unless the task has already begun.
            if (mListener != null) {
                cancelTimer();
                mListener.onCancel();
                dismiss();
            }
        });
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setListener(OnFinishListener listener) {
        this.mListener = listener;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public interface OnFinishListener {
        void onFinish();

        void onCancel();
    }

    public static class Builder {
        private AutoLoginDialog mDialog;

        public Builder(Context context) {
            mDialog = new AutoLoginDialog(context, ResIdUtil.getStyleId(context, "EjThemeGeneralDialog"));
        }

        /**
         * On Lollipop and up create() runs onCreate now, which reads the account, so set it before
         * calling build.
         */
        public AutoLoginDialog build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        public AutoLoginDialog show() {
            mDialog.show();
            return mDialog;
        }

        public Builder setAccount(String account) {
            mDialog.setAccount(account);
            return this;
        }

        public Builder setListener(OnFinishListener listener) {
            mDialog.setListener(listener);
            return this;
        }

        public Builder setTiming(long timing) {
            mDialog.setTiming(timing);
            return this;
        }
    }
}
