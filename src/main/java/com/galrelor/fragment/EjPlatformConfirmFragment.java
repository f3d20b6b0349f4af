/*
 * Confirms a payment through the platform. initData reads SdkPayParams from the host activity's
 * intent and shows the platform money, product name and amount, and the confirm button sends
 * platformPay. A successful result reports paySuccess and closes the activity. A code of 204 shows
 * the server message and opens the platform pay URL, while any other failure or error reports
 * payFailure and closes. Closing the activity reports payCancel.
 */
package com.galrelor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Objects;

public class EjPlatformConfirmFragment extends EjBaseFragment {
    private TextView mPlatformMoneyTv;
    private TextView mProductNameTv;
    private TextView mAmountTv;
    private Button mConfirmBtn;

    private SdkPayParams mPayParams;

    @Override
    protected void initView(View view) {
        super.initView(view);

        mPlatformMoneyTv = ResUtil.getView(view, "ej_platform_confirm_money_tv");
        mProductNameTv = ResUtil.getView(view, "ej_platform_confirm_product_name_tv");
        mAmountTv = ResUtil.getView(view, "ej_platform_confirm_amount_tv");
        mConfirmBtn = ResUtil.getView(view, "ej_platform_confirm_btn");

        mAmountTv.getPaint().setFakeBoldText(true);

        initEvent();
    }

    /**
     * Opens the URL with ACTION_VIEW; nothing happens if the fragment is no longer attached to an
     * activity.
     */
    private void goPayToPlatform(String payToUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payToUrl));
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Reports the failure message to the SDK callbacks, then closes the host activity.
     */
    private void payFailure(String msg) {
        OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
        finishActivity();
    }

    @Override
    protected void initData() {
        super.initData();

        // The host intent must carry extras holding EXTRA_PAY_PARAMS with non-null official
        // params; missing extras make requireNonNull throw.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = Objects.requireNonNull(intent.getExtras());
            mPayParams = extras.getParcelable(EjPayActivity.EXTRA_PAY_PARAMS);

            mPlatformMoneyTv.setText(WrapStringUtil.getString("ej_text_platform_money", mPayParams.getOfficialParams().getPlatformMoney()));
            mProductNameTv.setText(mPayParams.getProductName());
            mAmountTv.setText(WrapStringUtil.getString("ej_text_platform_amount", mPayParams.getAmount()));
        }
    }

    /**
     * Closing the screen is reported to the SDK as a cancel before the base class handles the
     * close.
     */
    @Override
    public boolean onActivityClose() {
        OfficialSdk.getInstance().getSdkCallbacks().payCancel();
        return super.onActivityClose();
    }

    private void initEvent() {
        // The button is disabled once the request is sent, so repeated taps do not start another
        // payment; every non-success branch of the callback enables it again.
        mConfirmBtn.setOnClickListener(v -> {
            platformPay();
            mConfirmBtn.setEnabled(false);
        });
    }

    public static Fragment newInstance() {
        return new EjPlatformConfirmFragment();
    }

    private void platformPay() {
        CommonApiRequest.getDefault().platformPay(getContext(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    OfficialSdk.getInstance().getSdkCallbacks().paySuccess();
                    finishActivity();
                } else {
                    // A 204 failure keeps the screen open and sends the user to the platform pay
                    // page; the button is re-enabled so they can confirm again.
                    if (result.getCode() == 204) {
                        ToastUtil.showToast(getContext(), result.getMsg());
                        goPayToPlatform(AppConfig.getPlatformPayUrl());
                    } else {
                        payFailure(result.getMsg());
                    }
                    mConfirmBtn.setEnabled(true);
                }
            }

            @Override
            public void onError(String msg) {
                payFailure(msg);
                mConfirmBtn.setEnabled(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_platform_confirm");
    }
}
