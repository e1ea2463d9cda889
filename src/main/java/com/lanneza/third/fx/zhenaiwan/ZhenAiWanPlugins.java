/*
 * Adapts the ZAWSDK channel SDK to the framework's AbstractPlatformInterface, so the game's calls
 * for init, login, pay, role reports, exit and activity lifecycle reach ZAWSDK, and its answers
 * come back through the framework callbacks. init must run first: after the user accepts the
 * protocol screen, it reads the ZAW game id and key from manifest meta-data, and login and pay
 * then reuse them from fields. The current Activity, also kept in a field, is set by init, login
 * and initUserInfo and is needed by reportedData. Login, pay and logout callbacks are stored by
 * their setters or calls and invoked from ZAWSDK listeners.
 */
package com.lanneza.third.fx.zhenaiwan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selvilia.zaw.aligames.BuildConfig;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.plugin.AbstractPlatformInterface;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.zawsdk.common.ApiListenerInfo;
import com.zawsdk.common.ExitListener;
import com.zawsdk.common.InitListener;
import com.zawsdk.common.UserApiListenerInfo;
import com.zawsdk.common.ZAWSDK;
import com.zawsdk.model.LoginMessageinfo;
import com.zawsdk.model.PaymentInfo;

import java.math.BigDecimal;

public class ZhenAiWanPlugins extends AbstractPlatformInterface {
    private static final String TAG = "sy-third-ZAW";
    /**
     * Set by setLoginCallback and called without a null check on login's success path, so it must
     * be set before login runs.
     */
    private LoginCallback loginCallback;
    /**
     * Holds the listener of the latest pay call; a later pay replaces it, so the result of an
     * earlier payment still in progress goes to the newer listener.
     */
    private PayResultListener wxPayCallback;
    /**
     * Last Activity handed to init, login or initUserInfo; reportedData does nothing while it is
     * null, and login's success path reads meta-data through it.
     */
    private Activity mActivity;
    private InitCallback initCallback;
    private LogoutCallback logoutCallback;
    /**
     * Parsed from ZAW_GAME_ID inside agree(); it stays 0 until then, and login and pay send
     * whatever value it holds.
     */
    private int zaw_game_id;
    /**
     * Read from ZAW_KEY inside agree(); it is null until then.
     */
    private String zaw_key;
    /**
     * Separator for the login token; for uid 42, game token ab, time 99 and session s1, the token
     * is 42__zaw__ab__zaw__99__zaw__s1.
     */
    private String linkChar = "__zaw__";

    @Override
    public void initApplication(Application application) {
        // Only logs; all SDK set-up waits for init with an Activity.
        Log.w(TAG, "initApplication: ");
    }

    @Override
    public void init(final Activity activity, FxInitConfig fxInitConfig, final InitCallback initCallback) {

        Log.w(TAG, "init: ");
        this.initCallback = initCallback;
        this.mActivity = activity;

        String user_url = AppUtil.getMetaData(activity, "ZAW_USER_URL", "");
        String private_url = AppUtil.getMetaData(activity, "ZAW_PRIVATE_URL", "");
        Log.w(TAG, "init user_url:\n " + user_url + "\n" + private_url);
        // SDK init happens only inside agree(), so initCallback is not called until the user
        // answers the protocol screen.
        UserProtocolActivity.toSkip(activity, user_url, private_url, new OnUserProtocolResponseListener() {
            @Override
            public void agree() {
                Log.i(TAG, "agree: ");

                // ZAW_GAME_ID must hold a decimal integer; Integer.parseInt throws
                // NumberFormatException for anything else, including an empty string, before
                // initInterface runs.
                zaw_game_id = Integer.parseInt(AppUtil.getMetaData(activity, "ZAW_GAME_ID", ""));
                zaw_key = AppUtil.getMetaData(activity, "ZAW_KEY", "");

                // The init outcome arrives through InitListener; both branches call initFinish, so
                // the caller cannot tell success from failure through this callback.
                ZAWSDK.initInterface(activity, zaw_game_id, zaw_key, new InitListener() {
                    @Override
                    public void Success(String message) {
                        Log.i(TAG, "Success: " + message);
                    /*
                    初始化成功
                     */
                        initCallback.initFinish();
                        // ZAWSDK.onCreate is called here, after a successful init, rather than
                        // from onCreate(Activity, Bundle), which only logs.
                        ZAWSDK.onCreate(activity);
                    }

                    // A failure ends init too, so the caller does not wait for a result forever.
                    @Override
                    public void fail(String message) {
                    /*
                    初始化失败
                     */
                        Log.e(TAG, "fail: ");
                        initCallback.initFinish();
                    }
                });
            }

            @Override
            public void unAgree() {
                Log.e(TAG, "unAgree: ");
                // Declining the protocol ends the process with status 0; initCallback is never
                // called.
                System.exit(0);
            }
        });


    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        Log.w(TAG, "setLoginCallback: ");
        this.loginCallback = loginCallback;
    }

