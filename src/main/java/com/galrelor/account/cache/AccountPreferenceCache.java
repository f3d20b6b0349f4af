/*
 * Stores the account list in a named shared-preferences file as flat keys. Each field gets its
 * prefix plus the account's index, and a count key records how many indexes are valid. Reading
 * rebuilds accounts only for indexes 0 to count-1.
 */
package com.galrelor.account.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrelor.model.account.Account;
import com.galrelor.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountPreferenceCache extends AccountCache {
    private static final String FILE_NAME = "ejyx_account_file_name";
    private static final String KEY_COUNT = "count";

    private static final String KEY_PREFIX_USER_NAME = "account_";
    private static final String KEY_PREFIX_PASSWORD = "password_";
    private static final String KEY_PREFIX_UID = "uid_";
    private static final String KEY_PREFIX_LAST_LOGIN_TIME = "last_login_time_";
    private static final String KEY_PREFIX_USER_TYPE = "user_type_";

    @Override
    public void saveAccounts(Context context, List<Account> accounts) {
        SharedPreferences.Editor dataEditor = PreferenceUtil.getDefaultEditor(context, FILE_NAME);
        // Example: two accounts write account_0, account_1, password_0 and so on, then count=2.
        // Keys left from a longer earlier list stay, but reads skip them because count bounds the
        // loop.
        for (int i = 0; i < accounts.size(); i++) {
            dataEditor.putString(KEY_PREFIX_USER_NAME + i, accounts.get(i).getUserName());
            dataEditor.putString(KEY_PREFIX_PASSWORD + i, accounts.get(i).getPassword());
            dataEditor.putString(KEY_PREFIX_UID + i, accounts.get(i).getUid());
            dataEditor.putLong(KEY_PREFIX_LAST_LOGIN_TIME + i, accounts.get(i).getLastLoginTime());
            // The enum's name is stored so readAccounts can restore it with valueOf.
            dataEditor.putString(KEY_PREFIX_USER_TYPE + i, accounts.get(i).getUserType().toString());
        }
        dataEditor.putInt(KEY_COUNT, accounts.size());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new values.
        dataEditor.apply();
    }

    @Override
    public List<Account> readAccounts(Context context) {
        SharedPreferences dataEditor =  PreferenceUtil.getDefaultPreferences(context, FILE_NAME);
        // When no count is stored, the loop does not run and an empty list is returned.
        int count =  dataEditor.getInt(KEY_COUNT, 0);
        List<Account> accounts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Account account = new Account();
            account.setUserName(dataEditor.getString(KEY_PREFIX_USER_NAME + i, ""));
            account.setPassword(dataEditor.getString(KEY_PREFIX_PASSWORD + i, ""));
            account.setUid(dataEditor.getString(KEY_PREFIX_UID + i, ""));
            account.setLastLoginTime(dataEditor.getLong(KEY_PREFIX_LAST_LOGIN_TIME + i, 0));
            // A missing type falls back to ACCOUNT. A stored name that matches no constant makes
            // valueOf throw, and nothing here catches it.
            account.setUserType(Account.UserType.valueOf(dataEditor.getString(KEY_PREFIX_USER_TYPE + i, Account.UserType.ACCOUNT.toString())));

            accounts.add(account);
        }

        return accounts;
    }
}
