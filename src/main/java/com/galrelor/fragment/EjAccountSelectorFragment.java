/*
 * Shows the last used account with its login type icon and the time since its last login. From
 * here the user can log in with that account, pick another from a popup, or go to other login
 * screens. AccountManager supplies the account in initData, and updateCurrentAccount writes it
 * into the views. A login click sends the stored name and password; AccountSelectorRequestListener
 * posts the outcome to mHandler, and AccountSelectorHandler maps its code to an
 * AccountSelectorCallbackImpl method.
 */
package com.galrelor.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.TimeUtil;
import com.galrelor.widget.AccountListPopupWindow;

import java.util.Objects;

public class EjAccountSelectorFragment extends EjBaseFragment {
    /**
     * Dispatches by msg.what: 0 with a LoginInfo object, 1 with an error string, 2 with no payload
     * used, and any other code is ignored. It is created in initEvent with the no-argument
     * constructor, so it binds to the looper of the thread running onCreateView.
     */
    static class AccountSelectorHandler extends Handler {
        private AccountSelectorCallback mCallback;

        public AccountSelectorHandler(@NonNull AccountSelectorCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;
                case 1:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
                case 2:
                    mCallback.onToAccountLogin();
                    break;
                default:
                    break;
            }
        }
    }

    interface AccountSelectorCallback {
        void onLoginFailure(String msg);

        void onLoginSuccess(LoginInfo loginInfo);

        void onToAccountLogin();
    }

    private ViewGroup mAccountLayout;
    private ImageView mIconIv;
    private TextView mAccountTv;
    private TextView mLastTimeTv;
    private Button mLoginBtn;
    private TextView mOtherTv;
    /**
     * Set by initData and by popup selection; login and the other-login link read its name and
     * password.
     */
    private Account mCurrentAccount;
    /**
     * Set in initEvent; AccountSelectorRequestListener posts the login result to it.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_selector");
    }

    @Override
    protected void initView(View view) {
        mAccountLayout = ResUtil.getView(view, "ej_account_selector_account_rl");
        mIconIv = ResUtil.getView(view, "ej_account_selector_icon_iv");
        mAccountTv = ResUtil.getView(view, "ej_account_selector_account_tv");
        mLastTimeTv = ResUtil.getView(view, "ej_account_selector_last_time_tv");
        mLoginBtn = ResUtil.getView(view, "ej_account_selector_login_btn");
        mOtherTv = ResUtil.getView(view, "ej_account_selector_other_tv");
        initEvent();
    }

    /**
     * Wires the clicks and creates mHandler. It is called from initView, so it runs before
     * initData sets mCurrentAccount; the click lambdas read that field only when clicked.
     */
    protected void initEvent() {
        /**
         * 展示账号选择浮窗
         */
        mAccountLayout.setOnClickListener(v -> showAccountSelectorPopupWindow(mAccountLayout));
        mLoginBtn.setOnClickListener(v -> login());
        // Opens the general login screen prefilled with the current account's name and password.
        mOtherTv.setOnClickListener(v -> addFragment(EjLoginFragment.newInstance(mCurrentAccount.getUserName(), mCurrentAccount.getPassword())));
        mHandler = new AccountSelectorHandler(new AccountSelectorCallbackImpl(this));
    }

    /**
     * The popup is as wide as the account row. Add-user replaces this screen with an empty login
     * screen. Picking an account goes through SelectAccountListenerImpl back to
     * updateCurrentAccount.
     */
    private void showAccountSelectorPopupWindow(View accountLayout) {
        AccountListPopupWindow popupWindow = new AccountListPopupWindow(getActivity(),
                accountLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // An offset of minus the row height lifts the drop-down so it starts at the row's top edge
        // and covers the row, instead of opening below it.
        popupWindow.showAsDropDown(accountLayout, 0, -accountLayout.getHeight());
        popupWindow.setAddUserListener(() -> replaceFragment(new EjLoginFragment()));
        popupWindow.setSelectAccountListener(new SelectAccountListenerImpl(this));
    }

    /**
     * Only path that assigns mCurrentAccount, so the name, interval text and icon are refreshed
     * with every change.
     */
    private void updateCurrentAccount(Account account) {
        mCurrentAccount = account;
        mAccountTv.setText(mCurrentAccount.getUserName());
        showLoginInterval();
        showIconByUserType();
    }

    private void showLoginInterval() {
        // 计算上次登录和现在的时间间隔
        long interval = mCurrentAccount.getLastLoginIntervalMillis();
        String intervalStr;
        int day = TimeUtil.millisToDay(interval);
        // Uses the largest unit whose count is positive, checked in the order day, hour, minute,
        // else the just-now text. For example, a day count of 0 and an hour count of 3 give the
        // hour string formatted with 3.
        if (day > 0) {
            intervalStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_day", day);
        } else {
            int hour = TimeUtil.millisToHour(interval);
            if (hour > 0) {
                intervalStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_hour", hour);
            } else {
                int minute = TimeUtil.millisToMinute(interval);
                if (minute > 0) {
                    intervalStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_minute", minute);
                } else {
                    intervalStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_just_now");
                }
            }
        }
        mLastTimeTv.setText(intervalStr);
    }

    /**
     * 显示选中账号登录方式图标
     */
    private void showIconByUserType() {
        // The icon follows the account's user type; any other type leaves the previous icon in
        // place.
        switch (mCurrentAccount.getUserType()) {
            case ACCOUNT:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_account_login")));
                break;
            case PHONE: {
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_phone_login")));
                break;
            }
            case VISITOR:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                        ResIdUtil.getDrawableId(getActivity(), "ej_ic_quick_game")));
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stored name and password; the outcome comes back through
     * AccountSelectorRequestListener and mHandler, not as a return value.
     */
    private void login() {
        CommonApiRequest.getDefault().accountLogin(getActivity(),
                mCurrentAccount.getUserName(), mCurrentAccount.getPassword(), new AccountSelectorRequestListener(this));
    }

    public static Fragment newInstance() {
        return new EjAccountSelectorFragment();
    }

    @Override
    protected void initData() {
        // Starts with the last account that logged in, as AccountManager reports it.
        updateCurrentAccount(AccountManager.getDefault().getLastLoginAccount());
    }

    // 供同包内的监听器类访问当前账号
    static Account getCurrentAccount(EjAccountSelectorFragment fragment) {
        return fragment.mCurrentAccount;
    }

    // 供同包内的监听器类切换当前账号
    static void selectAccount(EjAccountSelectorFragment fragment, Account account) {
        // Routes through updateCurrentAccount so the views refresh along with the field.
        fragment.updateCurrentAccount(account);
    }

    /**
     * Null only before initEvent has run.
     */
    Handler getHandler() {
        return mHandler;
    }
}
