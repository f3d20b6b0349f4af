/*
 * Phone registration form with phone, verify code, real name and ID number fields plus a clickable
 * user-agreement link. The get-code button requests an SMS code and, if the server accepts,
 * disables itself for a 60-second countdown. Submit checks that the four fields are non-empty,
 * asks BindVisitor for the bind state, and passes that flag to phoneRegister. On success it
 * reports loginSuccess to the SDK and closes the activity. The account-register link stacks the
 * account registration fragment on top.
 */
package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.BindVisitor;
import com.galrelor.common.CountDownTimer;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class EjPhoneRegisterFragment extends EjBaseFragment implements
		View.OnClickListener {

	private MultiDrawableEditText mPhoneEt;
	private MultiDrawableEditText mVerifyCodeEt;
	private Button mGetVerifyCodeBtn;
	private MultiDrawableEditText mRealNameEt;
	private MultiDrawableEditText mIdNumberEt;
	private TextView mAccountRegisterTv;
	private Button mSubmitBtn;

	private CountDownTimer mCountDownTimer;

	/**
	 * Countdown length in seconds, passed to CountDownTimer.
	 */
	public static final int SEND_VERIFY_CODE_TIME = 60;

	@Override
	protected int getLayoutId() {
		return ResIdUtil.getLayoutId(getContext(), "ej_view_phone_register");
	}

	@Override
	protected void initView(View container) {
		super.initView(container);
		mPhoneEt = ResUtil.getView(container, "ej_phone_register_phone_et");
		mVerifyCodeEt = ResUtil.getView(container, "ej_phone_register_verify_code_et");
		mGetVerifyCodeBtn = ResUtil.getView(container, "ej_phone_register_get_verify_code_btn");
		mRealNameEt = ResUtil.getView(container, "ej_phone_register_real_name_et");
		mIdNumberEt = ResUtil.getView(container, "ej_phone_register_id_number_et");
		mAccountRegisterTv = ResUtil.getView(container, "ej_phone_register_account_register_tv");
		mSubmitBtn = ResUtil.getView(container, "ej_phone_register_submit_btn");

		TextView agreementTv = ResUtil.getView(container, "ej_phone_register_user_agreement");
		// Makes part of the agreement text clickable in the link color; tapping it opens the
		// user-agreement page in the web dialog activity.
		SpannableStringUtil.setClickableSpan(
				agreementTv,
				getContext().getResources().getString(ResIdUtil.getStringId(getContext(), "ej_register_user_agreement")),
				getContext().getResources().getString(ResIdUtil.getStringId(getContext(), "ej_user_agreement_link")),
				ResUtil.getColor(getContext(), "ej_user_agreement_link"),
				view -> EjWebDialogActivity.startAction(getContext(), WebApi.getApiUserAgreement())
		);

		initEvent();
	}

	private void initEvent() {
		mGetVerifyCodeBtn.setOnClickListener(this);
		mAccountRegisterTv.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name on each click and compared with the clicked
		// view's id.
		if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_phone_register_get_verify_code_btn")) {
			sendVerifyCode();
		} else if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_phone_register_account_register_tv")) {
			addFragment(EjAccountRegisterFragment.newInstance());
		} else if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_phone_register_submit_btn")) {
			register();
		}
	}

	private void sendVerifyCode() {
		// Trimmed before the check, so a phone field of only spaces counts as empty and no request
		// is sent.
		String phone = mPhoneEt.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_phone_nonnull"));
			return;
		}

		CommonApiRequest.getDefault().getVerifyCode(getContext(), phone,
				new HttpRequestListener() {
					@Override
					public <T> void onResponse(RequestResult<T> result) {
						// The server message is shown whether or not the request succeeded. The
						// countdown starts only when isResult is true.
						ToastUtil.showToast(getContext(), result.getMsg());
						if (result.isResult()) {
							sendVerifyCodeSucceed();
						}
					}

					@Override
					public void onError(String errorMessage) {
						ToastUtil.showToast(getContext(), errorMessage);
					}
				});
	}

	/**
	 * The button stays disabled until the tick for 0 seconds. That tick first writes the countdown
	 * text, then re-enables the button and restores its label. The timer is created once and
	 * reused for every later send.
	 */
	private void sendVerifyCodeSucceed() {
		mGetVerifyCodeBtn.setEnabled(false);
		if (mCountDownTimer == null) {
			mCountDownTimer = new CountDownTimer(SEND_VERIFY_CODE_TIME, remainingSeconds -> {
				mGetVerifyCodeBtn.setText(WrapStringUtil.getString("ej_phone_register_get_verify_code_2", remainingSeconds));
				if (remainingSeconds == 0) {
					mGetVerifyCodeBtn.setEnabled(true);
					mGetVerifyCodeBtn.setText(WrapStringUtil.getString("ej_phone_register_get_verify_code", remainingSeconds));
				}
			});
		}
		mCountDownTimer.start();
	}

	public void register() {
		String phone = mPhoneEt.getText().toString().trim();
		String verifyCode = mVerifyCodeEt.getText().toString().trim();
		String realName = mRealNameEt.getText().toString().trim();
		String idNumber = mIdNumberEt.getText().toString().trim();

		if (!checkInput(phone, verifyCode, realName, idNumber)) {
			return;
		}

		// The register request is sent from inside the BindVisitor callback, using the isBind
		// value it delivers.
		BindVisitor.queryBind(getContext(), isBind ->
				CommonApiRequest.getDefault().phoneRegister(
						getContext(), phone, verifyCode, realName, idNumber, isBind,
						new HttpRequestListenerHelper() {

							@Override
							public <T> void onSuccess(RequestResult<T> result) {
								OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
								finishActivity();
							}

							@Override
							public void onError(String errorMessage) {
								ToastUtil.showToast(getContext(), errorMessage);
							}

							@Override
							public void onFailure(String failureMessage) {
								ToastUtil.showToast(getContext(), failureMessage);
							}
						}));
	}

	/**
	 * Checks the fields in order and stops at the first empty one, so only one toast shows. For
	 * example, a filled phone with an empty code shows the verify-code message and returns false.
	 */
	private boolean checkInput(String phone, String verifyCode, String realName, String idNumber) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_phone_nonnull"));
			return false;
		}

		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_verify_code_nonnull"));
			return false;
		}

		if (TextUtils.isEmpty(realName)) {
			ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_real_name_nonnull"));
			return false;
		}

		if (TextUtils.isEmpty(idNumber)) {
			ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_id_number_nonnull"));
			return false;
		}

		return true;
	}

	public static Fragment newInstance() {
		return new EjPhoneRegisterFragment();
	}
}
