/*
 * Process-wide static store for SDK configuration and session state. Values arrive in stages:
 * sdkInitParams stores the app's own settings, initConfig stores the server's init reply,
 * loginConfig stores the user's login, and payConfig stores the pay URL. Getters return whatever
 * the last stage stored, or null or defaults before that stage runs. Manifest metadata and the
 * channel BuildConfig class are read on demand for the debug flag, sub-application names, the
 * channel SDK class and the overseas marker. logout and loginConfig switch the login and switching
 * flags in turn.
 */
package com.galrelor.config;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.WrapClazzUtil;
import com.galrelor.utils.MetaUtil;
import com.galrelor.utils.SdkParamUtil;

public class AppConfig {

  public interface Constance {
    String REF_APPLICATION_METADATA_NAME = "29sdk_application";
    String CHANNEL_SDK_METADATA_NAME = "29sdk_channel_sdk";
    String CLASSNAME_CHANNEL_BUILD_CONFIG = "com.galrelor.channel.BuildConfig";
    String ASSET_CHANNEL_FILE_NAME = "ejyx.properties";
    String LOG_TAG = "EJSDK";
    String PLAY_TIMER_FILENAME = "play_timer";
    String SDK_VERSION = "2.2";
    String DEFAULT_VERSION = "1.1";
    String DEFAULT_AGENT = "csaz";

    //游戏时长上传时间
    int PLAY_TIMER_UPLOAD_INTERVAL = 600;

    // The server's code for a register SMS asked for a phone number that is already registered.
    int CODE_PHONE_REGISTERED = 205;

    /**
     * getRequestPermissions picks this list or the overseas one from isOverseas.
     */
    String[] REQUEST_PERMISSIONS_INLAND = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    String[] REQUEST_PERMISSIONS_OVERSEAS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    long CALL_TIMEOUT = 10000L;
  }

  public static class Channel{
    public static String accountId;
  }

  /**
   * These stay empty strings rather than null until initConfig replaces them with the server's
   * values.
   */
  private static String sessionId = "";
  private static String token = "";


  private static boolean initSuccess;
  private static String customerServicePhone;
  private static String customerServiceQq;
  private static String drawerForgetPwUrl;
  private static String floatUrl;
  private static String userInfoUrl;
  private static boolean isOverseas;
  /**
   * These float-window flags default to true until initConfig or setShowFloatLogoNew overwrites
   * them.
   */
  private static boolean showFloatCsNew = true;
  private static boolean showFloatGiftBagNew = true;
  private static boolean showFloatLogoNew = true;
  private static String platformPayUrl;

  /**
   * Public and mutable, so any caller can set or clear it directly.
   */
  public static boolean paying;

  /**
   * Defaults to true, so auto-login stays allowed until initConfig says otherwise.
   */
  private static boolean allowAutoLogin = true;
  private static boolean showFloatWindow;

  private static String uid;
  private static String userName;
  private static String appKey;
  private static String appId;
  private static String agent;
  private static boolean loginSuccess;
  private static boolean switching; // 切换账号中
  private static boolean switchAccountAutoLogin;

  /**
   * Stores the caller's init parameters. If reading the agent throws, the error is only logged and
   * agent keeps its earlier value, which is null on the first call.
   */
  public static void sdkInitParams(Context context, InitParams params){
    appId = params.appId;
    appKey = params.appKey;
    switchAccountAutoLogin = params.isSwitchAccountAutoLogin;
    setOverseas(params.isOverseas);
    try {
      agent = SdkParamUtil.getAgent(context);
    } catch (Exception e) {
      Logger.e(e);
    }
  }

  /**
   * Short form: the InitParams fields other than appId and appKey keep their default values.
   */
  public static void sdkInitParams(Context context, String appId, String appKey){
    final InitParams params = new InitParams();
    params.appId = appId;
    params.appKey = appKey;
    sdkInitParams(context, params);
  }

  /**
   * The float flags become true only for the exact string "1". Auto-login is allowed only when
   * getIsNotAutoLogin() returns 0, so a reply of 1 turns it off. showFloatLogoNew is not touched
   * here.
   */
  public static void initConfig(InitInfo initInfo){
    customerServiceQq = initInfo.getQq();
    customerServicePhone = initInfo.getPhone();
    token = initInfo.getToken();
    sessionId = initInfo.getSession();
    drawerForgetPwUrl = initInfo.getDrawerForgetPwdUrl();
    showFloatWindow = initInfo.isShowFloatWindow();
    showFloatCsNew = "1".equals(initInfo.getFloatGsNew());
    showFloatGiftBagNew = "1".equals(initInfo.getFloatGiftBagNew());
    allowAutoLogin = initInfo.getIsNotAutoLogin() == 0;
    initSuccess = true;
  }

