/*
 * Adapts one channel SDK, EJYXApi, to the SingleSDK dispatcher interface: each override turns
 * dispatcher arguments into the SDK's parameter objects, calls the SDK, and maps the SDK's numeric
 * result codes back onto the dispatcher's codes through IDispatcherCb. init must run first, since
 * it registers the single account callback that later answers every login() call through the
 * loginCb saved by that call. uploadUserData records the role level that buy later sends with each
 * payment. The Activity lifecycle overrides each call the superclass and then pass the same event
 * to the SDK.
 */
package prj.chameleon.c29you;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.Base64;

import com.galrelor.common.EJYXApi;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.ijunhai.sdk.common.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.JsonMaker;

public class C29youChannelAPI extends SingleSDK {

    /**
     * Built once when the class loads; each log call then appends the method name found at stack
     * frame 2, which is the caller of the method doing the logging.
     */
    public static final String TAG = "C29you : " + Thread.currentThread().getStackTrace()[2].getMethodName();

    /**
     * Set by login() and read by the account callback registered in init, so a login result is
     * delivered to the callback of the most recent login() call.
     */
    private IDispatcherCb loginCb ;
    /**
     * Holds 0 until uploadUserData first runs, so a payment made before any upload sends role
     * level "0".
     */
    private int roleLevel; //修改角色等级,保存后并支付的时候使用