    @Override
    public void login(Activity activity) {
        Log.w(TAG, "login: ");
        // Stored so the success callback below can read meta-data through the plugin's current
        // Activity.
        this.mActivity = activity;
        Log.w(TAG, "login: \n" + zaw_game_id);
        // Uses the id and key set in agree(); before that they are 0 and null.
        ZAWSDK.login(activity, zaw_game_id, zaw_key, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                Log.w(TAG, "onSuccess: ");
                // A null result produces no loginCallback call at all.
                if (obj != null) {
                    LoginMessageinfo login = (LoginMessageinfo) obj;
                    String result = login.getResult();
                    String msg = login.getMsg();
                    String gametoken = login.getGametoken();
                    String time = login.getTime();
                    String uid = login.getUid();
                    String sessid = login.getSessid();
                    Log.i(TAG, "登录结果:" + result + "|msg" + msg +
                            "|time" + time + "|uid" + uid);

                    // TextUtils.isEmpty is true for null or "", so game token, uid and session id
                    // must all have text; time is not checked, and a null time is written into the
                    // token as the text null.
                    if (TextUtils.isEmpty(gametoken) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(sessid)) {
                        loginCallback.loginResult(FxResult.FAILURE, null,
                                "登录失败", false);
                        return;
                    }
                    // Token handed to the server: uid, game token, time and session id joined by linkChar
                    String token = uid + linkChar + gametoken + linkChar + time + linkChar + sessid;
                    // Besides token and uid, the auth info carries the YW_APPKEY, J_CHANNEL_ID,
                    // XX_GAME_ID and XX_GAME_SECRET meta-data values, plus the ZAW game id as text
                    // in extInfo.
                    FxAuthInfo auth_info = new FxAuthInfo(token, uid, null);
                    auth_info.setAppKey(AppUtil.getMetaData(ZhenAiWanPlugins.this.mActivity, "YW_APPKEY", ""));
                    auth_info.setExtInfo(String.valueOf(zaw_game_id));
                    auth_info.setChannel(AppUtil.getMetaData(ZhenAiWanPlugins.this.mActivity, "J_CHANNEL_ID", ""));
                    auth_info.setGameId(AppUtil.getMetaData(ZhenAiWanPlugins.this.mActivity, "XX_GAME_ID", ""));
                    auth_info.setGameSecret(AppUtil.getMetaData(ZhenAiWanPlugins.this.mActivity, "XX_GAME_SECRET", ""));
                    loginCallback.loginResult(FxResult.SUCCESS, auth_info,
                            "登录成功", false);
                }
            }
        });

    }

    @Override
    public void initUserInfo(Activity activity, String accessToken, String userId, String userName) {
        Log.w(TAG, "initUserInfo: ");
        // Only refreshes the stored Activity; the token, user id and user name are not used.
        this.mActivity = activity;
    }


    @Override
    public void pay(Activity activity, PlatformPayParams platformPayParams, PayResultListener wxPayCallback) {
        Log.w(TAG, "pay: " + AppUtil.toJson(platformPayParams));
        // A missing activity or missing params ends the call before the listener is stored, so the
        // caller receives no result.
        if (null == activity || null == platformPayParams) {
            Log.d(TAG, "pay>>>>activity or payMap is null");
            return;
        }
        this.wxPayCallback = wxPayCallback;
        PaymentInfo mPaymentInfo = new PaymentInfo();

        // App id and key come from the fields set during init; agent, uid and extrainfo are sent
        // empty.
        mPaymentInfo.setAppid(zaw_game_id);
        mPaymentInfo.setAppKey(zaw_key);
        mPaymentInfo.setAgent("");
        mPaymentInfo.setUid("");
        // The test flag follows the imported BuildConfig: "1" in debug builds, "0" otherwise.
        mPaymentInfo.setIstest(BuildConfig.DEBUG ? "1" : "0");
        // The total in cents becomes yuan with no remainder dropped. For example, 1000 becomes "10"
        // and 650 becomes "6.5".
        mPaymentInfo.setAmount(BigDecimal.valueOf(platformPayParams.getTotalFee().intValue()).movePointLeft(2).stripTrailingZeros().toPlainString());
        mPaymentInfo.setBillno(platformPayParams.getCpTradeNo());// 订单号
        mPaymentInfo.setExtrainfo("");
        // The subject is always this fixed text; the product itself is identified by setProductid
        // below.
        mPaymentInfo.setSubject("元宝");
        mPaymentInfo.setRoleid(platformPayParams.getAppRoleId());
        mPaymentInfo.setRolename(platformPayParams.getAppRoleName());
        mPaymentInfo.setRolelevel(platformPayParams.getAppRoleLevel());// 角色等级
        mPaymentInfo.setServerid(platformPayParams.getServerId());
        mPaymentInfo.setProductid(platformPayParams.getProductId());
        // ZAWSDK reports success with a non-null object; any other answer (cancelled, failed) is
        // forwarded as a failure.
        ZAWSDK.payment(activity, mPaymentInfo, new ApiListenerInfo() {

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Log.d(TAG, "pay succ: " + obj);
                    ZhenAiWanPlugins.this.wxPayCallback.finish(FxPayResult.SUCCESS, "支付成功");
                } else {
                    ZhenAiWanPlugins.this.wxPayCallback.finish(FxPayResult.FAILURE, "支付未完成");
                }
            }
        });
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        Log.w(TAG, "reportedData: " + report + ": " + AppUtil.toJson(roleMessage));
        // Reports are dropped silently when no Activity has been stored yet or roleMessage is
        // null.
        if (this.mActivity == null)
            return;
        if (roleMessage == null)
            return;
        // Only CREATE_ROLE, ENTER_GAME and UPGRADE_LEVEL are sent, each under its own event name;
        // any other Report value reaches default and is ignored.
        switch (report) {
            case CREATE_ROLE:
                // Role id, name, level as text, server id, server name and guild come from
                // roleMessage; sex, profession and VIP are fixed literals, and the creation time
                // is the current Unix time in seconds, where integer division drops the
                // milliseconds, so 12345 ms becomes "12".
                ZAWSDK.setExtData(mActivity, "createRole", roleMessage.getRoleId(), roleMessage.getRoleName(),
                        //角色等级
                        String.valueOf(roleMessage.getLevel()),
                        //游戏区服id
                        roleMessage.getServerId(),
                        //游戏区服名称
                        roleMessage.getServerName(),
                        //角色性别
                        "6",
                        //角色职业
                        "6",
                        //所属帮派
                        roleMessage.getGuild(),
                        //VIP等级
                        "6",
                        //角色创建时间：角色此刻创建
                        System.currentTimeMillis() / 1000 + "");
                break;
            case ENTER_GAME:
                // The same fields as createRole, except that the creation time is a fixed literal
                // here instead of the current time.
                ZAWSDK.setExtData(mActivity, "enterServer", roleMessage.getRoleId(), roleMessage.getRoleName(),
                        //角色等级
                        String.valueOf(roleMessage.getLevel()),
                        //游戏区服id
                        roleMessage.getServerId(),
                        //游戏区服名称
                        roleMessage.getServerName(),
                        //角色性别
                        "6",
                        //角色职业
                        "6",
                        //所属帮派
                        roleMessage.getGuild(),
                        //VIP等级
                        "6",
                        //角色创建时间
                        "6");
                break;
            case UPGRADE_LEVEL:
                // The same fields as createRole, with the level taken from roleMessage at the time
                // of the report and the current time in seconds as the last value.
                ZAWSDK.setExtData(mActivity, "levelUp", roleMessage.getRoleId(), roleMessage.getRoleName(),
                        //角色等级
                        String.valueOf(roleMessage.getLevel()),
                        //游戏区服id
                        roleMessage.getServerId(),
                        //游戏区服名称
                        roleMessage.getServerName(),
                        //角色性别
                        "6",
                        //角色职业
                        "6",
                        //所属帮派
                        roleMessage.getGuild(),
                        //VIP等级
                        "6",
                        //角色创建时间
                        System.currentTimeMillis() / 1000 + "");
                break;
            default:
                break;

        }
    }

    @Override
    public void exitApp(Activity activity) {
        Log.w(TAG, "exitApp: ");
        // The process ends only on ExitSuccess; the fail branch does nothing, so the game keeps
        // running.
        ZAWSDK.exit(activity, new ExitListener() {
            @Override
            public void ExitSuccess(String message) {
                System.exit(0);
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    @Override
    public void setLogoutCallback(final LogoutCallback logoutCallback) {
        super.setLogoutCallback(logoutCallback);
        Log.w(TAG, "setLogoutCallback: ");
        this.logoutCallback = logoutCallback;
        // After the superclass call, this registers a ZAWSDK user listener that forwards each SDK
        // logout to the game.
        ZAWSDK.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                Log.d(TAG, "onLogout: ");
                // Uses the captured parameter rather than the field; the object ZAWSDK passes is
                // ignored.
                logoutCallback.logout();
            }
        });

    }

    @Override
    public void logout(boolean bSw) {
        // Only logs; ZAWSDK is not asked to log out, and logouts reach the game only through the
        // listener set in setLogoutCallback.
        Log.w(TAG, "logout: ");
    }

    @Override
    public void switchingAccount(Activity activity) {
        // Only the superclass behaviour and a log run here; ZAWSDK is not called.
        super.switchingAccount(activity);
        Log.w(TAG, "switchingAccount: ");
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        Log.w(TAG, "onCreate: ");
    }

    @Override
    public void onStart(Activity activity) {
        Log.w(TAG, "onStart: ");
        // Like onResume through onDestroy below, this passes the Activity straight to the matching
        // ZAWSDK method, so the host must forward each of these lifecycle events.
        ZAWSDK.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.w(TAG, "onResume: ");
        ZAWSDK.onResume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        Log.w(TAG, "onPause: ");
        ZAWSDK.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.w(TAG, "onStop: ");
        ZAWSDK.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.w(TAG, "onRestart: ");
        ZAWSDK.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.w(TAG, "onDestroy: ");
        ZAWSDK.onDestroy(activity);
    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        Log.w(TAG, "onNewIntent: ");
        // ZAWSDK.onNewIntent takes only the intent, and it runs after the superclass.
        ZAWSDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Log.w(TAG, "onActivityResult: ");
        // Request code, result code and data are forwarded unchanged after the superclass has
        // handled them.
        ZAWSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        super.onSaveInstanceState(activity, bundle);
        // State saving is not passed to ZAWSDK; only the superclass call and a log run.
        Log.w(TAG, "onSaveInstanceState: ");
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        // Back presses are not passed to ZAWSDK; only the superclass call and a log run.
        Log.w(TAG, "onBackPressed: ");
    }
}
