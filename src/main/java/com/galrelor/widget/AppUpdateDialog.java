/*
 * Shows an app update notice: a WebView loads a content URL, with a negative and a positive button
 * below it. Settings go through the setters or the Builder and are read once in onCreate, so they
 * must be set before the dialog is created or shown; later changes do not reach the views. The
 * dialog cannot be cancelled by the back key or an outside touch, and each button dismisses it
 * before calling its listener. In constraint mode the negative row is hidden, leaving only the
 * positive button.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;

/**
 *<pre>
 *该类用途：app更新对话框
 *</pre>
 */
public class AppUpdateDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Loaded only when non-empty; null or empty leaves the WebView blank.
     */
    private String mContentUrl;

    private ViewGroup mNegativeLayout;
    private TextView mNegativeTv, mPositiveTv;

    private View.OnClickListener mNegativeListener, mPositiveListener;

    private WebView mContentWv;
    /**
     * When true, the negative row is hidden so the user can only take the positive action.
     */
    private boolean isConstraint;


    public AppUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as the window refuses feature requests once content is
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_app_update_dialog"));
        setCancelable(false);
        initView();
        initEvent();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mContentWv = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_content_wv"));
        mNegativeLayout = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_negative_ll"));
        mNegativeTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_negative_tv"));
        mPositiveTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_positive_tv"));

        WebSettings webSettings = mContentWv.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置背景色透明
        mContentWv.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initEvent() {
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate, so the URL and the constraint flag are taken as they were at that
     * moment.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mContentUrl)) {
            mContentWv.loadUrl(mContentUrl);
        }

        if (isConstraint) {
            mNegativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, then call their listener, if one is set, with the clicked
        // view.
        if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_app_update_negative_tv")) {
            dismiss();
            if (mNegativeListener != null)
                mNegativeListener.onClick(v);
        } else if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_app_update_positive_tv")) {
            dismiss();
            if (mPositiveListener != null)
                mPositiveListener.onClick(v);
        }
    }


    public void setConstraint(boolean constraint) {
        isConstraint = constraint;
    }

    public void setContentUrl(String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.mNegativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.mPositiveListener = positiveListener;
    }


    public static class Builder {
        private AppUpdateDialog mDialog;

        public Builder(Context context) {
            mDialog = new AppUpdateDialog(context);
        }

        public AppUpdateDialog create() {
            // On Lollipop and up create() runs onCreate now, which reads the URL and the
            // constraint flag, so set those on the Builder before calling this; below Lollipop
            // onCreate waits until show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        /**
         * Shows the same instance; calling create() first is not needed, since show creates the
         * dialog if it has not been created.
         */
        public AppUpdateDialog show() {
            mDialog.show();
            return mDialog;
        }

        public Builder setConstraint(boolean constraint) {
            mDialog.setConstraint(constraint);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            mDialog.setContentUrl(contentUrl);
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            mDialog.setNegativeListener(negativeListener);
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            mDialog.setPositiveListener(positiveListener);
            return this;
        }

        /**
         * The width is applied by BaseDialog after show; zero or less keeps the theme's width.
         */
        public Builder setWidth(int width) {
            mDialog.setWidth(width);
            return this;
        }
    }
}
