/*
 * Stand-in for the chameleon channel host's SingleSDK: the base class of a channel adapter. The
 * host creates the adapter, gives it the channel id and the app's id and key through
 * setChannelConfig, and then calls its methods.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

/**
 * The base keeps what the host handed in. Its call and lifecycle methods have nothing to do
 * beyond that; an adapter overrides them and calls them first.
 */
public abstract class SingleSDK {

    /**
     * The app's id and key on the channel.
     */
    public static class Config {
        public final String appID;
        public final String appKey;

        public Config(String appID, String appKey) {
            this.appID = appID;
            this.appKey = appKey;
        }
    }

    protected Config config;
    protected String mChannelId;
    /**
     * The host's listener from the last login call.
     */
    protected IAccountActionListener accountActionListener;

    public void setChannelConfig(String channelId, Config config) {
        this.mChannelId = channelId;
        this.config = config;
    }

    public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener) {
        this.accountActionListener = listener;
    }

    public void logout(Activity activity, IDispatcherCb cb) {
    }

    public void buy(Activity activity, PayParam payParam, IDispatcherCb cb) {
    }

    public void uploadUserData(Activity activity, UserUploadParam userParam) {
    }

    public void exit(Activity activity, IDispatcherCb cb) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
