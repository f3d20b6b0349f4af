/*
 * Builds and sends the SDK's signed HTTP calls for init, accounts, login, payment, role and
 * real-name reporting, handing each finished parameter map to the concrete request method together
 * with a caller listener. Most calls start from the same base map of app id, agent, device fields,
 * a millisecond request id, session id and token, and then add their own fields. That map is
 * signed with the app key before it is sent. Calls routed through requestWithLoading first post
 * the shared progress dialog to the UI thread. They then wrap the listener in
 * ProgressHttpListener, which hides the dialog before forwarding the result or the error.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.Handler.Run;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.SignUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求
 */
public abstract class AbsHttpApiRequest implements ApiRequest, UltimatelyApiRequest {

	/**
	 * Value sent as the device field in every base map built here.
	 */
	private static final String DEVICE = "1";
	/**
	 * Used twice: as paytarget by commonPay, and as the platform field in getPayConfig.
	 */
	private static final String PAY_TARGET_GAME = "5";
	/**
	 * Used only by platformPay, which pairs it with the paychar text "platform".
	 */
	private static final String PAY_TARGET_PLATFORM = "2";
	private static final String SMS_TYPE_PHONE_REGISTER = "1";

	/**
	 * A single dialog is shared by every loading call on this instance. If two such calls overlap,
	 * the first one to finish hides it for both.
	 */
	private CommonProgressDialog mProgressDialog;

	/**
	 * Fields declared in an interface are implicitly public static final, so these are constant
	 * strings.
	 */
	interface VerModule {
		String GOOGLE = "googlepay";
		String YSDK = "ysdk";
		String SAMSUNG = "samsung";
	}

	/**
	 * 加载对话框样式
	 */
	@Override
	public void requestWithLoading(final Context context, String url, Map<String, String> params,
			final HttpRequestListener listener) {
		// start only posts work to the UI thread and returns at once. The request below is
		// therefore sent without waiting for the dialog to appear.
		start(context);
		// The wrapper hides the dialog on both success and error before delegating, so the dialog
		// does not stay on screen after a completed call.
		HttpRequestListener progressListener = new ProgressHttpListener(listener);
		request(context, url, params, progressListener);
	}

	@Override
	public void commonRequest(Context context, String path, Map<String, String> params, String verModule, boolean showLoadingDialog,
			HttpRequestListener listener) {
		// A null map is replaced with an empty one. A non-null map belongs to the caller and is
		// changed in place by the puts below.
		if (params == null) {
			params = new HashMap<>();
		}
		// These puts overwrite any appid, ver or vermodule keys the caller already set. Signing
		// therefore always covers the configured values.
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("vermodule", verModule);

		// The flag only chooses whether the dialog is shown. The signed parameters are the same
		// either way.
		if (showLoadingDialog) {
			requestWithLoading(context, path, SignUtil.sign(params, AppConfig.getAppKey()), listener);
		} else {
			request(context, path, SignUtil.sign(params, AppConfig.getAppKey()), listener);
		}
	}

	@Override
	public void initConfig(Context context, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("imei", DeviceInfo.getInstance().getImei());
		params.put("screen", DeviceInfo.getInstance().getDeviceScreen());
		params.put("serial", DeviceInfo.getInstance().getSerialId());
		params.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());
		// Request ids are the current time in milliseconds, so two calls made in the same
		// millisecond carry the same id.
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sysversion", DeviceInfo.getInstance().getSystemVer());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("model", DeviceInfo.getInstance().getModel());
		params.put("imsi", DeviceInfo.getInstance().getImsi());
		params.put("mac", DeviceInfo.getInstance().getMac());
		params.put("idfa", "");
		params.put("idfv", "");
		params.put("iscrack", "1");
		params.put("ua", "");

