/*
 * Builds the domestic account registration form: it finds the account, password, real-name and
 * ID-number fields, the submit button and a phone-register link in an inflated layout, then wires
 * their clicks. A submit click trims the four fields and validates them in checkInput. It then
 * asks BindVisitor whether a phone is bound and hands everything to the inherited register call,
 * whose outcome reaches the Callback given to the constructor. The phone-register link instead
 * calls Callback.onToPhoneRegister. initView must run before initEvent, since the listeners are
 * set on views looked up there.
 */
package com.galrelor.core.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.BindVisitor;
import com.galrelor.http.WebApi;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class AccountRegister extends BaseAccountRegister<AccountRegister.Callback> {

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private MultiDrawableEditText mRealNameEt;
    private MultiDrawableEditText mIdNumberEt;
    private Button mRegisterBtn;
    /**
     * Kept here as well as in the base class because the base field is private and this class
     * needs onToPhoneRegister, which only the narrower Callback type has.
     */
    private Callback mCallback;
    private TextView mPhoneRegisterTv;

    public AccountRegister(Context context, Callback callback) {
        super(context, callback);
        mCallback = callback;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAccountEt = ResUtil.getView(view, "ej_account_register_account_et");
        mPasswordEt = ResUtil.getView(view, "ej_account_register_password_et");
        mRealNameEt = ResUtil.getView(view, "ej_account_register_real_name_et");
        mIdNumberEt = ResUtil.getView(view, "ej_account_register_id_number_et");
        mRegisterBtn = ResUtil.getView(view, "ej_account_register_submit_btn");
        mPhoneRegisterTv = ResUtil.getView(view, "ej_account_register_phone_register_tv");
        TextView userAgreementTv = ResUtil.getView(view, "ej_account_register_user_agreement");
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
        mRealNameEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mIdNumberEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);

        // Tapping the span opens the user-agreement URL from WebApi in EjWebDialogActivity.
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
        mPhoneRegisterTv.setOnClickListener(view -> {
            mCallback.onToPhoneRegister();
        });
    }

    private void register() {
        String userName = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        String realName = mRealNameEt.getText().toString().trim();
        String idNumber = mIdNumberEt.getText().toString().trim();
        // Stops at the first failed check; checkInput has already shown its toast, so nothing more
        // is needed here.
        if (!checkInput(userName, password, realName, idNumber)) {
            return;
        }
        // The registration request is sent only from this callback, with whatever phone-bound flag
        // BindVisitor reports, so nothing is sent unless the callback is called.
        BindVisitor.queryBind(mContext, phoneBound ->
                register(userName, password, realName, idNumber, phoneBound)
        );

    }

    /**
     * Checks run in a fixed order and only the first problem is toasted: empty account, empty
     * password, account length, password length, empty real name, empty ID number. Lengths are of
     * the trimmed text and must be 6 to 18 inclusive. For example, an account "  abc12  " trims to
     * 5 characters and fails with the name-length message, while "abc123" passes.
     */
    private boolean checkInput(String userName, String password, String realName, String idNumber) {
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

        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_real_name_nonnull"));
            return false;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_id_number_nonnull"));
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_account_register");
    }


    /**
     * Adds phone-register navigation to the base success and failure callbacks; the registration
     * fragment uses it to open the phone registration page.
     */
    public interface Callback extends BaseAccountRegister.Callback {
        void onToPhoneRegister();
    }
}
