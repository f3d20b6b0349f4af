/*
 * Click listener that adds a login method selector screen through EjAccountSelectorFragment's host
 * activity.
 */
package com.galrelor.fragment;

import android.view.View;

class OpenLoginMethodListener implements View.OnClickListener {
    final EjAccountSelectorFragment fragment;

    OpenLoginMethodListener(EjAccountSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addFragment(EjLoginMethodSelectorFragment.newInstance());
    }
}
