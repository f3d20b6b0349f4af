/*
 * Builds the overseas variant of the registration form, which has only account and password fields
 * plus the user-agreement link. A submit click trims both fields, checks them, and calls the
 * inherited register directly, with no phone-bind query. It sends no real name or ID number and a
 * phone-bound flag of false. Results go to the plain BaseAccountRegister.Callback passed to the
 * constructor and held by the base class. As with the domestic form, initView must run before
 * initEvent.
 */
package com.galrelor.core.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.http.WebApi;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class AccountRegisterOversea extends BaseAccountRegister<BaseAccountRegister.Callback> {

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private Button mRegisterBtn;


    public AccountRegisterOversea(Context context, BaseAccountRegister.Callback callback) {
        super(context, callback);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAccountEt = ResUtil.getView(view, "ej_account_register_account_et");
        mPasswordEt = ResUtil.getView(view, "ej_account_register_password_et");
        mRegisterBtn = ResUtil.getView(view, "ej_account_register_submit_btn");
        TextView userAgreementTv = ResUtil.getView(view, "ej_account_register_user_agreement");
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        SpannableStringUtil.setClickableSpan(userAgreementTv,
                ResUtil.getString(mContext, "ej_register_user_agreement"),
                ResUtil.getString(mContext, "ej_user_agreement_link"),
                ResUtil.getColor(mContext, "ej_user_agreement_link"),
                v -> EjWebDialogActivity.startAction(mContext, WebApi.getApiUserAgreement()));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mRegisterBtn.setOnClickListener(view -> register());
    }

    private void register() {
        String userName = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        if (!checkInput(userName, password)) {
            return;
        }
        // Real name and ID number are sent as empty strings because this form has no such fields.
        register(userName, password, "", "", false);
    }

    /**
     * Same rules as the domestic form without the name and ID checks: non-empty first, then 6 to
     * 18 characters after trimming. A 19-character password such as "abcdefghij123456789" fails
     * with the password-length message.
     */
    private boolean checkInput(String userName, String password) {
        if(TextUtils.isEmpty(userName)){
            ToastUtil.showToast(mContext,WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return false;
        }
        if(TextUtils.isEmpty(password)){
            ToastUtil.showToast(mContext,WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return false;
        }

        int userNameLength = userName.length();
        if (userNameLength < 6 || userNameLength > 18) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_user_name_length_error"));
            return false;
        }
        int passwordLength = password.length();
        if (passwordLength < 6 || passwordLength > 18) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_password_length_error"));
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        // A separate layout name, so the views looked up in initView must exist in that layout
        // rather than the domestic one.
        return ResIdUtil.getLayoutId(mContext, "ej_view_account_register_oversea");
    }


}
