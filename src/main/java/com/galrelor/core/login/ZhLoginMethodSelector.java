/*
 * Builds the login-method screen with a phone-number field and a Next button, plus quick-game,
 * account-login and register rows. Next requests a verification code for the typed number. The
 * network listener turns each outcome into one of three message codes, and onHandleMessage maps
 * those to callback jumps and toasts. mPhoneNum is the state the click and the message handling
 * share: it holds the number from the latest Next click, and the verify-code and password-login
 * jumps receive it. initView must run before initEvent, which sets listeners on the views that
 * initView looks up.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class ZhLoginMethodSelector extends AbstractLoginMethodSelector {

    /**
     * Message codes that getVerifyCode passes to sendMessage and onHandleMessage switches on; each
     * one needs a distinct value.
     */
    private static final int HANDLER_VERIFY_CODE_SUCCESS = 0;
    private static final int HANDLER_VERIFY_CODE_FAILURE = 1;
    private static final int HANDLER_TO_PASSWORD_LOGIN = 2;

    private MultiDrawableEditText mPhoneNumEt;
    private ViewGroup mQuickGameLayout;
    private ViewGroup mAccountLoginLayout;
    private ViewGroup mRegisterLayout;

    private Button mNextBtn;

    private TextView mQuickGameTv;
    private TextView mAccountLoginTv;
    private TextView mRegisterTv;

    private ZhLoginMethodSelectorCallback mCallback;

    private String mPhoneNum;

    public ZhLoginMethodSelector(Context context, @NonNull ZhLoginMethodSelectorCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_login_method_selector_zh");
    }

    @Override
    public void initView(View view) {
        mPhoneNumEt = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_phone_num_et"));
        mNextBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_next_btn"));

        mQuickGameLayout = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_rl"));
        mAccountLoginLayout = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_login_rl"));
        mRegisterLayout = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_register_rl"));

        mQuickGameTv = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_tv"));
        mAccountLoginTv = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_login_tv"));
        mRegisterTv = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_register_tv"));

        initIconsView();
        mPhoneNumEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
    }

    private void initIconsView() {
        // Orientation is read once, when the view is built. Landscape puts each icon left of its
        // label, and any other orientation value puts it above.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initIconViewLand();
        } else {
            initIconViewPort();
        }
    }

    private void initIconViewPort() {
        // Width and height come from the same dimension, giving square icons truncated to whole
        // pixels.
        int iconWidth = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int iconHeight = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable speedinessGameLeft = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        speedinessGameLeft.setBounds(0, 0, iconWidth, iconHeight);
        // Bounds must be set before setCompoundDrawables, which draws with them as they are; the
        // second slot is the top position.
        mQuickGameTv.setCompoundDrawables(null, speedinessGameLeft, null, null);
        Drawable accountLoginLeft = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_account_login"));
        accountLoginLeft.setBounds(0, 0, iconWidth, iconHeight);
        mAccountLoginTv.setCompoundDrawables(null, accountLoginLeft, null, null);
        Drawable register = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_register"));
        register.setBounds(0, 0, iconWidth, iconHeight);
        mRegisterTv.setCompoundDrawables(null, register, null, null);
    }

    private void initIconViewLand() {
        int iconWidth = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int iconHeight = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable speedinessGameLeft = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        speedinessGameLeft.setBounds(0, 0, iconWidth, iconHeight);
        // The first slot is the left position, so in landscape the icons sit beside the labels
        // instead of above them.
        mQuickGameTv.setCompoundDrawables(speedinessGameLeft, null, null, null);
        Drawable accountLoginLeft = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_account_login"));
        accountLoginLeft.setBounds(0, 0, iconWidth, iconHeight);
        mAccountLoginTv.setCompoundDrawables(accountLoginLeft, null, null, null);
        Drawable register = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_register"));
        register.setBounds(0, 0, iconWidth, iconHeight);
        mRegisterTv.setCompoundDrawables(register, null, null, null);
    }

    @Override
    public void initEvent() {
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed with no local check, so an empty field still makes a
                // request. The number is saved first so the later message handling can pass it on.
                mPhoneNum = mPhoneNumEt.getText().toString();
                getVerifyCode(mPhoneNum);
            }
        });
        mQuickGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // visitor() is inherited from the base class; its outcome comes back through
                // onLoginSuccess.
                visitor();
            }
        });
        mAccountLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onToAccountLogin();
            }
        });
        mRegisterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onToRegister();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    void onLoginSuccess(LoginInfo loginInfo) {
        mCallback.onLoginSuccess(loginInfo);
    }

    @Override
    void onHandleMessage(Message msg) {
        // The message code decides which screen comes next; any code other than the three defined
        // here is ignored.
        switch (msg.what) {
            case HANDLER_VERIFY_CODE_SUCCESS:
                // Jumps to code entry with the number saved at click time, then shows the server's
                // message text.
                mCallback.onToPhoneVerifyCode(mPhoneNum);
                ToastUtil.showToast(mContext, (String) msg.obj);
                break;
            case HANDLER_VERIFY_CODE_FAILURE:
                // onFailure and onError both send the message text.
                ToastUtil.showToast(mContext, (String) msg.obj);
                break;
            case HANDLER_TO_PASSWORD_LOGIN:
                // The server text carried in msg.obj is not shown here; a fixed registered-number
                // string is shown instead, and the user moves to password login with the saved
                // number.
                mCallback.onToPasswordLogin(mPhoneNum);
                ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_phone_num_registered"));
                break;
            default:
                break;
        }
    }

    private void getVerifyCode(String phoneNum) {
        CommonApiRequest.getDefault().getVerifyCode(mContext, phoneNum, new HttpRequestListenerHelper() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // A failed result with the registered-phone code is diverted before the inherited
                // handling. For example, isResult() false with code CODE_PHONE_REGISTERED sends
                // HANDLER_TO_PASSWORD_LOGIN, while a failed result with any other code, or any
                // successful result, goes to super.onResponse.
                if (!result.isResult() && result.getCode() == AppConfig.Constance.CODE_PHONE_REGISTERED) {
                    sendMessage(HANDLER_TO_PASSWORD_LOGIN, result.getMsg());
                } else {
                    super.onResponse(result);
                }
            }

            public <T> void onSuccess(RequestResult<T> result) {
                // Posts the server's message under the success code, so onHandleMessage opens
                // verify-code entry and shows that text as a toast.
                sendMessage(HANDLER_VERIFY_CODE_SUCCESS, result.getMsg());
            }

            public void onFailure(String msg) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, msg);
            }

            @Override
            public void onError(String errorResult) {
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, errorResult);
            }
        });
    }

    /**
     * All navigation out of this screen goes through these methods; the two phone-based jumps
     * receive the number saved on the last Next click.
     */
    public interface ZhLoginMethodSelectorCallback {

        void onLoginSuccess(LoginInfo loginInfo);

        void onToAccountLogin();

        void onToPhoneVerifyCode(String phoneNum);

        void onToRegister();

        void onToPasswordLogin(String phoneNum);

    }

}
