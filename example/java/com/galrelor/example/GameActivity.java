/*
 * Builds a vertical layout in code, a result text view on top and buttons below, where each button
 * calls one EJYXApi job and every outcome is appended as a "job: code msg" line that results()
 * returns as a single string. onCreate registers the account callback, then calls init, and only
 * then forwards the SDK's onCreate. Login and account switch take no callback of their own, so
 * their outcomes come back through that account callback. The later lifecycle overrides each call
 * super first and then pass the same event on to EJYXApi.
 */
package com.galrelor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.common.EJYXApi;
import com.galrelor.listener.AccountCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.model.result.LoginResult;

/**
 * The game's part, and no more: forwards its lifecycle to EJYXApi, initialises the SDK, and has one
 * button a job. What the SDK reports back is shown in the text view.
 */
public class GameActivity extends Activity {

    /**
     * Handed to EJYXApi.init through InitParams in onCreate.
     */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "example-app-key";

    /**
     * Created in onCreate; report and results read it, so neither may run before onCreate.
     */
    private TextView mResultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mResultTv = new TextView(this);
        layout.addView(mResultTv);
        // Login gives no callback here; its outcome is reported as "login" by the
        // AccountCallback's onLoginResult registered below.
        addButton(layout, "Login", v -> EJYXApi.login(this));
        // payParams runs on each click, so every pay request builds a new order.
        addButton(layout, "Pay", v -> EJYXApi.pay(this, payParams(), r -> report("pay", r.getResultCode(), r.getMsg())));
        addButton(layout, "Share", v -> {
            ShareMessage message = new ShareMessage();
            message.message = "Come and play";
            EJYXApi.share(this, message, r -> report("share", r.getResultCode(), r.getMsg()));
        });
        addButton(layout, "Exit", v -> EJYXApi.exit(this, r -> report("exit", r.getResultCode(), r.getMsg())));
        // Like login, the switch is reported through the AccountCallback, as "switchAccount" with
        // code 0 and an empty message.
        addButton(layout, "Switch account", v -> EJYXApi.switchAccount(this));
        addButton(layout, "Real name", v -> EJYXApi.getRealNameInfo(this, r -> report("realName", r.getResultCode(), r.getMsg())));
        addButton(layout, "Upload role", v -> {
            RoleInfo info = new RoleInfo();
            info.sceneId = RoleInfo.SCENE_ENTER_SERVER;
            info.roleId = "r1";
            info.roleName = "Hero";
            info.roleLevel = "10";
            info.zoneId = "s1";
            info.zoneName = "Server 1";
            EJYXApi.uploadRoleInfo(this, info);
            // uploadRoleInfo returns nothing to the game, so this line is written by the activity
            // itself right after the call, with code 0 and the role name.
            report("uploadRole", 0, info.roleName);
        });
        setContentView(layout);

        // Registered before init and before the SDK's onCreate; it is the only path by which login
        // and switch results reach the text view.
        EJYXApi.registerAccountCallback(new AccountCallback() {
            @Override
            public void onSwitchAccount() {
                report("switchAccount", 0, "");
            }

            @Override
            public void onLoginResult(LoginResult result) {
                // With code 0, message "ok" and uid "42", this appends "login: 0 ok uid=42".
                report("login", result.getResultCode(), result.getMsg() + " uid=" + result.getUid());
            }
        });
        InitParams params = new InitParams();
        params.appId = APP_ID;
        params.appKey = APP_KEY;
        // The SDK's onCreate is forwarded only after init has been called.
        EJYXApi.init(this, params, r -> report("init", r.getResultCode(), r.getMsg()));
        EJYXApi.onCreate(this);
    }

    private PayParams payParams() {
        PayParams params = new PayParams();
        // The current time in milliseconds makes each click's order id different, e.g. "order-"
        // followed by that millisecond count.
        params.orderId = "order-" + System.currentTimeMillis();
        params.amount = "6";
        params.productId = "p1";
        params.productName = "60 gems";
        params.productDesc = "60 gems";
        params.serverId = "s1";
        params.roleId = "r1";
        params.roleName = "Hero";
        params.roleLevel = "10";
        params.isTest = "1";
        return params;
    }

    /**
     * Buttons are appended in call order below the text view.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * Appends one line per call and never clears, e.g. report("pay", 0, "ok") adds "pay: 0 ok".
     */
    private void report(String job, int code, String msg) {
        mResultTv.append(job + ": " + code + " " + msg + "\n");
    }

    /**
     * Returns every line reported so far; ExampleLauncher prints this.
     */
    public String results() {
        return mResultTv.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EJYXApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EJYXApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EJYXApi.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EJYXApi.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EJYXApi.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded; EJYXApi.onNewIntent does not receive the activity.
        EJYXApi.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three values are forwarded unchanged after super has handled them.
        EJYXApi.onActivityResult(this, requestCode, resultCode, data);
    }
}