  /**
   * A null reply is ignored and changes no state. A valid one marks login as done and ends any
   * account switch that logout began.
   */
  public static void loginConfig(LoginInfo loginInfo){
    if (loginInfo == null) {
      return;
    }
    uid = loginInfo.getUid();
    userName = loginInfo.getUserName();
    floatUrl = loginInfo.getFloatUrl();
    userInfoUrl = loginInfo.getUserInfoUrl();
    Channel.accountId = loginInfo.getAccountId();
    loginSuccess = true;
    switching = false;
  }

  public static void payConfig(PayConfig payConfig) {
    platformPayUrl = payConfig.getPlatformPayUrl();
  }

  /**
   * switching stays true from here until the next loginConfig.
   */
  public static void logout(){
    loginSuccess = false;
    switching = true;
  }

  public static void initSuccess(boolean success) {
    initSuccess = success;
  }

  public static void setUid(String uid) {
    AppConfig.uid = uid;
  }

  public static void setShowFloatLogoNew(boolean showFloatLogoNew) {
    AppConfig.showFloatLogoNew = showFloatLogoNew;
  }

  /**
   * Case-insensitive: "TRUE" and "true" both enable debug mode, and a missing or empty value means
   * false.
   */
  public static boolean isDebug(){
    String debug = MetaUtil.getApplicationValue(App.getContext(), "29sdk_debug_mode");
    return !TextUtils.isEmpty(debug) && "true".equals(debug.toLowerCase());
  }

  /**
   * "a.A,b.B" gives two names and "a.A" gives one. A missing or empty value still gives a
   * one-element array holding that value. String.split drops trailing empty parts, so "a.A," gives
   * just "a.A".
   */
  public static String[] getRefApplicationsClassName(Context context){
    String classNames = MetaUtil.getApplicationValue(context, Constance.REF_APPLICATION_METADATA_NAME);
    return !TextUtils.isEmpty(classNames) && classNames.contains(",") ? classNames.split(",") : new String[]{classNames};
  }

  /**
   * A Boolean OVERSEAS_SDK field in the channel BuildConfig overrides the parameter. Any other
   * result, such as a missing field or class, falls back to the value passed in.
   */
  private static void setOverseas(boolean isOverseas) {
    final Object mark = WrapClazzUtil.getStaticFieldObject(Constance.CLASSNAME_CHANNEL_BUILD_CONFIG, "OVERSEAS_SDK");
    if (mark instanceof Boolean) {
      AppConfig.isOverseas = (boolean) mark;
    } else {
      AppConfig.isOverseas = isOverseas;
    }
  }

  public static String getAgent() {
    return agent;
  }

  public static String getAppId() {
    return appId;
  }

  public static String getAppKey() {
    return appKey;
  }

  public static String getChannelSdkClassName(){
    return MetaUtil.getApplicationValue(App.getContext(), Constance.CHANNEL_SDK_METADATA_NAME);
  }

  public static String getCustomerServicePhone() {
    return customerServicePhone;
  }

  public static String getCustomerServiceQq() {
    return customerServiceQq;
  }

  public static String getDrawerForgetPwUrl() {
    return drawerForgetPwUrl;
  }

  public static String getFloatUrl() {
    return floatUrl;
  }

  public static String getPlatformPayUrl() {
    return platformPayUrl;
  }

  public static String[] getRequestPermissions(){
    return isOverseas() ? Constance.REQUEST_PERMISSIONS_OVERSEAS : Constance.REQUEST_PERMISSIONS_INLAND;
  }

  public static String getSessionId() {
    return sessionId;
  }

  public static String getToken() {
    return token;
  }

  public static String getUid() {
    return uid;
  }

  public static String getUserInfoUrl() {
    return userInfoUrl;
  }

  public static String getUserName() {
    return userName;
  }

  public static boolean isAutoLogin(){
    return allowAutoLogin;
  }

  public static boolean isInitSuccess(){
    return initSuccess;
  }

  public static boolean isLoginSuccess(){
    return loginSuccess;
  }

  public static boolean isOverseas() {
    return isOverseas;
  }

  /**
   * The logo flag needs at least one of the customer-service or gift-bag flags too. For example, a
   * reply with floatGsNew "0" and floatGiftBagNew "0" hides it even when showFloatLogoNew is true.
   */
  public static boolean isShowFloatLogoNew() {
    return showFloatLogoNew && (showFloatCsNew || showFloatGiftBagNew);
  }

  /**
   * Both FusionSdk and the server's init reply must allow the float window.
   */
  public static boolean isShowFloatWindow() {
    return FusionSdk.getInstance().isShowFloatWindow() && showFloatWindow;
  }

  public static boolean isSwitchAccountAutoLogin() {
    return switchAccountAutoLogin;
  }

  public static boolean isSwitching() {
    return switching;
  }
}
