/*
 * Saved login account holding a user name, an encoded password, a uid, the last login time and a
 * user type that defaults to ACCOUNT. The password goes through the Base64 helper when it is set
 * and back through it when it is read. toString masks the password.
 */
package com.galrelor.model.account;

import com.galrelor.utils.Base64;

public class Account {
    private String mUserName;
    private String mPassword;
    private String mUid;
    private long mLastLoginTime;
    private UserType mUserType;

    public Account() {
        mUserType = UserType.ACCOUNT;
    }

    public Account(String userName, String password, String uid) {
        setUserName(userName);
        setPassword(password);
        setUid(uid);
        mUserType = UserType.ACCOUNT;
    }

    @Override
    public String toString() {
        return "Account{" +
                "mUserName='" + mUserName + '\'' +
                ", mPassword='" + (mPassword == null ? null : "******") + '\'' +
                ", mUid='" + mUid + '\'' +
                ", mLastLoginTime=" + mLastLoginTime +
                ", mUserType=" + mUserType +
                '}';
    }

    /**
     * Returns 0 when no login time was recorded; otherwise it returns now minus the stored time,
     * for example a stored 1000 and a current 4000 give 3000.
     */
    public long getLastLoginIntervalMillis() {
        long interval = 0L;

        if (mLastLoginTime != 0L) {
            interval = System.currentTimeMillis() - mLastLoginTime;
        }
        return interval;
    }

    public long getLastLoginTime() {
        return mLastLoginTime;
    }

    public String getPassword() {
        return Base64.decode(mPassword);
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUserName;
    }

    public UserType getUserType() {
        return mUserType;
    }

    public void setLastLoginTime(long lastLoginTime) {
        mLastLoginTime = lastLoginTime;
    }

    public void setPassword(String password) {
        // A null password throws NullPointerException at getBytes, which also uses the platform
        // default charset.
        mPassword = Base64.encode(password.getBytes());
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserType(UserType userType) {
        mUserType = userType;
    }

    /**
     * Distinguishes visitor, account and phone users; both constructors pick ACCOUNT.
     */
    public enum UserType {
        VISITOR,
        ACCOUNT,
        PHONE
    }
}
