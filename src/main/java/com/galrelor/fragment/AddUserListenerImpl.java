/*
 * Replaces the current screen with a fresh login method selector when the add-user action fires.
 */
package com.galrelor.fragment;

import com.galrelor.listener.AddUserListener;

class AddUserListenerImpl implements AddUserListener {
    final EjAccountSelectorFragment fragment;

    AddUserListenerImpl(EjAccountSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        fragment.replaceFragment(new EjLoginMethodSelectorFragment());
    }
}
