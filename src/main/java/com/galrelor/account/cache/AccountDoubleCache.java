/*
 * Stores the account list in both shared preferences and a file under the app's files directory.
 * Reads try preferences first and fall back to the file, then copy the file data back into
 * preferences so later reads find it there.
 */
package com.galrelor.account.cache;

import android.content.Context;

import com.galrelor.model.account.Account;

import java.util.List;

/**
 * 双缓存（保持在Preference以及文件中）
 */
public class AccountDoubleCache extends AccountCache {
    private AccountCache mPreferenceCache;
    private AccountCache mFileCache;

    public AccountDoubleCache() {
        mPreferenceCache = new AccountPreferenceCache();
        mFileCache = new AccountFileCache();
    }

    @Override
    public void saveAccounts(Context context, List<Account> accounts) {
        mPreferenceCache.saveAccounts(context, accounts);
        mFileCache.saveAccounts(context, accounts);
    }

    @Override
    public List<Account> readAccounts(Context context) {
        // Preferences are the primary source; the file is consulted only when they yield null or
        // nothing.
        List<Account> accounts = mPreferenceCache.readAccounts(context);

        if (accounts == null || accounts.size() < 1) {
            accounts = mFileCache.readAccounts(context);
            if (accounts != null && accounts.size() > 0) {
                // Refills preferences so the next read does not need the file.
                mPreferenceCache.saveAccounts(context, accounts);
            }
        }

        return accounts;
    }
}
