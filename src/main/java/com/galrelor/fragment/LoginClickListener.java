package com.galrelor.fragment;

import android.view.View;

/**
 * Click handler of the login button, set in initEvent: logs in with the trimmed text of the
 * fragment's fields.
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
