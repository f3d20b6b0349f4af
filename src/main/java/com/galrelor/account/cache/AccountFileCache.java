/*
 * Persists accounts as one text file under the app's files directory, with fields separated by ':'
 * and each record ending in '#'. The file name combines the package name with the agent from
 * AppConfig. Building the cache removes an older file from the same folder.
 */
package com.galrelor.account.cache;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.model.account.Account;
import com.galrelor.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountFileCache extends AccountCache {
    /**
     * 子目录为ejyx
     */
    private static final String FOLDER_NAME = "ejyx";
    private static final String OLD_FILE_NAME = "ejyx";

    private String mFolderPath;

    /**
     * Builds <folder>/<package>_<agent>; for example, package com.example.app gives
     * .../ejyx/com.example.app_ followed by the agent value.
     */
    private String getCachePath(Context context) {
        return String.format("%s%s%s_%s", this.mFolderPath, File.separatorChar, context.getPackageName(), AppConfig.getAgent());
    }

    /**
     * 删除老的Cache文件
     */
    private void delOldCacheFile() {
        // The older file sits inside the folder and shares its name, giving .../ejyx/ejyx.
        String tempFilePath = this.mFolderPath + File.separatorChar + OLD_FILE_NAME;
        File file = new File(tempFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Uses the application context rather than a passed-in one, and runs the old-file cleanup
     * every time a cache is built.
     */
    public AccountFileCache() {
        // The app's own files directory: the cache holds passwords that other apps must not read.
        String rootPath = App.getContext().getFilesDir().getAbsolutePath();
        this.mFolderPath = rootPath + File.separatorChar + FOLDER_NAME;

        delOldCacheFile();
    }

    @Override
    public void saveAccounts(Context context, List<Account> accounts) {
        // A null list writes nothing and leaves the previous file in place.
        if (accounts == null) {
            return;
        }

        StringBuilder cacheString = new StringBuilder();
        for (Account account : accounts) {
            // Example: name a, password p, uid u, time 5 and type ACCOUNT become a:p:u:5:ACCOUNT#.
            // No field may contain ':' or '#', since reading splits on them.
            cacheString
                    .append(account.getUserName())
                    .append(":")
                    .append(account.getPassword())
                    .append(":")
                    .append(account.getUid())
                    .append(":")
                    .append(account.getLastLoginTime())
                    .append(":")
                    .append(account.getUserType())
                    .append("#");
        }

        FileUtil.write(getCachePath(context), cacheString.toString());
    }

    @Override
    public List<Account> readAccounts(Context context) {
        // The result is checked with TextUtils.isEmpty, so a null or empty string yields an empty
        // list.
        String cacheString = FileUtil.read(getCachePath(context));
        List<Account> accounts = new ArrayList<>();

        if (!TextUtils.isEmpty(cacheString)) {
            // Java's split drops the trailing empty piece after the last '#', so n records give n
            // entries.
            String[] accountStrings = cacheString.split("#");
            for (String accountString : accountStrings) {
                String[] items = accountString.split(":");
                Account account = new Account();
                // A short or malformed record stops at the first failing setter. The fields set so
                // far stay, and the account is still added.
                try {
                    account.setUserName(items[0]);
                    account.setPassword(items[1]);
                    account.setUid(items[2]);
                    account.setLastLoginTime(Long.valueOf(items[3]));
                    account.setUserType(Account.UserType.valueOf(items[4]));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                accounts.add(account);
            }
        }

        return accounts;
    }
}
