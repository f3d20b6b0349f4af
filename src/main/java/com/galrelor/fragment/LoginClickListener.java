package com.galrelor.fragment;

import android.view.View;

/**
 * Click handler that logs in with the trimmed text of the fragment's fields, same as the lambda in
 * initEvent.
 */
class LoginClickListener implements View.OnClickListener {
    final EjAccountLoginFragment fragment;

    LoginClickListener(EjAccountLoginFragment ejAccountLoginFragment){
        this.fragment = ejAccountLoginFragment;
    }


    public void onClick(View view) {
        this.fragment.login(this.fragment.mAccountEt.getText().toString().trim(), this.fragment.mPasswordEt.getText().toString().trim());
    }
}
