package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.widget.CommonWebView;

/**
 * Web payment: shows the order's pay url. The page itself gives no result, so closing the screen
 * asks the server for the order status, which reports pay success or failure.
 */
public class EjPayWebFragment extends EjBaseFragment {
    /**
     * Argument key under which newInstance stores the pay url.
     */
    private static final String KEY_PAY_URL = "key_pay_url";

    private CommonWebView mWebView;
    private String mPayUrl;

    public static Fragment newInstance(String payUrl) {
        EjPayWebFragment fragment = new EjPayWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAY_URL, payUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // With no arguments mPayUrl stays null.
        if (bundle != null) {
            mPayUrl = bundle.getString(KEY_PAY_URL);
        }
        // Returns true even when there are no arguments.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_pay_web");
    }

    @Override
    protected void initView(View view) {
        mWebView = ResUtil.getView(view, "ej_pay_web_view");
    }

    @Override
    protected void initData() {
        // The url is loaded once, when the data is set up.
        mWebView.loadUrl(mPayUrl);
    }

    @Override
    public boolean onActivityClose() {
        // Closing reports the order status (pay success or failure) instead of a cancel; the
        // answer arrives after the activity has finished.
        OfficialSdk.getInstance().queryOrderStatus();
        // The status query has already been sent when the base close runs.
        return super.onActivityClose();
    }
}
