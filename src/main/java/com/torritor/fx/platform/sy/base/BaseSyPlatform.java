/*
 * Adapts the publishing layer's platform interface onto an SdkFactory from the SY SDK, forwarding
 * each supported call and converting publishing entities such as RoleMessage and RequestParams
 * into SyWebRoleEntity on the way. The subclass's makeInstance creates the factory on first use,
 * and later calls reuse it, so every forwarding method shares one instance. Logout events from SY
 * reach the publishing layer through a global event registration made in setLogoutCallback.
 * Methods not overridden here, such as login, pay and onRestart, keep the parent's empty bodies,
 * and switchingAccount keeps the parent's logout-then-login behaviour.
 */
package com.torritor.fx.platform.sy.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.VipCallback;
import com.torritor.fx.sdk.core.plugin.AbstractPlatformInterface;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

/**
 * 以 SY SDK 为平台：平台调用交给 makeInstance() 给出的 SdkFactory
 */
public abstract class BaseSyPlatform extends AbstractPlatformInterface {
    /**
     * Cached factory; stays null until the first sdk() call.
     */
    private SdkFactory sdk;

    /**
     * Subclasses supply the factory here. Once it returns non-null it is called only once per
     * instance.
     */
    protected abstract SdkFactory makeInstance();

    private SdkFactory sdk() {
        // A null result is not cached, so the next call asks makeInstance again.
        if (sdk == null) {
            sdk = makeInstance();
        }
        return sdk;
    }

    @Override
    public void initApplication(Application application) {
        sdk().initApplication(application);
    }

    @Override
    public void init(Activity activity, FxInitConfig config, InitCallback callback) {
        // The publishing FxInitConfig is not passed on, and SY always gets a fresh default
        // SyInitConfig. Building callback::initFinish dereferences callback at once, so a null
        // callback throws here before SY is called.
        sdk().init(activity, new SyInitConfig(), callback::initFinish);
    }

    /**
     * SY 的登出（如网页退出到登录）告诉发行层
     */
    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        // Stores the callback in the parent as well, so the inherited switchingAccount can fire
        // it.
        super.setLogoutCallback(callback);
        // Each call registers a new SyEventCallback with the SY global utility.
        SyGlobalUtils.instance().registerEvent(SyEventCallback.class, new SyEventCallback() {
            @Override
            public void logout(boolean relogin, boolean notify) {
                // Only logouts flagged notify reach the publishing layer; the relogin flag is
                // ignored here.
                if (notify) {
                    callback.logout();
                }
            }
        });
    }

    @Override
    public void initUserInfo(Activity activity, String accessToken, String userId, String userName) {
        // SY's call takes no Activity, so only the token and user identity are passed.
        sdk().initUserInfo(accessToken, userId, userName);
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        // Copies only the role fields SY takes. Guild, money, battle power and the other
        // RoleMessage data are not sent.
        SyWebRoleEntity role = new SyWebRoleEntity()
                .setRoleId(roleMessage.getRoleId())
                .setRoleName(roleMessage.getRoleName())
                .setServerId(roleMessage.getServerId())
                .setServerName(roleMessage.getServerName())
                .setLevel(roleMessage.getLevel())
                .setVipLevel(roleMessage.getVipLevel());
        // UPGRADE_LEVEL falls to default, as would any other unlisted value, and sends nothing to
        // SY.
        switch (report) {
            case SELECT_SERVER_PAGE:
                sdk().reportServerPage(role);
                break;
            case CREATE_ROLE_PAGE:
                sdk().reportRoleCreatePage(role);
                break;
            case CREATE_ROLE:
                sdk().reportRoleCreateSuccess(role);
                break;
            case ENTER_GAME:
                sdk().reportEnterGame(role);
                break;
            default:
                break;
        }
    }

    @Override
    public void showFloat(Activity activity) {
        sdk().floatPopupShow(activity);
    }

    @Override
    public void dismissFloat() {
        sdk().floatPopupDismiss();
    }

    @Override
    public void isVIP(VipCallback callback) {
        // Adapts SY's answer to VipCallback.result. A null callback fails while the method
        // reference is built.
        sdk().isVIP(callback::result);
    }

    @Override
    public void showVIPCustomerWindow(Activity activity) {
        sdk().showVIPCustomerWindow(activity);
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params) {
        // Only the ad code, role and server identity go to SY; level and VIP level stay unset on
        // this entity.
        sdk().showStimulateAd(activity, params.getAdCodeId(), new SyWebRoleEntity()
                .setRoleId(params.getRoleId())
                .setRoleName(params.getRoleName())
                .setServerId(params.getServerId())
                .setServerName(params.getServerName()));
    }

    /**
     * The lifecycle calls below go straight to the factory. onRestart, onSaveInstanceState and
     * onBackPressed are not overridden and stay empty.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        sdk().onCreate(activity, bundle);
    }

    @Override
    public void onStart(Activity activity) {
        sdk().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        sdk().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        sdk().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        sdk().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        sdk().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        sdk().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdk().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        sdk().onConfigurationChanged(activity, newConfig);
    }
}
