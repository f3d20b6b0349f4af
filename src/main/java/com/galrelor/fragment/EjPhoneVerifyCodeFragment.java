/*
 * Shows the phone number a verification code was sent to, runs a resend countdown, and registers
 * the phone once the user finishes typing the code. Countdown and network callbacks are not acted
 * on directly. They are turned into message codes and passed through sendMessage to
 * VerifyCodeHandler, which dispatches each code to one method of an anonymous VerifyCodeCallback
 * that updates the views, shows toasts or switches screens. initView finds the views and builds
 * the handler, and initData reads the phone number argument and starts the first countdown. Taps
 * on the countdown text, or a finished code entry, start the network requests.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.RemainingTimeTextView;
import com.galrelor.widget.VerifyCodeView;

import java.util.Objects;

public class EjPhoneVerifyCodeFragment extends EjBaseFragment implements View.OnClickListener, RemainingTimeTextView.TimingListener,
            VerifyCodeView.InputListener {
    /**
     * Message codes for VerifyCodeHandler; each value is dispatched to exactly one
     * VerifyCodeCallback method, so a new code needs both a constant here and a case in
     * handleMessage.
     */
    private static final int HANDLER_VERIFY_CODE_SUCCESS = 1;
    private static final int HANDLER_VERIFY_CODE_FAILURE = 2;
    private static final int HANDLER_REGISTER_SUCCESS = 3;
    private static final int HANDLER_REGISTER_FAILURE = 4;
    private static final int HANDLER_TO_ACCOUNT_LOGIN = 5;
    private static final int HANDLER_TIMING_START = 6;
    private static final int HANDLER_TIMING_END = 7;

    /**
     * Length passed to startRemainingTime, both for the first countdown in initData and for every
     * restart from a tap.
     */
    private static final int REMAINING_TIME = 60;
    /**
     * Argument key shared by newInstance and initData; the stored phone number is reused for the
     * resend request, for registration and for the account login screen.
     */
    public static final String KEY_PHONE_NUM = "key_phone_num";

    /**
     * Created in initEvent; every callback below posts through it, so it must exist before the
     * countdown or any request can report back.
     */
    private VerifyCodeHandler mHandler;
    private String mPhoneNum;
    private TextView mSendPhoneNumTv;
    private RemainingTimeTextView mRemainingTimeTv;
    private VerifyCodeView mVerifyCodeView;

    /**
     * Puts the phone number in the fragment arguments, where initData reads it back, instead of
     * setting a field directly.
     */
    public static Fragment newInstance(String phoneNum) {
        EjPhoneVerifyCodeFragment phoneVerifyCodeFragment = new EjPhoneVerifyCodeFragment();
        Bundle data = new Bundle();
        data.putString(KEY_PHONE_NUM, phoneNum);
        phoneVerifyCodeFragment.setArguments(data);
        return phoneVerifyCodeFragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_phone_verify_code");
    }

    @Override
    protected void initView(View view) {
        TextView messageTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_msg_tv"));
        mSendPhoneNumTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_send_phone_num_tv"));
        mRemainingTimeTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_remaining_time_tv"));
        mVerifyCodeView = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_vcv"));

        messageTv.getPaint().setFakeBoldText(true);
        // Listeners and the handler are set before initData starts the countdown.
        initEvent();
    }

    /**
     * Registers this fragment as the timing, click and input listener, and builds the handler
     * whose callback holds every UI reaction; a Handler created without a looper argument uses the
     * looper of the thread running this method.
     */
    protected void initEvent() {
        mRemainingTimeTv.setTimingListener(this);
        mRemainingTimeTv.setOnClickListener(this);
        mVerifyCodeView.setInputListener(this);

        mHandler = new VerifyCodeHandler(new VerifyCodeCallback() {
            @Override
            public void onVerifyCodeSuccess(String message) {
                ToastUtil.showToast(getActivity(), message);
            }

            @Override
            public void onVerifyCodeFailure(String message) {
                ToastUtil.showToast(getActivity(), message);
            }

            // Reached when the code request reports the number as already registered: tells the
            // user, then swaps to account login prefilled with the same number.
            @Override
            public void onToAccountLogin() {
                ToastUtil.showToast(getActivity(), getString(ResIdUtil.getStringId(getActivity(), "ej_phone_num_registered")));
                replaceFragment(EjAccountLoginFragment.newInstance(mPhoneNum));
            }

            // Starts web certification with the returned login info, then closes the host
            // activity; the SDK loginSuccess callback has already run inside register.
            @Override
            public void onRegisterSuccess(LoginInfo loginInfo) {
                Certification.startByWeb(getContext(), loginInfo);
                finishActivity();
            }

            @Override
            public void onRegisterFailure(String message) {
                ToastUtil.showToast(getActivity(), message);
            }

            // While timing runs, the countdown text gets the bordered background and grey text.
            @Override
            public void onTimingStart() {
                mRemainingTimeTv.setBackgroundDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_shape_phone_verify_code_remaining_time_background")));
                mRemainingTimeTv.setTextColor(ContextCompat.getColor(getActivity(), ResIdUtil.getColorId(getActivity(), "ej_font_gray")));
            }

            // When timing ends the background is cleared, the text turns red, and it is replaced
            // with the resend string.
            @Override
            public void onTimingEnd() {
                mRemainingTimeTv.setBackgroundDrawable(null);
                mRemainingTimeTv.setTextColor(ContextCompat.getColor(getActivity(), ResIdUtil.getColorId(getActivity(), "ej_font_red")));
                mRemainingTimeTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_phone_verify_code_resend")));
            }
        });
    }

    /**
     * If there are no arguments, mPhoneNum stays null and the formatted message shows the text
     * null. The first countdown starts here without calling getVerifyCode; only later taps go
     * through startVerifyCode and request a code.
     */
    @Override
    protected void initData() {
        Bundle data = getArguments();
        if (data != null) {
            mPhoneNum = data.getString(KEY_PHONE_NUM);
        }

        mSendPhoneNumTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_phone_verify_code_send_phone_num"),
                mPhoneNum));
        mRemainingTimeTv.startRemainingTime(REMAINING_TIME);
    }

    /**
     * Restarts the countdown first, then requests a new code for mPhoneNum.
     */
    private void startVerifyCode() {
        mRemainingTimeTv.startRemainingTime(REMAINING_TIME);
        getVerifyCode();
    }

    @Override
    public void onClick(View v) {
        // The id is resolved by name at runtime, so it must match the name used for the same view
        // in initView.
        if (v.getId() == ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_remaining_time_tv")) {
            startVerifyCode();
        }
    }

    @Override
    public void onTimingStart() {
        // Timing callbacks are dropped once the fragment has no activity, since the handler's UI
        // work needs one for resources.
        if (getActivity() != null) {
            sendMessage(HANDLER_TIMING_START, null, mHandler);
        }
    }

    @Override
    public void onTimingEnd() {
        if (getActivity() != null) {
            sendMessage(HANDLER_TIMING_END, null, mHandler);
        }
    }

    @Override
    public void onInputFinish(String verifyCode) {
        register(verifyCode);
    }

    private void getVerifyCode() {
        CommonApiRequest.getDefault().getVerifyCode(getActivity(), mPhoneNum, new HttpRequestListenerHelper() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // A failed result whose code equals CODE_PHONE_REGISTERED is diverted to account
                // login; any other result falls back to HttpRequestListenerHelper's own handling.
                if (!result.isResult() && result.getCode() == AppConfig.Constance.CODE_PHONE_REGISTERED) {
                    sendMessage(HANDLER_TO_ACCOUNT_LOGIN, null, mHandler);
                } else {
                    super.onResponse(result);
                }
            }

            public <T> void onSuccess(RequestResult<T> result) {
                sendMessage(HANDLER_VERIFY_CODE_SUCCESS, result.getMsg(), mHandler);
            }

            public void onFailure(String error) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, error, mHandler);
            }

            @Override
            public void onError(String msg) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE,msg, mHandler);
            }
        });
    }

    /**
     * Sends the phone number and typed code to phoneRegister. On success the SDK callbacks get
     * loginSuccess with the raw result before the handler sees it. The data posted with
     * HANDLER_REGISTER_SUCCESS is cast to LoginInfo in handleMessage, so it must be a LoginInfo or
     * that cast throws.
     */
    public void register(String verifyCode) {
        CommonApiRequest.getDefault().phoneRegister(getActivity(), mPhoneNum, verifyCode, "", "", false, new HttpRequestListenerHelper() {
            public <T> void onSuccess(RequestResult<T> result) {
                OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                sendMessage(HANDLER_REGISTER_SUCCESS, result.getData(), mHandler);
            }

            public void onFailure(String error) {
                sendMessage(HANDLER_REGISTER_FAILURE, error, mHandler);
            }

            @Override
            public void onError(String msg) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE,msg, mHandler);
            }
        });
    }

    /**
     * Static, so it holds no implicit fragment reference of its own. It casts msg.obj to the type
     * its code implies and forwards it, and any code outside 1 to 7 is dropped by the default
     * branch.
     */
    private static class VerifyCodeHandler extends Handler {
        private VerifyCodeCallback mCallback;

        public VerifyCodeHandler(@NonNull VerifyCodeCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_VERIFY_CODE_SUCCESS:
                    mCallback.onVerifyCodeSuccess((String) msg.obj);
                    break;

                case HANDLER_VERIFY_CODE_FAILURE:
                    mCallback.onVerifyCodeFailure((String) msg.obj);
                    break;

                case HANDLER_REGISTER_SUCCESS:
                    mCallback.onRegisterSuccess((LoginInfo) msg.obj);
                    break;

                case HANDLER_REGISTER_FAILURE:
                    mCallback.onRegisterFailure((String) msg.obj);
                    break;

                case HANDLER_TO_ACCOUNT_LOGIN:
                    mCallback.onToAccountLogin();
                    break;

                case HANDLER_TIMING_START:
                    mCallback.onTimingStart();
                    break;

                case HANDLER_TIMING_END:
                    mCallback.onTimingEnd();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * One method per message code; the anonymous class in initEvent is the implementation, and its
     * methods run on the handler's thread.
     */
    private interface VerifyCodeCallback {
        void onVerifyCodeSuccess(String message);

        void onVerifyCodeFailure(String message);

        void onRegisterSuccess(LoginInfo loginInfo);

        void onRegisterFailure(String message);

        void onToAccountLogin();

        void onTimingStart();

        void onTimingEnd();
    }
}
