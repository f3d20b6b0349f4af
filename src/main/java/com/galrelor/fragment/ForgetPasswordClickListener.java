/*
 * Click handler for the login fragment's forgot-password link: it opens the URL from
 * AppConfig.getDrawerForgetPwUrl() through the fragment's startDrawerWebView.
 */
package com.galrelor.fragment;

import android.view.View;

import com.galrelor.config.AppConfig;

class ForgetPasswordClickListener implements View.OnClickListener{
    final EjAccountLoginFragment fragment;

    ForgetPasswordClickListener(EjAccountLoginFragment ejAccountLoginFragment){
        this.fragment = ejAccountLoginFragment;
    }


    public void onClick(View view) {
        this.fragment.startDrawerWebView(AppConfig.getDrawerForgetPwUrl());

    }
}