		// Builds the same device-detail map as fusionInit; the two differ only in the endpoint
		// they call.
		requestWithLoading(context, WebApi.getApiInit(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void fusionInit(Context context, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("imei", DeviceInfo.getInstance().getImei());
		params.put("screen", DeviceInfo.getInstance().getDeviceScreen());
		params.put("serial", DeviceInfo.getInstance().getSerialId());
		params.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sysversion", DeviceInfo.getInstance().getSystemVer());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("model", DeviceInfo.getInstance().getModel());
		params.put("imsi", DeviceInfo.getInstance().getImsi());
		params.put("mac", DeviceInfo.getInstance().getMac());
		params.put("idfa", "");
		params.put("idfv", "");
		params.put("iscrack", "1");
		params.put("ua", "");

		requestWithLoading(context, WebApi.getApiFusionInit(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void checkUpdate(Context context, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());

		// Sent without the loading dialog, so an update check does not block the screen.
		request(context, WebApi.getApiUpdate(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());
		params.put("mobile", phone);
		// Every code requested here uses the phone-register SMS type.
		params.put("type", SMS_TYPE_PHONE_REGISTER);

		requestWithLoading(context, WebApi.getApiSms(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	/**
	 * 注册
	 *
	 * @param uname        用户名
	 * @param password     密码
	 * @param verifyCode 验证码
	 * @param realName 真实姓名
	 * @param idCard     身份证
	 */
	private void register(Context context, String uname, String password, String verifyCode, String visitor,
			String realName, String idCard, boolean isBindUid, HttpRequestListener listener) {
		// Shared by accountRegister, phoneRegister and getVisitorAccount. Each of them passes an
		// empty string for the fields that do not apply, so the server always receives the full
		// key set.
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());
		params.put("uname", uname);
		params.put("password", password);
		params.put("verifycode", verifyCode);
		params.put("visitor", visitor);
		params.put("truename", realName);
		params.put("idcard", idCard);
		// The current uid is added only when binding is asked for. Otherwise the uid key is absent
		// from the map, rather than sent empty.
		if (isBindUid) {
			params.put("uid", AppConfig.getUid());
		}
		requestWithLoading(context, WebApi.getApiRegister(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void hasVisitor(Context context, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());

		// Unlike the other calls, this endpoint is a literal path and is not looked up through
		// WebApi.
		requestWithLoading(context, "Api/common/HasVisitor", SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void accountRegister(Context context, String uname, String password, String realName, String idCard,
			boolean isBindUid, HttpRequestListener listener) {
		// An account registration sends the password, with an empty verification code and an empty
		// visitor flag.
		register(context, uname, password, "", "", realName, idCard, isBindUid, listener);
	}

	@Override
	public void phoneRegister(Context context, String uname, String verifyCode, String realName, String idCard,
			boolean isBindUid, HttpRequestListener listener) {
		// A phone registration sends the verification code in place of a password.
		register(context, uname, "", verifyCode, "", realName, idCard, isBindUid, listener);
	}

	@Override
	public void getVisitorAccount(Context context, HttpRequestListener listener) {
		// The only caller that sets visitor to "1". It leaves every identity field empty and never
		// binds the uid.
		register(context, "", "", "", "1", "", "", false, listener);
	}

	@Override
	public void accountLogin(Context context, String uname, String password, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());
		params.put("uname", uname);
		params.put("password", password);
		requestWithLoading(context, WebApi.getApiLogin(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void phoneLogin(Context context, String phone, String password, HttpRequestListener listener) {
		// Phone login reuses account login, so the phone number is sent as uname to the same login
		// endpoint.
		accountLogin(context, phone, password, listener);
	}

	@Override
	public void thirdLogin(Context context, String platform, String uid, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());
		params.put("userid", uid);

		requestWithLoading(context, WebApi.getApiThirdLogin(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void fusionLoginVerify(Context context, String verInfo, HttpRequestListener listener) {
		// Wraps the JSON object text in a one-element array. For example, {"a":1} becomes
		// [{"a":1}]. If the text does not parse, the error is logged and the original string is
		// sent unchanged.
		JSONArray array = new JSONArray();
		try {
			array.put(new JSONObject(verInfo));
			verInfo = array.toString();
		} catch (JSONException e) {
			Logger.e(e);
		}

		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());
		params.put("verinfo", verInfo);

		requestWithLoading(context, WebApi.getApiFusionLogin(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void getPayConfig(Context context, String productId, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("device", DEVICE);
		params.put("udid", DeviceInfo.getInstance().getUuid());
		params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		params.put("requestid", System.currentTimeMillis() + "");
		// The pay-target constant is reused here as the platform field.
		params.put("platform", PAY_TARGET_GAME);
		params.put("sessid", AppConfig.getSessionId());
		params.put("token", AppConfig.getToken());
		params.put("productId", productId);

		requestWithLoading(context, WebApi.getApiGetPayConfig(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
	}

	@Override
	public void pay(Context context, SdkPayParams params, String payChar, String payTarget, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("appid", AppConfig.getAppId());
		request.put("ver", AppConfig.getAgent());
		request.put("device", DEVICE);
		request.put("udid", DeviceInfo.getInstance().getUuid());
		request.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		request.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		request.put("requestid", "" + System.currentTimeMillis());
		request.put("sessid", AppConfig.getSessionId());
		request.put("token", AppConfig.getToken());
		request.put("uid", AppConfig.getUid());
		// Each value is read straight from the caller's SdkPayParams. A null params object fails
		// here, before any dialog is shown.
		request.put("amount", params.getAmount());
		request.put("paytarget", payTarget);
		request.put("paychar", payChar);
		// The pwd field is always sent empty.
		request.put("pwd", "");
		request.put("billno", params.getCpOrderId());
		request.put("extrainfo", params.getExtraInfo());
		request.put("subject", params.getProductDesc());
		request.put("serverid", params.getServerId());
		request.put("istest", params.getTest());
		request.put("rolename", params.getRoleName());
		request.put("rolelevel", params.getRoleLevel());
		request.put("roleid", params.getRoleId());

		requestWithLoading(context, WebApi.getApiPay(), SignUtil.sign(request, AppConfig.getAppKey()), listener);
	}

	@Override
	public void commonPay(Context context, SdkPayParams params, String payChar, HttpRequestListener listener) {
		pay(context, params, payChar, PAY_TARGET_GAME, listener);
	}

	@Override
	public void platformPay(Context context, SdkPayParams params, HttpRequestListener listener) {
		pay(context, params, "platform", PAY_TARGET_PLATFORM, listener);
	}

	@Override
	public void smsPay(Context context, SdkPayParams params, HttpRequestListener listener) {
		// No request is made. The listener gets an error at once, and with a null listener the
		// call does nothing.
		if (listener != null) {
			listener.onError(WrapStringUtil.getString("ej_msg_not_support_sms_pay"));
		}
	}

	@Override
	public void fusionPlaceOrder(Context context, SdkPayParams params, String verInfo, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("appid", AppConfig.getAppId());
		request.put("ver", AppConfig.getAgent());
		request.put("device", DEVICE);
		request.put("udid", DeviceInfo.getInstance().getUuid());
		request.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		request.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		request.put("requestid", "" + System.currentTimeMillis());
		request.put("sessid", AppConfig.getSessionId());
		request.put("token", AppConfig.getToken());
		// A null verInfo is sent as an empty string, so the key is always present.
		request.put("verinfo", verInfo == null ? "" : verInfo);
		request.put("billno", params.getCpOrderId());
		request.put("productName", params.getProductName());
		request.put("productDesc", params.getProductDesc());
		request.put("amount", params.getAmount());
		request.put("extrainfo", params.getExtraInfo());
		request.put("serverid", params.getServerId());
		request.put("istest", params.getTest());
		request.put("rolename", params.getRoleName());
		request.put("rolelevel", params.getRoleLevel());
		request.put("roleid", params.getRoleId());
		request.put("productId", params.getProductId());

		requestWithLoading(context, WebApi.getApiFusionPay(), SignUtil.sign(request, AppConfig.getAppKey()), listener);
	}

	@Override
	public void payCallback(Context context, Map<String, String> params, String verModule, HttpRequestListener listener) {
		// The caller's map is changed in place, and it is sent as given, without a SignUtil.sign
		// step here.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("appid", AppConfig.getAppId());
		params.put("ver", AppConfig.getAgent());
		params.put("vermodule", verModule);
		requestWithLoading(context, WebApi.getApiSdkPayCallback(), params, listener);
	}

	@Override
	public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("appid", AppConfig.getAppId());
		request.put("ver", AppConfig.getAgent());
		request.put("device", DEVICE);
		request.put("udid", DeviceInfo.getInstance().getUuid());
		// The RoleInfo fields are read directly, so roleInfo must be non-null. The role report
		// goes out without the loading dialog.
		request.put("serverid", roleInfo.zoneId);
		request.put("servername", roleInfo.zoneName);
		request.put("roleid", roleInfo.roleId);
		request.put("rolename", roleInfo.roleName);
		request.put("rolelevel", roleInfo.roleLevel);
		request.put("sessid", AppConfig.getSessionId());
		request.put("uid", AppConfig.getUid());
		request.put("idfa", "");

		request(context, WebApi.getApiRoleInfo(), SignUtil.sign(request, AppConfig.getAppKey()), listener);
	}

	@Override
	public void logout(Context context, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("appid", AppConfig.getAppId());
		request.put("ver", AppConfig.getAgent());
		request.put("device", DEVICE);
		request.put("udid", DeviceInfo.getInstance().getUuid());
		request.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		request.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		request.put("requestid", System.currentTimeMillis() + "");
		request.put("sessid", AppConfig.getSessionId());
		request.put("token", AppConfig.getToken());

		requestWithLoading(context, WebApi.getApiLogout(), SignUtil.sign(request, AppConfig.getAppKey()), listener);
	}

	@Override
	public void getAuthCode(Context context, SdkPayParams params, boolean sandBoxMode, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		// This map uses capitalised keys and carries none of the base fields. It is also sent
		// unsigned.
		request.put("FacTradeSeq", params.getCpOrderId());
		request.put("TradeType", "1");
		request.put("ServerId", params.getServerId());
		request.put("CustomerId", params.getUid());
		// String concatenation turns the boolean into the text "true" or "false".
		request.put("SandBoxMode", sandBoxMode + "");
		request.put("ProductName", params.getProductName());
		request.put("Amount", params.getAmount());

		requestWithLoading(context, WebApi.getApiAuthCode(), request, listener);
	}

	@Override
	public void uploadFile(Context context, File file, HttpRequestListener listener) {
		// Mirrors requestWithLoading for uploads: it shows the dialog, then passes the current
		// session id and a wrapping listener to the upload overload.
		start(context);
		uploadFile(context, AppConfig.getSessionId(), file, new ProgressHttpListener(listener));
	}

	@Override
	public void currencyConvert(Context context, String from, String to, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("from", from);
		request.put("to", to);

		// Only the two currency codes are sent, with no base fields and no signing.
		requestWithLoading(context, WebApi.getApiCurrencyConvert(), request, listener);
	}

	/**
	 * An inner class, so end() reaches the enclosing instance's shared dialog.
	 */
	private class ProgressHttpListener implements HttpRequestListener {

		private HttpRequestListener mListener;

		ProgressHttpListener(HttpRequestListener listener) {
			mListener = listener;
		}

		@Override
		public <T> void onResponse(RequestResult<T> response) {
			// The dialog is hidden before the delegate runs. A delegate that opens a new loading
			// call therefore shows a fresh dialog afterwards, not one that is about to be
			// dismissed.
			end();

			// A null delegate is allowed; the wrapper then only hides the dialog.
			if (mListener != null) {
				mListener.onResponse(response);
			}
		}

		@Override
		public void onError(String result) {
			end();

			if (mListener != null) {
				mListener.onError(result);
			}
		}
	}

	@Override
	public void getOrderStatus(Context context, String billNo, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("appid", AppConfig.getAppId());
		request.put("ver", AppConfig.getAgent());
		request.put("device", DEVICE);
		request.put("udid", DeviceInfo.getInstance().getUuid());
		request.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		request.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		request.put("requestid", "" + System.currentTimeMillis());
		request.put("sessid", AppConfig.getSessionId());
		request.put("token", AppConfig.getToken());
		// Only the bill number identifies the order. Everything else is the base map.
		request.put("billno", billNo);
		requestWithLoading(context, WebApi.getApiOrderStatus(), SignUtil.sign(request, AppConfig.getAppKey()), listener);
	}

	@Override
	public void uploadLoginTime(Context context, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("appid", AppConfig.getAppId());
		request.put("ver", AppConfig.getAgent());
		request.put("device", DEVICE);
		request.put("udid", DeviceInfo.getInstance().getUuid());
		request.put("sdkversion", AppConfig.Constance.SDK_VERSION);
		request.put("pkversion", DeviceInfo.getInstance().getAppVersion());
		request.put("requestid", System.currentTimeMillis() + "");
		request.put("sessid", AppConfig.getSessionId());
		request.put("token", AppConfig.getToken());
		request.put("uid", AppConfig.getUid());

		// A background report with no dialog; the uid is added to the base map.
		request(context, WebApi.getApiLoginTime(), SignUtil.sign(request, AppConfig.getAppKey()), listener);
	}

	@Override
	public void certification(Context context, String realName, String idCard, boolean check, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("sessid", AppConfig.getSessionId());
		request.put("realname", realName);
		request.put("idcard", idCard);
		// Booleans are sent as the text "true" or "false". Both this call and submitRealNameInfo
		// post to the certification endpoint, with different field sets.
		request.put("check", check + "");

		requestWithLoading(context, WebApi.getApiCertification(), request, listener);
	}

	@Override
	public void submitRealNameInfo(Context context, boolean isAdult, HttpRequestListener listener) {
		Map<String, String> request = new HashMap<>();
		request.put("sessid", AppConfig.getSessionId());
		request.put("is_adult", String.valueOf(isAdult));

		requestWithLoading(context, WebApi.getApiCertification(), request, listener);
	}

	@Override
	public void getRealNameInfo(Context context, HttpRequestListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("appid", AppConfig.getAppId());
		params.put("uid", AppConfig.getUid());
		// The timestamp is in whole seconds, for example 1234567 ms becomes "1234". This call is
		// signed with signV2, not sign.
		params.put("ts", System.currentTimeMillis() / 1000 + "");

		request(context, WebApi.getApiGetRealNameInfo(), SignUtil.signV2(params, AppConfig.getAppKey()), listener);
	}

	protected void start(Context context) {
		// Work is posted to the UI thread because dialogs must be created and shown there. Callers
		// can therefore invoke start from any thread.
		Run.onUiAsync(() -> {
			try {
				// The dialog is built once with the first context passed in. Later calls reuse it,
				// even when they come from a different context.
				if (mProgressDialog == null) {
					mProgressDialog = new CommonProgressDialog.Builder(context)
							.setCanceledOnTouchOutside(false)
							.create();
				}
				mProgressDialog.show();
			} catch (Exception e) {
				// A failure to build or show the dialog is only logged. The request still goes
				// ahead without a visible loader.
				Logger.e(e);
			}
		});
	}

	private void end() {
		Run.onUiAsync(() -> {
			// Dismisses only a dialog that is showing, so calling end twice or before start is
			// harmless.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		});
	}
}
