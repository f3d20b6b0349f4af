/*
 * Builds the login-method screen with two buttons. The quick-game button runs the inherited
 * visitor() flow, and the account-login button hands control to the caller through
 * EnLoginMethodSelectorCallback. initView looks up both buttons, places any other-login fragment
 * that the OfficialSdk extra view supplies into its container, and sizes the button icons.
 * initEvent then wires the clicks, so it needs initView to have filled the button fields first. A
 * login success reported to onLoginSuccess goes to the callback unchanged, and handler messages
 * are ignored.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.sdk.OfficialSdk;

public class EnLoginMethodSelector extends AbstractLoginMethodSelector {

    private TextView mQuickGameBtn;
    private TextView mAccountLoginBtn;

    /**
     * Supplies the transaction that puts the extra other-login fragment into this layout's
     * container.
     */
    private FragmentManager mFragmentManager;

    private EnLoginMethodSelectorCallback mCallback;

    public EnLoginMethodSelector(Context context,
                                 FragmentManager fragmentManager,
                                 EnLoginMethodSelectorCallback callback) {
        super(context);
        mFragmentManager = fragmentManager;
        mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_login_method_selector_en");
    }

    @Override
    public void initView(View view) {
        mQuickGameBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_btn"));
        mAccountLoginBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_login_btn"));
        setExtraView();
        initIconsView();
    }


    private void setExtraView() {
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        if (extraView != null) {
            EjBaseFragment otherLoginFragment = extraView.getOtherLoginFragment();
            // The add is skipped when the container already holds a fragment, so building the view
            // again does not stack a second one. With no extra view or no fragment, the container
            // stays empty.
            if (otherLoginFragment != null && mFragmentManager.findFragmentById(ResIdUtil.getViewId(mContext, "ej_container_other_login")) == null) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.add(ResIdUtil.getViewId(mContext, "ej_container_other_login"), otherLoginFragment);
                ft.commit();
            }
        }
    }

    private void initIconsView() {
        // Width and height read the same dimension, so the icons are square;
        // getDimensionPixelOffset truncates the value to whole pixels.
        int iconWidth = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int iconHeight = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable speedinessGameLeft = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set first or
        // the icon would have no size. The first slot places it left of the label.
        speedinessGameLeft.setBounds(0, 0, iconWidth, iconHeight);
        mQuickGameBtn.setCompoundDrawables(speedinessGameLeft, null, null, null);
        Drawable accountLoginLeft = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_account_login"));
        accountLoginLeft.setBounds(0, 0, iconWidth, iconHeight);
        mAccountLoginBtn.setCompoundDrawables(accountLoginLeft, null, null, null);
    }

    @Override
    public void initEvent() {
        mQuickGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitor();
            }
        });

        mAccountLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onToAccountLogin();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Base-class hook: the login result is passed straight to the caller's callback.
     */
    @Override
    void onLoginSuccess(LoginInfo loginInfo) {
        mCallback.onLoginSuccess(loginInfo);
    }

    @Override
    void onHandleMessage(Message msg) {

    }

    public interface EnLoginMethodSelectorCallback {

        void onLoginSuccess(LoginInfo loginInfo);

        void onToAccountLogin();

    }

}
