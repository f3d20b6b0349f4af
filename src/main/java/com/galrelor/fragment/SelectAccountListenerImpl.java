/*
 * Receives the account picked in AccountListPopupWindow and makes it EjAccountSelectorFragment's
 * current account, which refreshes the shown name, last-login interval and icon.
 */
package com.galrelor.fragment;

import com.galrelor.model.account.Account;
import com.galrelor.widget.AccountListPopupWindow;

class SelectAccountListenerImpl implements AccountListPopupWindow.SelectAccountListener {
    final EjAccountSelectorFragment fragment;

    SelectAccountListenerImpl(EjAccountSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void select(Account account) {
        EjAccountSelectorFragment.selectAccount(fragment, account);
    }
}
