/*
 * Account-and-password login screen built on BaseLogin. `initView` binds views by resource name,
 * pre-fills any credentials it was given, makes the user-agreement text clickable and attaches the
 * click handlers. Each click is matched by comparing the view id with ids resolved by name. Login
 * goes through BaseLogin's validation and request. Quick game asks for confirmation and then runs
 * the guest login. Forgot password and register are handed to the callback. The callback also
 * extends BaseLogin.Callback, so the same object receives login success and real-name requests
 * from the base class.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.http.WebApi;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;
import com.galrelor.widget.MultiDrawableEditText;

import java.util.Objects;

/**
 * <p>
 * 账号登录
 * </p>
 * <p>
 * 1. 游戏快连，2. 注册，3. 忘记密码
 * </p>
 */
public class AccountLogin extends BaseLogin<AccountLogin.Callback> implements View.OnClickListener {

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private TextView mForgetPassTv;
    private Button mLoginBtn;

    private ViewGroup mQuickGameLayout;
    private ViewGroup mRegisterLayout;

    private TextView mQuickGameTv;
    private TextView mRegisterTv;

    /**
     * These are optional pre-fill values; a null or empty value leaves the matching field
     * untouched.
     */
    private String userName;
    private String password;

    /**
     * A separate reference is kept because the base class holds its callback privately and with
     * the narrower type. This one exposes the navigation methods.
     */
    private Callback mCallback;

    public AccountLogin(@NonNull Context context,
                        String userName,
                        String password,
                        @NonNull Callback callback) {
        super(context, callback);
        this.userName = userName;
        this.password = password;
        this.mCallback = callback;
    }


    @Override
    public void initView(View rootView) {
        mAccountEt = ResUtil.getView(rootView, "ej_login_account_et");
        mPasswordEt = ResUtil.getView(rootView, "ej_login_account_password_et");
        mForgetPassTv = ResUtil.getView(rootView, "ej_login_account_forget_password_tv");
        mLoginBtn = ResUtil.getView(rootView, "ej_login_account_login_btn");
        mQuickGameLayout = ResUtil.getView(rootView, "ej_login_method_quick_game_rl");
        mRegisterLayout = ResUtil.getView(rootView, "ej_login_method_register_rl");
        mQuickGameTv = ResUtil.getView(rootView, "ej_login_method_quick_game_tv");
        mRegisterTv = ResUtil.getView(rootView, "ej_login_method_register_tv");
        TextView userAgreementLinkTv = ResUtil.getView(rootView, "ej_login_user_agreement");

        // The icons are set on text views that were bound just above, so this must run after
        // binding.
        initIconView();

        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        // `TextUtils.isEmpty` treats both null and "" as empty, so either one skips pre-filling.
        if (!TextUtils.isEmpty(userName)) {
            mAccountEt.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            mPasswordEt.setText(password);
        }

        // Only the link portion of the agreement text opens the user agreement page in a web
        // dialog activity.
        SpannableStringUtil.setClickableSpan(userAgreementLinkTv,
                ResUtil.getString(mContext, "ej_login_user_agreement"),
                ResUtil.getString(mContext, "ej_user_agreement_link"),
                ResUtil.getColor(mContext, "ej_user_agreement_link"),
                v -> {

                    EjWebDialogActivity.startAction(mContext, WebApi.getApiUserAgreement());
                });

        // Click listeners are attached as part of view setup, so each view has its handlers as
        // soon as it is bound.
        initEvent();
    }

    private void initIconView() {
        // Both sides use the same dimension, so each icon is square.
        int width = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int height = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));

        Drawable quickGameDrawable = ContextCompat.getDrawable(Objects.requireNonNull(mContext),
                ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        // `setCompoundDrawables` draws using the drawable's existing bounds. Without `setBounds`
        // the icon would have empty bounds and not appear.
        quickGameDrawable.setBounds(0, 0, width, height);
        mQuickGameTv.setCompoundDrawables(quickGameDrawable, null, null, null);

        Drawable registerDrawable = ContextCompat.getDrawable(mContext,
                ResIdUtil.getDrawableId(mContext, "ej_ic_register"));
        registerDrawable.setBounds(0, 0, width, height);
        mRegisterTv.setCompoundDrawables(registerDrawable, null, null, null);

    }

    public void initEvent() {
        mForgetPassTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mQuickGameLayout.setOnClickListener(this);
        mRegisterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each branch resolves a view id by name and compares it with the clicked view. A click on
        // a view that matches none of them does nothing.
        if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_account_forget_password_tv")) {
            // 忘记密码
            mCallback.onToForgetPass();
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_account_login_btn")) {
            // 点击登录按钮
            login(mAccountEt.getText()
                    .toString()
                    .trim(), mPasswordEt.getText()
                    .toString()
                    .trim());
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_rl")) {
            // 点击快速游戏
            new CommonDialog.Builder(mContext)
                    .setMessage(WrapStringUtil.getString("ej_msg_quick_game_reminder"))
                    .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            visitor();
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .build()
                    .show();
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_login_method_register_rl")) {
            // 点击注册
            mCallback.onToRegister();
        }

    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name at runtime, so the resource must exist under this name
        // in the host app.
        return ResIdUtil.getLayoutId(Objects.requireNonNull(mContext), "ej_view_login");
    }

    /**
     * Adds the two navigation requests this screen raises on top of the base callback's login
     * results.
     */
    public interface Callback extends BaseLogin.Callback {

        void onToForgetPass();

        void onToRegister();
    }

}