    /**
     * Result codes not handled by a case below reach no callback, so the caller is never told
     * about them.
     */
    @Override
    public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());

        final InitParams initParams = new InitParams();
        initParams.appId = config.appID;
        initParams.appKey = config.appKey;
        EJYXApi.init(activity, initParams, new InitCallback() {
            @Override
            public void onInitResult(InitResult initResult) {
                switch (initResult.getResultCode()) {
                    // Dispatcher code 0 reports success; code 1 from the SDK is reported as 4,
                    // with the SDK message only logged.
                    case 0://初始化成功
                        cb.onFinished(0,null);
                        break;
                    case 1://初始化失败
                        //初始化失败msg
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName()+" msg: "+initResult.getMsg());
                        cb.onFinished(4,null);
                        break;
                }
            }
        });

        //login and logout notify
        EJYXApi.registerAccountCallback(new AccountCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                switch (result.getResultCode()) {
                    // Codes 11 and 12 both end in dispatcher code 4, so the caller cannot tell a
                    // failed login from a cancelled one.
                    case 10: //登录成功
                        UserInfo userInfo = new UserInfo();
                        userInfo.uid = result.getUid(); //渠道uid
                        // The user name is always the fixed text "name"; only uid and sessionID
                        // come from the SDK.
                        userInfo.name = "name";
                        //sessionID = gameToken#sessionId
                        userInfo.sessionID = Base64.encodeToString((result.getGameToken() + "#" + result.getSessionId()).getBytes(),Base64.URL_SAFE | Base64.NO_WRAP);

                        // The last two arguments pass false and an empty string into the shared
                        // login response builder.
                        JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false,"");
                        loginCb.onFinished(0,jsonObject);
                        Log.d("userInfo : " + userInfo);
                        break;
                    case 11: //登录失败
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName()+" msg: "+result.getMsg());
                        loginCb.onFinished(4 , null);
                        break;
                    case 12: //登录取消
                        loginCb.onFinished(4 , null);
                        break;
                }
            }

            @Override
            public void onSwitchAccount() {
                accountActionListener.onAccountLogout();
            }
        });
    }

    @Override
    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener) {
        super.login(activity, cb, listener);
        // Must be stored before EJYXApi.login starts, because the login result arrives later
        // through the callback registered in init.
        this.loginCb = cb;
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        EJYXApi.login(activity);
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        super.logout(activity, cb);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Reports logout right away with code 22; the SDK itself is not called.
        cb.onFinished(22 , null);
    }

    @Override
    public void buy(Activity activity, PayParam jhPayParam, final IDispatcherCb cb) {
        super.buy(activity, jhPayParam, cb);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        String orderID = jhPayParam.getOrderId(); //聚合订单id
        String roleId = jhPayParam.getRoleId();
        String roleName = jhPayParam.getRoleName();
        String zoneId = jhPayParam.getServerId();
        String goodsName = jhPayParam.getProductName();
        String payInfo = jhPayParam.getPayInfo();
        int price = jhPayParam.getRealPayMoney(); //实际支付金额(分)
        final PayParams payParams = new PayParams();
        // Fen to yuan keeping the fen, so 199 fen becomes "1.99" and 200 fen becomes "2".
        payParams.amount = BigDecimal.valueOf(price, 2).stripTrailingZeros().toPlainString(); //支付的金额（元）
        payParams.orderId = orderID; //游戏的订单号
        // The dispatcher order id goes into both fields, so it comes back unchanged as the extra
        // info.
        payParams.extraInfo = orderID; //游戏回调所需要的附加信息，原样回传返回。
        payParams.name = goodsName; //购买商品名
        payParams.subject = payInfo; //交易描述信息
        payParams.isTest = ""; //测试订单id前缀
        payParams.roleId = roleId; //游戏角色id
        payParams.roleName = roleName; //游戏角色名
        // Uses the level saved by the last uploadUserData call, not a value from the pay
        // parameters.
        payParams.roleLevel = String.valueOf(roleLevel); //游戏中角色等级
        payParams.serverId = zoneId; //服务器区id
        EJYXApi.pay(activity, payParams, new PayCallback() {
            @Override
            public void onPayResult(PayResult result) {
                // Success, failure and cancel map to dispatcher codes 0, 11 and 12; any other SDK
                // code sends no callback.
                switch (result.getResultCode()) {
                    case 20: //支付成功
                        cb.onFinished(0, null);
                        break;
                    case 21: //支付失败
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName()+" msg: "+result.getMsg());
                        cb.onFinished(11, null);
                        break;
                    case 22: //支付取消
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName()+" msg: "+result.getMsg());
                        cb.onFinished(12, null);
                        break;
                }
            }
        });
    }

    @Override
    public void uploadUserData(Activity activity, UserUploadParam jhUserParam) {
        super.uploadUserData(activity, jhUserParam);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());

        int actionType = jhUserParam.getActionType();
        String zoneId = jhUserParam.getServerId();
        String zoneName = jhUserParam.getServerName();
        String roleId =jhUserParam.getRoleId();
        String roleName =jhUserParam.getRoleName();
        // Saved to the field before the action check, so the level is updated even when the action
        // type leads to no upload.
        roleLevel = jhUserParam.getRoleLevel();
        String partyName = jhUserParam.getPartyName();
        int vipLevel = jhUserParam.getVipLevel();
        int balance = jhUserParam.getBalance();
        long roleCreateTime = jhUserParam.getRoleCreateTime();
        long roleLevelMTime = jhUserParam.getRoleUpdateTime();

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.roleLevel = String.valueOf(roleLevel);
        roleInfo.zoneId = zoneId;
        roleInfo.zoneName = zoneName;
        roleInfo.balance = String.valueOf(balance);
        roleInfo.vipLevel = String.valueOf(vipLevel);
        roleInfo.partyName = partyName;
        roleInfo.roleCreateTime = String.valueOf(roleCreateTime);
        roleInfo.roleLevelMTime = String.valueOf(roleLevelMTime);

        // Only action types 1, 2 and 3 upload role data, each with its own scene id; every other
        // type sends nothing to the SDK.
        switch(actionType){
            case 1: //进入服务器
                roleInfo.sceneId = "enterServer";
                EJYXApi.uploadRoleInfo(activity, roleInfo);
                break;
            case 2: //创建角色
                roleInfo.sceneId = "createRole";
                EJYXApi.uploadRoleInfo(activity, roleInfo);
                break;
            case 3: //角色升级
                roleInfo.sceneId = "levelUp";
                EJYXApi.uploadRoleInfo(activity, roleInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void exit(Activity activity , final IDispatcherCb cb) {
        super.exit(activity,cb);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        EJYXApi.exit(activity, new ExitCallback() {
            @Override
            public void onExitResult(ExitResult exitResult) {
                // Every handled case reports code 25 and differs only in the JSON payload, whose
                // "content" tells the game whether to quit or keep playing.
                switch (exitResult.getResultCode()) {
                    // SDK code 30 gives content 32 with msg "退出游戏", the only case that asks the
                    // game to quit.
                    case 30: //退出SDK
                        try {
                            JSONObject cbJSon = new JSONObject();
                            cbJSon.put("msg", "退出游戏");
                            cbJSon.put("content", 32);
                            cbJSon.put("extra", "");
                            cb.onFinished(25, cbJSon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // A failed exit is treated like choosing to continue, so 31 and 32 both send
                    // content 33 with msg "继续游戏".
                    case 32: //退出失败
                        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName()+" msg: "+exitResult.getMsg());
                        try {
                            JSONObject cbJSon = new JSONObject();
                            cbJSon.put("msg", "继续游戏");
                            cbJSon.put("content", 33);
                            cbJSon.put("extra", "");
                            cb.onFinished(25, cbJSon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 31: //继续游戏
                        try {
                            JSONObject cbJSon = new JSONObject();
                            cbJSon.put("msg", "继续游戏");
                            cbJSon.put("content", 33);
                            cbJSon.put("extra", "");
                            cb.onFinished(25, cbJSon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Activity pContext) {
        super.onCreate(pContext);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Each lifecycle override calls the superclass first and then forwards the same event to
        // the SDK.
        EJYXApi.onCreate(pContext);
    }

    @Override public void onDestroy(Activity pContext) {
        super.onDestroy(pContext);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        EJYXApi.onDestroy(pContext);
    }

    @Override public void onPause(Activity pContext) {
        super.onPause(pContext);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        EJYXApi.onPause(pContext);
    }

    @Override public void onRestart(Activity pContext) {
        super.onRestart(pContext);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        EJYXApi.onRestart(pContext);
    }

    @Override public void onResume(Activity pContext) {
        super.onResume(pContext);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        EJYXApi.onResume(pContext);
    }

    @Override public void onStop(Activity pContext) {
        super.onStop(pContext);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        EJYXApi.onStop(pContext);
    }

    @Override public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        // The SDK's onNewIntent takes only the intent, so the activity is not passed on.
        EJYXApi.onNewIntent(intent);
    }

    @Override public void onActivityResult(Activity pContext, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(pContext, requestCode, resultCode, data);
        Log.d(TAG + Thread.currentThread().getStackTrace()[2].getMethodName());
        // All four values are passed unchanged, so the SDK can handle results from activities it
        // started.
        EJYXApi.onActivityResult(pContext, requestCode, resultCode, data);
    }
}
