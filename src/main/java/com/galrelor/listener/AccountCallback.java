package com.galrelor.listener;

import com.galrelor.model.result.LoginResult;

/**
 * Callback for account events reported back to the game side; both switching and login results
 * arrive here.
 */
public interface AccountCallback {

    /**
     * 切换账号
     */
    void onSwitchAccount();

    /**
     * 登录结果
     * @param result 登录结果
     */
    void onLoginResult(LoginResult result);

}
