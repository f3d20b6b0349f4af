/*
 * Clickable text span that, when tapped, adds a new EjLoginMethodSelectorFragment through the
 * registration fragment's addFragment method.
 */
package com.galrelor.fragment;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

class LoginMethodSpan extends ClickableSpan {
    final EjAccountRegisterFragment fragment;

    LoginMethodSpan(EjAccountRegisterFragment ejAccountRegisterFragment){
        this.fragment = ejAccountRegisterFragment;
    }


    public void onClick(@NonNull View widget) {
        this.fragment.addFragment(new EjLoginMethodSelectorFragment());
    }
}
