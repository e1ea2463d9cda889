/*
 * Sample activity that drives one SDK controller through a game's client flow: it forwards
 * lifecycle and system callbacks to the controller, binds buttons for login, logout, account
 * switching, VIP checks, payment, the floating window, the ad button and role-data reports, and
 * offers a dialog to switch debug environments. The controller calls back into loginResult, which
 * signs the returned auth fields with MD5 and posts them to the host's oauth/token endpoint
 * through Retrofit. A successful reply is handed back to the controller through initUserInfo, so
 * the session is set only after that second check. Payment and report data are rebuilt from fixed
 * values plus the screen's input fields on every tap.
 */
package com.lanneza.third.fx.zhenaiwan;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.UriTipDialog;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.utils.AppUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MainActivity extends AppCompatActivity implements LoginCallback {
    public static final String TAG = "sy-wxfx-demo";

    /**
     * The one controller every handler and forwarded callback below goes through; it is fetched
     * once when the activity object is built.
     */
    private final FxSdkController instance = FWxSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: ");
        setContentView(R.layout.wxfx_activity_main);
        // Call order: lifecycle registration, then init (whose completion callback only logs the
        // SDK info), then the forwarded onCreate, then initFun binds the login callback and the
        // buttons.
        instance.registerLifecycle(this);
        //初始化SDK
        instance.init(this, new FxInitConfig(), () -> {
            //初始化完成回调 loadMsg
            instance.getSDkInfo((ok, msg, cdt) -> Log.d(TAG, "loadMsg: " + msg.toString()));
        });
        instance.onCreate(this, savedInstanceState);

        //绑定登录回调
        initFun();

    }


    /**
     * super is not called, so back does not finish the activity here; the controller's exitApp
     * decides what happens instead.
     */
    @Override
    public void onBackPressed() {
        instance.exitApp(this);
    }

    /**
     * The two debug buttons open the same switch dialog over different DebugConfig sources; every
     * other button calls the controller directly, with payment and report payloads built fresh
     * from the input fields on each click.
     */
    private void initFun() {
        Log.i(TAG, "initFun: ");
        instance.setLoginCallback(this);
        Button button_dps_open = findViewById(R.id.button_dps_open);
        button_dps_open.setOnClickListener(v -> onDebugConfigClick(FxGlobalUtil.instance().getDebugConfig(), v));
        button_dps_open.setText(R.string.switch_platform);

        Button button_dps_open2 = findViewById(R.id.button_dps_open2);
        button_dps_open2.setOnClickListener(v -> onPlatformConfigClick(FxGlobalUtil.instance().getPlatformDebugConfig(), v));
        button_dps_open2.setText(R.string.switchSdkApis);


        findViewById(R.id.button_platform_tip).setOnClickListener(v -> UriTipDialog.show(MainActivity.this));
        findViewById(R.id.button_platform_attachment).setOnClickListener(v -> FxGlobalUtil.instance().showPlatformTip(this));
        findViewById(R.id.button_logout).setOnClickListener(v -> instance.logout(false));
        findViewById(R.id.button_login).setOnClickListener(v -> instance.login(MainActivity.this));

        findViewById(R.id.button_switch_vip).setOnClickListener(view -> {
            instance.isVIP(isVip->
                    Toast.makeText(MainActivity.this,String.format("当前账号 %s VIP",isVip?"是":"不是"),Toast.LENGTH_SHORT).show()
            );
        });
        findViewById(R.id.button_vip_custom_service).setOnClickListener(view -> {
            instance.showVIPCustomerWindow(this);
        });
        findViewById(R.id.button_switch_account).setOnClickListener(view -> {
            instance.switchingAccount(this);
        });
        findViewById(R.id.button_pay).setOnClickListener(v -> instance.pay(this, makePayInfo(), (result, msg) -> {
            Toast.makeText(this, "demo:" + msg, Toast.LENGTH_SHORT).show();
            Log.d(TAG, String.format("payResult: %s(%s)", result, msg));
        }));
        findViewById(R.id.button_show).setOnClickListener(v -> instance.showFloat(this));
        findViewById(R.id.button_dismiss).setOnClickListener(v -> instance.dismissFloat());
        findViewById(R.id.button_repost_all).setOnClickListener(v -> reportLong()
        );
        findViewById(R.id.button_repost_select_server_page).setOnClickListener(v -> instance.reportedData(Report.SELECT_SERVER_PAGE, makeRoleMessage())
        );
        findViewById(R.id.button_repost_create_role_page).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE_PAGE, makeRoleMessage())
        );
        findViewById(R.id.button_repost_create_role).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE, makeRoleMessage())
        );
        findViewById(R.id.button_repost_enter_game).setOnClickListener(v -> instance.reportedData(Report.ENTER_GAME, makeRoleMessage())
        );
        findViewById(R.id.button_repost_upgrade_level).setOnClickListener(v -> instance.reportedData(Report.UPGRADE_LEVEL, makeRoleMessage())
        );

        findViewById(R.id.button_pay_stimulate_ad).setOnClickListener(v -> {
            instance.showStimulateAd(this, reqParams());
        });
    }

    /**
     * Both debug handlers ignore the clicked view and pass only their config set on to
     * switchSdkConfig.
     */
    private void onDebugConfigClick(DebugConfig dc, View view) {
        switchSdkConfig(dc);
    }

    private void onPlatformConfigClick(DebugConfig pdc, View view) {
        switchSdkConfig(pdc);
    }

    private RequestParams reqParams() {
        RequestParams p = new RequestParams();
        // Reads the ad code from manifest meta-data with a null default, so a missing entry is
        // passed on as a null ad code id.
        String adCodeId = AppUtil.getMetaData(this, "TT_PANGOLIN_AD_CODE", null);
        Log.d(TAG, "广告ID：" + adCodeId);
        p.setAdCodeId(adCodeId);
        p.setRoleId("1");
        p.setRoleName("test Role");
        p.setServerId("0");
        p.setServerName("test server");
        return p;
    }

    /**
     * Builds role data from fixed values; only the VIP level can come from the screen. For
     * example, "5" gives level 5, while empty input keeps the default 1, and "abc" also keeps 1
     * but shows a toast.
     */
    private RoleMessage makeRoleMessage() {
        RoleMessage roleMessage = new RoleMessage();
        roleMessage.setRoleId("1");
        roleMessage.setRoleName("Role Test");
        roleMessage.setServerId("0");
        roleMessage.setServerName("0");
        roleMessage.setLevel(10);
        roleMessage.setGuild("0");
        roleMessage.setMoney(BigDecimal.valueOf(0L));
        roleMessage.setBattlePower(0L);
        roleMessage.setTotalRecharge(BigDecimal.valueOf(0));
        roleMessage.setVipLevel(1);
        roleMessage.setServerCreatedTime(new Date(System.currentTimeMillis()));
        roleMessage.setTurnLevel(0);
        // The view is read again on every call, so each report uses whatever text is in the field
        // at that moment.
        TextInputLayout textInputLayout_vipLevel = findViewById(R.id.textInputLayout_vipLevel);
        Editable vipLevelText = textInputLayout_vipLevel.getEditText().getText();
        // Skips parsing when getText returns null; a missing EditText would fail earlier, in
        // getEditText().getText().
        if (null != vipLevelText) {
            String vipLevel = vipLevelText.toString();
            if (!TextUtils.isEmpty(vipLevel)) {
                try {
                    roleMessage.setVipLevel(Integer.parseInt(vipLevel));
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "VIP等级不是整数，按默认值上报", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return roleMessage;
    }

    /**
     * Unlike the single-report buttons, this one checks the login state first and sends nothing
     * when logged out.
     */
    private void reportLong() {
        if (!instance.isLogin()) {
            Toast.makeText(this, "还未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // One RoleMessage is shared by all five reports, which are sent in the order of the game
        // flow: server page, create-role page, role creation, entering the game, level up.
        RoleMessage roleMessage = makeRoleMessage();
        instance.reportedData(Report.SELECT_SERVER_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE, roleMessage);
        instance.reportedData(Report.ENTER_GAME, roleMessage);
        instance.reportedData(Report.UPGRADE_LEVEL, roleMessage);

    }

    /**
     * Shows a spinner of the set's configs with the active one preselected, and on confirm stores
     * the choice and exits the app after one second.
     */
    private void switchSdkConfig(DebugConfig dc) {
        List<DebugConfig.Config> list = dc.getDebugConfigSet();
        int def = 0;
        ArrayAdapter<DebugConfig.Config> adapter = new ArrayAdapter<>(MainActivity.this
                , android.R.layout.simple_spinner_item
                , list.toArray(new DebugConfig.Config[0]));
        // Finds the active entry by comparing the strings from getConfig(); if nothing matches,
        // def stays 0 and the first entry is preselected.
        for (int i = 0; i < adapter.getCount(); i++) {
            DebugConfig.Config config = adapter.getItem(i);
            if (dc.getConfig().getConfig().equals(config.getConfig())) {
                def = i;
                break;
            }
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner and the adapter list their entries through each Config's toString, which is
        // also what the confirm toast prints.
        Spinner spinner = new Spinner(MainActivity.this);
        spinner.setAdapter(adapter);
        spinner.setSelection(def);
        new AlertDialog.Builder(MainActivity.this)
                .setView(spinner)
                .setTitle("环境切换（切换后需要重新启动）")
                .setPositiveButton("确认切换并退出应用", (dialog, which) -> {
                    DebugConfig.Config selected = adapter.getItem(spinner.getSelectedItemPosition());
                    // Confirming the current config only shows a toast and returns; the dialog
                    // still closes, and nothing is stored or restarted.
                    if (selected.getConfig().equals(dc.getConfig().getConfig())) {
                        Toast.makeText(MainActivity.this, "配置没有变化", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new value is stored before the exit is scheduled, so it is already saved
                    // when the app goes down.
                    dc.setConfig(selected.getConfig());
                    Toast.makeText(MainActivity.this,
                            String.format("修改配置为(%s)，并已清除浏览器缓存， 稍后会退出游戏", selected), Toast.LENGTH_SHORT).show();
                    // The Handler is created on the main thread, where the click runs, so the exit
                    // happens on that thread 1000 ms later, while the toast is still showing.
                    new Handler().postDelayed(() -> AppUtil.exitApp(MainActivity.this), 1000L);
                })
                .setNeutralButton("取消", (dialog, which) -> {
                })
                .create()
                .show();
    }

    /**
     * The trade number is the current time in milliseconds, so two orders built in the same
     * millisecond get the same number. The notify URL is the host string with "pay/demoNotify"
     * appended, so the host needs its own trailing slash.
     */
    private PayParams makePayInfo() {
        PayParams pay = new PayParams();
        pay.setCpTradeNo(String.valueOf(System.currentTimeMillis()));
        // 区服id
        pay.setServerID("1");
        // 区服名字
        pay.setServerName("server_name");
        // 角色id
        pay.setRoleID("role_id_test");
        // 用户token
        pay.setAccessToken("fd30163ckpr1echovbg");
        pay.setRoleLevel("111");
        // 角色VIP等级
        pay.setRoleVipLevel("1");
        // 角色名字
        pay.setRoleName("role_name_中文_test");
        // 支付金额
        pay.setMoney(100);
        // 兑换比例
        pay.setRate(100);
        // 商品描述
        pay.setProductDesc("春节优惠包");
        // 商品Id
        pay.setProductID("6");
        pay.setProductName("test_月卡_2");
        // 商品数量
        pay.setProductNumber("1");
        // 异步回调地址
        pay.setNotifyUrl(FxGlobalUtil.instance().getHost() + "pay/demoNotify");
        //充值金额
        TextInputLayout textInputLayoutFeeValue = findViewById(R.id.textInputLayout_feeValue);
        // Without input, the default money value of 100 set above stays in place.
        Editable feeValue = textInputLayoutFeeValue.getEditText().getText();
        if (null != feeValue) {
            String content = feeValue.toString();
            if (!TextUtils.isEmpty(content)) {
                try {
                    // The input is parsed as a double and truncated toward zero: "12.9" becomes
                    // 12, "0.5" becomes 0. Text that is not a number keeps the default and shows a
                    // toast.
                    pay.setMoney(BigDecimal.valueOf(Double.parseDouble(content)).intValue());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "支付金额不是数字，按默认金额支付", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return pay;
    }

    /**
     * Called by the controller, registered in initFun. Results other than SUCCESS, CANCEL and
     * FAILURE fall through the switch and do nothing.
     */
    @Override
    public void loginResult(FxResult result, FxAuthInfo authInfo, String msg, boolean offlineSupport) {
        // The auth info is logged for every result, but it is read field by field only in the
        // SUCCESS branch.
        Log.d(TAG, String.format("登录结果：[%s](%s) %s ", result, msg, AppUtil.toJson(authInfo)));
        switch (result) {
            case SUCCESS:
                //获取比对Authorize
                String authorize_code = authInfo.getAuthorizeCode();
                // A null field is joined into the sign string below as the text "null", so the
                // server must see the same value for the signatures to match.
                String xx_game_id = authInfo.getGameId();
                String xx_game_secret = authInfo.getGameSecret();
                String channel = authInfo.getChannel();
                String ext_info = authInfo.getExtInfo();
                String ip = AppUtil.getLocalIpAddress();
                // Unix time in seconds, dropping the remainder: 1700000000999 ms gives
                // "1700000000".
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                // The keys are joined in ascending alphabetical order as key=value pairs split by
                // "&". The game secret is part of the hash but is not among the fields posted
                // below.
                String signStrSource = "authorize_code=" + authorize_code
                        + "&channel=" + channel
                        + "&ext_info=" + ext_info
                        + "&ip=" + ip
                        + "&time=" + time
                        + "&xx_game_id=" + xx_game_id
                        + "&xx_game_secret=" + xx_game_secret;
                // The MD5 result is lowercased so the digest is always sent as lowercase hex.
                String sign = AppUtil.md5(signStrSource).toLowerCase();
                // Logs the signed fields with the secret masked by asterisks.
                Log.d(TAG, String.format(
                        "sign :\n" +
                                "authorize_code=%s\n"
                                + "channel=%s\n"
                                + "ext_info=%s\n"
                                + "ip=%s\n"
                                + "time=%s\n"
                                + "xx_game_id=%s\n"
                                + "xx_game_secret=%s"
                        , authorize_code, channel, ext_info, ip, time, xx_game_id, "******"));
                //以下为请求流程示例
                String baseUrl = FxGlobalUtil.instance().getHost();
                Log.d(TAG, "AccessToken baseUrl:  " + baseUrl);
                // Retrofit resolves "oauth/token" against this base URL and posts the same fields
                // as the sign string, minus the secret, plus the sign.
                AppUtil.makeRetrofit(baseUrl)
                        .create(AccessToken.class)
                        .accessVerify(xx_game_id, authorize_code, ip, ext_info, channel, time, sign)
                        .enqueue(new EntityCallback<Resp<AccessToken.AccountTokenMessage>>() {
                            @Override
                            public void onResponse(Call<Resp<AccessToken.AccountTokenMessage>> call, Resp<AccessToken.AccountTokenMessage> response) throws Exception {
                                // A ret value of 1 means the check passed. Any other value throws
                                // out of onResponse, leaving EntityCallback to handle it.
                                if (1 == response.getRet()) {
                                    AccessToken.AccountTokenMessage content = response.getContent();
                                    Log.d(TAG, "onResponse: Fx二验成功 ");
                                    try {
                                        // Passes the token, user id and user name to the
                                        // controller; an exception here is only printed, so the
                                        // login is not rolled back.
                                        instance.initUserInfo(MainActivity.this, content.getAccessToken(), content.getUserId(), content.getUserName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    throw new Exception("发行二次验证异常 :" + AppUtil.toJson(response));
                                }
                            }

                            @Override
                            public void onFailure(Call<Resp<AccessToken.AccountTokenMessage>> call, Throwable t) {
                                super.onFailure(call, t);
                                // Network failures may arrive off the main thread, so the toast is
                                // posted to the UI thread.
                                MainActivity.this.runOnUiThread(() ->
                                        Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show());
                                // A failed second check logs the user out of the SDK session the
                                // login had opened.
                                instance.logout(false);
                            }
                        });
                break;
            case CANCEL:
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                break;
            case FAILURE:
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Retrofit service for the second check: a form-encoded POST whose field names match the keys
     * in the sign string.
     */
    public interface AccessToken {
        @FormUrlEncoded
        @POST("oauth/token")
        Call<Resp<AccountTokenMessage>> accessVerify(
                @Field("xx_game_id") String xx_game_id,
                @Field("authorize_code") String authorize_code,
                @Field("ip") String ip,
                @Field("ext_info") String ext_info,
                @Field("channel") String channel,
                @Field("time") String time,
                @Field("sign") String sign
        );

        /**
         * Gson fills this from the reply's content, mapping access_token, user_id and user_name
         * onto the fields.
         */
        class AccountTokenMessage implements Serializable {
            @SerializedName("access_token")
            private String accessToken;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("user_name")
            private String userName;

            public String getUserId() {
                return userId;
            }

            /**
             * Each setter returns this, so the setters can be chained.
             */
            public AccountTokenMessage setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessage setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessage setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }
    }

    /**
     * Each forwarded callback below runs the framework's handling first and then hands the same
     * arguments to the controller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the controller receive results of activities it started from this one.
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on so the controller can finish requests it made.
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the controller informed of configuration changes such as rotation, which this
        // activity handles itself.
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes new intents to the controller when the running activity is relaunched.
        instance.onNewIntent(this, intent);
    }

}
