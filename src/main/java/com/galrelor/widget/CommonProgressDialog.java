/*
 * Shows a progress spinner dialog with an optional message line, finding its layout, background
 * colour and view ids by name through ResIdUtil. The message, text colour and text size are kept
 * in fields and copied into the views when onCreate runs. After that, only setMessage changes what
 * is shown. The nested Builder wraps a single dialog instance, forwards each setter to it, and
 * hands that instance back from create, build or show.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;

public class CommonProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mMessageTv;
    private String mMessage;
    private int mMessageTextColor = -1;
    /**
     * Zero means unset: only a positive size is applied, and TextView.setTextSize(float) treats it
     * as scaled pixels.
     */
    private int mMessageTextSize;

    public CommonProgressDialog(@NonNull Context context) {
        super(context);
    }

    public CommonProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_common_progress_dialog"));
        // A transparent colour replaces the theme's window background, so only the inflated layout
        // is visible.
        getWindow().setBackgroundDrawableResource(ResIdUtil.getColorId(getContext(), "ej_transparent"));
        initView();
    }

    /**
     * Runs from onCreate after setContentView, because findViewById needs the inflated layout. It
     * is the only place where the stored size and colour reach the TextView.
     */
    private void initView() {
        mProgressBar = findViewById(
                ResIdUtil.getViewId(getContext(), "ej_common_progress_dialog_pb"));
        mMessageTv = findViewById(
                ResIdUtil.getViewId(getContext(), "ej_common_progress_dialog_msg_tv"));
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTv.setText(mMessage);
            if (mMessageTextSize > 0) {
                mMessageTv.setTextSize(mMessageTextSize);
            }
            // A color of -1 is treated as unset, so only opaque white (also -1) is never applied.
            if (mMessageTextColor != -1) {
                mMessageTv.setTextColor(mMessageTextColor);
            }
        } else {
            // A null or empty message hides the text line, so only the progress bar is shown.
            mMessageTv.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        this.mMessage = message;
        // Once the view exists, the new text is shown in it.
        if (mMessageTv != null) {
            mMessageTv.setText(message);
        }
        // Undoes the GONE that initView set when the dialog was created without a message.
        if (mMessageTv != null && !(mMessageTv.getVisibility() == View.VISIBLE)) {
            mMessageTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stored here. initView applies it, so it takes effect only if set before the dialog is
     * created, and the same holds for the text size below.
     */
    public void setMessageTextColor(int color) {
        mMessageTextColor = color;
    }

    public void setMessageTextSize(int size) {
        mMessageTextSize = size;
    }

    /**
     * Holds the one dialog made in its constructor. Every setter forwards to that dialog and
     * returns this for chaining, and create, build and show all return the same instance.
     */
    public static class Builder {
        private CommonProgressDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonProgressDialog(context);
        }

        public CommonProgressDialog create() {
            // Dialog.create() exists only from API 21. On older releases the dialog is returned
            // uncreated, and onCreate runs at its first show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        public CommonProgressDialog show() {
            mDialog.show();
            return mDialog;
        }

        public CommonProgressDialog build() {
            return create();
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setMessage(String msg) {
            mDialog.setMessage(msg);
            return this;
        }

        public Builder setMessageTextColor(int color) {
            mDialog.setMessageTextColor(color);
            return this;
        }

        public Builder setMessageTextSize(int size) {
            mDialog.setMessageTextSize(size);
            return this;
        }
    }
}
