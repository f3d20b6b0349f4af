/*
 * Bridges a web page's JavaScript to the app: each @JavascriptInterface method triggers a native
 * action such as opening the login or a web dialog activity, saving an account, starting or
 * stopping the play timer, opening an external URL, switching accounts or picking a portrait. Most
 * actions run against App.getCurActivity(), so they need a current activity.
 */
package com.galrelor.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Notifier;
import com.galrelor.core.PhotoUploader;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.log.Logger;
import com.galrelor.model.account.Account;
import com.galrelor.widget.WebDrawerDialogManager;

/**
 * JS 交互接口
 */
public class JsInterface {

    /**
     * 跳转登录
     */
    @JavascriptInterface
    public void JavaScriptToJumpLogin() {
        WebDrawerDialogManager.hide();
        EjLoginActivity.startAction(App.getCurActivity());
    }

    /**
     * 找回密码成功，跳转登录
     */
    @JavascriptInterface
    public void JavaScriptRetrievePassSucceed() {
        EjLoginActivity.startAction(App.getCurActivity());
    }

    /**
     * 保存用户名和密码
     */
    @JavascriptInterface
    public void JavaScriptSavepassword(final String userName, final String password, final String token) {
        // The given user name, password and token are handed to AccountManager as a new Account,
        // using the application context.
        AccountManager.getDefault().addAccount(App.getContext(), new Account(userName, password, token));
    }

    /**
     * 打开用户信息页面
     */
    @JavascriptInterface
    public void JavaScriptToJumppassword() {
        EjWebDialogActivity.startAction(App.getCurActivity(), AppConfig.getUserInfoUrl());
    }

    /**
     * 实名结果，关闭页面并启停游戏计时
     */
    @JavascriptInterface
    public void JavaScriptRealNameResult(String logTime) {
        Logger.d("logTime: %s", logTime);
        EjWebDialogActivity.close();
        WebDrawerDialogManager.hide();
        // Boolean.valueOf is true only for "true" in any letter case; "1", "yes", an empty string
        // or null all stop the timer.
        if (Boolean.valueOf(logTime)) {
            PlayTimerManager.getInstance().start();
        } else {
            PlayTimerManager.getInstance().stop();
        }
    }

    /**
     * 开启外部浏览器
     */
    @JavascriptInterface
    public void JavascriptToDown(String url) {
        // The URL goes to ACTION_VIEW unchanged, so whichever app handles its scheme opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        App.getCurActivity().startActivity(intent);
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void JavascriptSwitchUser() {
        WebDrawerDialogManager.hide();
        Notifier.getInstance().switchAccount(App.getCurActivity());
    }

    /**
     * 打开外部链接
     */
    @JavascriptInterface
    public void JavascriptGoToout(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        App.getCurActivity().startActivity(intent);
    }

    /**
     * 上传头像
     */
    @JavascriptInterface
    public void JavascriptUploadPortrait() {
        PhotoUploader.choose(App.getCurActivity());
    }

}
