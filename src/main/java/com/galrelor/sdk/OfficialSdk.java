/*
 * Implements the official platform as a lazily built singleton. Init sets up accounts, asks the
 * server for config (success triggers an update check before the game's callback) and registers
 * itself with PlatformManager. Login tries the auto-login handler first and falls back to the
 * login activity. Results go through the callbacks object inherited from PlatformSdk, and each
 * entry point re-registers its callback there before starting. Pay keeps the game's order id so
 * queryOrderStatus can later ask the server and report the outcome through those same callbacks.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.common.App;
import com.galrelor.core.AppUpdateManager;
import com.galrelor.core.Certification;
import com.galrelor.core.PayRequester;
import com.galrelor.core.PhotoUploader;
import com.galrelor.core.login.AutoLoginHandler;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.OrderStatus;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.PlatformSdk;
import com.galrelor.widget.WebDrawerDialogManager;

public class OfficialSdk extends PlatformSdk {

	/**
	 * Game order id of the latest pay call, overwritten on each one; null until the first pay, and
	 * read by queryOrderStatus.
	 */
	private String mCpBillNo;

	/**
	 * Optional extras supplied by the three-argument init or by setExtraView; null unless one of
	 * those was called.
	 */
	private ExtraView mExtraView;

	public ExtraView getExtraView() {
		return mExtraView;
	}

	@Override
	public String getPlatformName() {
		return "official";
	}

	/**
	 * Chained holder for an alternative login fragment; newBuild and the setter return the
	 * instance, so both can be chained.
	 */
	public static class ExtraView {

		private EjBaseFragment mOtherLoginFragment;

		public static ExtraView newBuild() {
			return new ExtraView();
		}

		public EjBaseFragment getOtherLoginFragment() {
			return mOtherLoginFragment;
		}

		public ExtraView setOtherLoginFragment(EjBaseFragment otherLoginFragment) {
			mOtherLoginFragment = otherLoginFragment;
			return this;
		}
	}

	@Override
	public void init(Context context, SdkInitCallback callback) {
		// Accounts are set up before the config request; registration with PlatformManager happens
		// whatever the config request reports.
		AccountManager.getDefault().init(context);
		initConfig(context, callback);
		PlatformManager.getInstance().addPlatform(this);
	}

	public void init(Context context, ExtraView extraView, SdkInitCallback callback) {
		// Stored before init runs, so the extras are already set while init runs.
		mExtraView = extraView;
		init(context, callback);
	}

	@Override
	public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {

		// The callback is registered before the share activity starts, so the activity's result
		// can reach it.
		getSdkCallbacks().setShareCallback(callback);

		EjShareActivity.startAction(context, shareInfo);
	}

	@Override
	public void login(Context context, SdkLoginCallback callback) {

		super.login(context, callback);

		SdkLoginSucceedCallback sdkLoginCallback = new SdkLoginSucceedCallback(callback) {
			@Override
			public void onSuccess(Object data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
			}
		};

		mSdkCallbacks.setLoginCallback(sdkLoginCallback);

		// A false return from the auto-login handler means it did not take the login, so the
		// manual flow starts with the same wrapper.
		if (!AutoLoginHandler.getInstance().login(context, sdkLoginCallback)) {
			manuallyLogin(context, sdkLoginCallback);
		}
	}

	/**
	 * On success this marks the official platform as the login platform. An open login activity is
	 * switched in place; otherwise the activity is started with tClass, which may be null.
	 */
	public void manuallyLogin(Context context, Class<? extends EjBaseFragment> tClass, SdkLoginCallback callback) {

		//手动登录官方平台
		getSdkCallbacks().setLoginCallback(new SdkLoginSucceedCallback(callback) {
			@Override
			public void onSuccess(Object data) {
				PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance());
				if (callback != null) {
					callback.onSuccess(data);
				}
			}
		});

		if (context instanceof EjLoginActivity) {
			((EjLoginActivity) context).entrySelfLogin();
		} else {
			EjLoginActivity.startAction(context, tClass);
		}
	}

	@Override
	protected void autoLogin(Context context, SdkLoginCallback callback) {
		//自动登录
		getSdkCallbacks().setLoginCallback(callback);

		Account account = AccountManager.getDefault().getLastLoginAccount();
		if (account != null) {
			CommonApiRequest.getDefault().accountLogin(context, account.getUserName(), account.getPassword(), new HttpRequestListenerHelper() {
				@Override
				public void onFailure(String msg) {
					mSdkCallbacks.loginFailure(msg);
				}

				@Override
				public void onError(String msg) {
					mSdkCallbacks.loginFailure(msg);
				}

				@Override
				public <T> void onSuccess(RequestResult<T> result) {
					mSdkCallbacks.loginSuccess(result);
				}
			});
		} else {
			mSdkCallbacks.loginFailure("account == null");
		}
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);

		// The server logout passes a null listener, so its result is ignored.
		CommonApiRequest.getDefault().logout(activity, null);
	}

	@Override
	public void pay(Context context, SdkPayParams params, SdkPayCallback callback) {
		super.pay(context, params, callback);

		// Saved after the parent's pay, so a later queryOrderStatus asks about this order.
		mCpBillNo = params.getCpOrderId();

		PayRequester.getInstance().startPay(context, params);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);

		// Every activity result is also passed to the photo uploader, which refreshes the web
		// drawer when it finishes.
		PhotoUploader.upload(activity, requestCode, data, WebDrawerDialogManager::refresh);
	}

	/**
	 * Empty overrides: nothing runs for pause or resume here, not even the parent's handling.
	 */
	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	private OfficialSdk() {
	}

	public static OfficialSdk getInstance() {
		return Holder.INSTANCE;
	}

	private void initConfig(Context context, SdkInitCallback callback) {

		CommonApiRequest.getDefault().initConfig(context, new HttpRequestListenerHelper() {

			@Override
			public <T> void onSuccess(RequestResult<T> result) {
				// The update check runs before the game's callback; failure and error both become
				// onFailure with the server message.
				AppUpdateManager.getInstance().checkUpdate(context);
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onFailure(String msg) {
				if (callback != null) {
					callback.onFailure(msg);
				}
			}

			@Override
			public void onError(String msg) {
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	@Override
	public boolean isShowFloatWindow() {
		return true;
	}

	@Override
	public boolean isSupportAutoLogin() {
		return true;
	}

	@Override
	public boolean isSupportSwitchAccount() {
		return true;
	}

	@Override
	public void certification(Context context, boolean mustCertify, CertificationCallback callback) {
		Certification.start(context, mustCertify, callback);
	}

	@Override
	public void exit(Context context, SdkExitCallback callback) {
		// Always answers false, so FusionSdk falls back to its default exit dialog.
		if (callback != null) {
			callback.onSuccess(false);
		}
	}

	@Override
	public void manuallyLogin(Context context, SdkLoginCallback callback) {
		// Passes a null fragment class, so the login activity starts without a chosen fragment.
		manuallyLogin(context, null, callback);
	}

	@Override
	public int getPlatformType() {
		return 1;
	}

	public void queryOrderStatus() {

		// Uses the application context and the last saved order id. A platform status equal to "0"
		// reports paySuccess, any other value reports payFailure with the server message, and
		// errors and failures also report payFailure.
		CommonApiRequest.getDefault().getOrderStatus(App.getContext(), mCpBillNo, new HttpRequestListenerHelper() {
			@Override
			public <T> void onSuccess(RequestResult<T> result) {

				OrderStatus orderStatus = (OrderStatus) result.getData();
				if (orderStatus.getPlatformStatus().equals("0")) {
					getSdkCallbacks().paySuccess();
				} else {
					getSdkCallbacks().payFailure(result.getMsg());
				}
			}

			@Override
			public void onError(String msg) {
				getSdkCallbacks().payFailure(msg);
			}

			@Override
			public void onFailure(String msg) {
				getSdkCallbacks().payFailure(msg);
			}
		});
	}

	@Override
	public void uploadRoleInfo(Context context, RoleInfo info) {
		// Only logs the info; the server upload is done by FusionSdk.
		Logger.d(info.toString());
	}

	public void setExtraView(ExtraView extraView) {
		mExtraView = extraView;
	}

	private static class Holder {

		private static final OfficialSdk INSTANCE = new OfficialSdk();
	}
}
