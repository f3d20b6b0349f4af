/*
 * Storage contract for the account list: saveAccounts persists a whole list and readAccounts
 * returns it, both given a Context.
 */
package com.galrelor.account.cache;

import android.content.Context;

import com.galrelor.model.account.Account;

import java.util.List;

public abstract class AccountCache {

    public abstract void saveAccounts(Context context, List<Account> accounts);

    public abstract List<Account> readAccounts(Context context);
}
