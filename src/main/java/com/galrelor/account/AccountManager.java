/*
 * Keeps the in-memory list of saved login accounts and writes the whole list through an
 * AccountCache after every change. The shared instance from getDefault() is built with a double
 * cache. init must run before the list reflects stored data; until then it is empty. Lookups go by
 * user name, and the most recent login is chosen by comparing stored login times.
 */
package com.galrelor.account;

import android.content.Context;

import com.galrelor.account.cache.AccountCache;
import com.galrelor.account.cache.AccountDoubleCache;
import com.galrelor.model.account.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号管理
 */

public class AccountManager {
    /**
     * Starts empty, so lookups and adds made before init() work on an empty list instead of
     * failing.
     */
    private List<Account> mAccounts = new ArrayList<>();
    private AccountCache mAccountCache;

    /**
     * Replaces the list with whatever the cache holds, discarding any accounts added in memory
     * before this call.
     */
    public void init(Context context) {
        mAccounts = mAccountCache.readAccounts(context);
    }

    /**
     * 添加/更新帐号
     */
    public void addAccount(Context context, Account account) {
        // The time is set before the branch so both new and replaced entries count as the latest
        // login for getLastLoginAccount.
        account.setLastLoginTime(System.currentTimeMillis());

        // With nothing stored, a fresh list holding just this account is used.
        if (mAccounts.size() < 1) {
            mAccounts = new ArrayList<>();
            mAccounts.add(account);
        } else {
            int index = indexOfUserName(account.getUserName());

            // For an existing name, the stored user type is kept and the new object takes the old
            // slot, so the order is unchanged. Example: [b, c] plus b gives [b', c], and b' has
            // b's previous type.
            if (index > -1) {
                account.setUserType(mAccounts.get(index).getUserType());
                mAccounts.remove(index);
                mAccounts.add(index, account);
            } else {
                // A new name goes to the front: [b, c] plus a gives [a, b, c].
                List<Account> accountlist = new ArrayList<>();
                accountlist.add(account);
                accountlist.addAll(mAccounts);
                mAccounts = accountlist;
            }
        }

        // The whole list is rewritten on every change; nothing is updated in part.
        mAccountCache.saveAccounts(context, mAccounts);
    }

    public void removeAccount(Context context, int index) {
        // Out-of-range indexes, including -1 from a failed name lookup, leave both the list and
        // the cache untouched.
        if (index > -1 && index < mAccounts.size()) {
            mAccounts.remove(index);
            mAccountCache.saveAccounts(context, mAccounts);
        }
    }

    public void removeAccount(Context context, String userName) {
        int index = indexOfUserName(userName);
        removeAccount(context, index);
    }

    /**
     * 更新登录时刻
     */
    public void updateLoginTime(Context context, String userName) {
        int index = indexOfUserName(userName);
        // Unknown names are ignored and nothing is saved.
        if (index > -1) {
            mAccounts.get(index).setLastLoginTime(System.currentTimeMillis());
            mAccountCache.saveAccounts(context, mAccounts);
        }
    }

    /**
     * 获取上一次登录的帐号
     */
    public Account getLastLoginAccount() {
        // Picks the highest last-login time. The strict comparison keeps the earliest index on
        // ties, so times [5, 9, 9] give index 1. Returns null when no accounts exist.
        if (mAccounts.size() > 0) {
            int lastIndex = 0;
            for (int index = 1; index < mAccounts.size(); index++) {
                if (mAccounts.get(lastIndex).getLastLoginTime() < mAccounts.get(index).getLastLoginTime()) {
                    lastIndex = index;
                }
            }

            return mAccounts.get(lastIndex);
        }
        return null;
    }

    /**
     * Linear search that returns the first exact, case-sensitive match, or -1; a null name finds
     * nothing.
     */
    public int indexOfUserName(String userName) {
        for (int i = 0; i < mAccounts.size(); i++) {
            if (mAccounts.get(i).getUserName().equals(userName)) {
                return i;
            }
        }
        return -1;
    }

    public boolean contain(String userName) {
        return indexOfUserName(userName) > -1;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Account> getAccounts() {
        return mAccounts;
    }

    /**
     * Default's INSTANCE is created on the first call, when the JVM initialises the holder class.
     */
    public static AccountManager getDefault() {
        return Default.INSTANCE;
    }

    public void setAccountCache(AccountCache mAccountCache) {
        this.mAccountCache = mAccountCache;
    }

    private static class Default {
        private static final AccountManager INSTANCE = new AccountManager.Builder()
                .setAccountCache(new AccountDoubleCache())
                .build();
    }

    /**
     * Used only by Default, to attach the cache before the instance is handed out.
     */
    private static class Builder {
        private AccountCache mAccountCache;

        public AccountManager.Builder setAccountCache(AccountCache accountCache) {
            this.mAccountCache = accountCache;
            return this;
        }

        public AccountManager build() {
            AccountManager accountManager = new AccountManager();
            accountManager.setAccountCache(mAccountCache);

            return accountManager;
        }
    }

    /**
     * Private, so instances come only from the Builder.
     */
    private AccountManager() {
    }
}
