/*
 * Adapts the union SDK's plugin contract to a channel SDK reached through SDKAPI, forwarding
 * Activity lifecycle calls and translating login, logout, exit, payment and role reports. Channel
 * initialisation is lazy and tracked in mSDKInitState: onCreate starts it, and login waits on it
 * through a stored chain listener that the init callback fires. Role data from onReportRoleInfo is
 * cached and later fills gaps in pay requests, and account switch or logout events clear that
 * cache. A login event from the channel starts a token check on a worker thread, which sets the
 * current user and notifies success or failure.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.api.SDKAPI;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.bean.params.GameRoleParams;
import com.kyzh.gamesdk.bean.params.PayParams;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;
import com.kyzh.gamesdk.listener.PurchaseCallBackListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class LeFuSDKPlugin extends AbsSDKPlugin {

    public LeFuSDKPlugin(Context context) {
        super(context);
    }

    /**
     * Role cache written by onReportRoleInfo, read by pay as a fallback for empty PayInfo fields,
     * and cleared by resetCache on account switch or logout events.
     */
    private String mCacheServerId;
    private String mCacheServerName;
    private String mCacheRoleId;
    private String mCacheRoleName;

    /**
     * Moves UN_INIT to INIT_ING on an init attempt, then to INIT_SUCCESS or INIT_FAIL from
     * mInitListener or a params error; only INIT_SUCCESS blocks a new attempt here.
     */
    private SDKInitState mSDKInitState = SDKInitState.UN_INIT;

    private void initChannelSDK(final Activity activity) {

        if (mSDKInitState == SDKInitState.INIT_SUCCESS) {
            return;
        }

        // A failed earlier attempt leaves INIT_FAIL, which does not return above, so each call
        // after a failure retries init.
        mSDKInitState = SDKInitState.INIT_ING;

        // optString returns an empty string for a missing key, so absent appId, loginKey or payKey
        // do not throw; only malformed JSON reaches the catch.
        String sdkParamsJsonString = getSDKParams();
        if (!TextUtils.isEmpty(sdkParamsJsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(sdkParamsJsonString);
				String appId = jsonObject.optString("appId");
				String loginKey = jsonObject.optString("loginKey");
				String payKey = jsonObject.optString("payKey");
				GameInfoSetting setting = new GameInfoSetting(appId, loginKey, payKey);
				// The result arrives asynchronously through mInitListener, which records the final
				// state and continues any waiting chain listener; accountCallBackLister receives
				// every later account event.
				SDKAPI.getInstance().init(activity, setting, accountCallBackLister, mInitListener);
			} catch (JSONException e) {
				mSDKInitState = SDKInitState.INIT_FAIL;
				debug("渠道SDK已初始化失败: " + e.getMessage());
			}
		} else {
            mSDKInitState = SDKInitState.INIT_FAIL;
            debug("渠道SDK已初始化失败: getSDKParams is null");
        }
    }

    public enum SDKInitState {
        UN_INIT,
        INIT_ING,
        INIT_SUCCESS,
        INIT_FAIL
    }

    /**
     * Only one waiter is kept, and each call to the overload below replaces it, so onCreate's null
     * clears it and a later login's listener wins.
     */
    private OnEventChainListener mOnLoginEventChainListener;
    private void initChannelSDK(Activity activity,OnEventChainListener onEventChainListener) {

        // Stored before the state checks, so a login arriving while init is in progress still gets
        // its listener run by mInitListener when init finishes, even though this call returns
        // early.
        mOnLoginEventChainListener = onEventChainListener;

        // Already initialised: the chain continues at once instead of waiting for a callback that
        // will not come again.
        if (mSDKInitState == SDKInitState.INIT_SUCCESS) {
            if (onEventChainListener != null) {
                onEventChainListener.onExecute(true, "渠道SDK已初始化成功");
            }
            return;
        }

        if (mSDKInitState == SDKInitState.INIT_ING) {
            debug("渠道SDK正在初始化，请稍候");
            return;
        }

        initChannelSDK(activity);
    }

    /**
     * Init result handler: both branches set the final state first and then run whichever chain
     * listener is stored at that moment, if any.
     */
    private final InitCallBackLister mInitListener = new InitCallBackLister() {

        @Override
        public void onFailure(int code, String msg) {
            debug("渠道SDK初始化失败");

            mSDKInitState = SDKInitState.INIT_FAIL;

            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(false, "渠道SDK初始化失败。");
            }
        }

        @Override
        public void onSuccess() {
            debug("渠道SDK初始化成功");

            mSDKInitState = SDKInitState.INIT_SUCCESS;

            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(true, "渠道SDK初始化成功。");
            }
        }
    };

    @Override
    public void exit(final Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {

        debug("退出");

		// The channel decides whether it shows its own exit dialog; success destroys the SDK and
		// ends the process, cancel leaves the game running, and onNotExitDialog falls back to a
		// local dialog.
		SDKAPI.getInstance().exit(activity, new ExitCallBackLister() {
            @Override
            public void onNotExitDialog() {
                debug("onNotExitDialog");
                // Only a positive button is set, so the local dialog's sole action destroys the
                // channel SDK and then ends the process.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("退出游戏");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKAPI.getInstance().onDestroy(activity);
                        System.exit(0);
                    }
                });
                builder.show();
            }

            @Override
            public void onExitDialogSuccess() {
                debug("onExitDialogSuccess");
                SDKAPI.getInstance().onDestroy(activity);
                System.exit(0);
            }

            @Override
            public void onExitDialogCancel() {
                debug("onExitDialogCancel");
            }
        });
    }

    @Override
    public void login(final Activity activity) {

        debug("login");

        // Login is chained after init: with init already done the SDK login runs at once,
        // otherwise it runs from mInitListener, and an init failure is reported as a login failure
        // with the init message.
        initChannelSDK(activity, new OnEventChainListener() {
            @Override
            public void onExecute(boolean success, String errorMsg) {
                if (success) {
                    // The login outcome is not returned here; it arrives as an account event in
                    // accountCallBackLister, which starts tokenCheck.
                    SDKAPI.getInstance().login(activity);
                } else {
                    notifyLoginFailed(errorMsg);
                }
            }
        });
    }

    @Override
    public void logout(final Activity activity) {
        debug("logout");
		SDKAPI.getInstance().logout(activity);
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {

        debug("onActivityResult");

		SDKAPI.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationCreate(final Application application) {

        debug("onApplicationCreate");
		
    }

    /**
     * Set on the first onCreate and never cleared, so onStart calls onCreate itself only when the
     * host skipped it.
     */
    private boolean mOnCreateInvoke;
    @Override
    public void onCreate(final Activity activity) {

        debug("onCreate");

        mOnCreateInvoke = true;

        initChannelSDK(activity, null);

		// The channel receives a new empty Bundle, not the Activity's saved state, since this
		// method has none.
		Bundle savedInstanceState = new Bundle();
		SDKAPI.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onDestroy(final Activity activity) {

        debug("onDestroy");

		SDKAPI.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

        debug("onNewIntent");

		SDKAPI.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {

        debug("onPause");

		SDKAPI.getInstance().onPause(activity);
    }

    @Override
    public void onReportRoleInfo(final RoleInfo roleInfo) {

        // The role is cached before reporting so a later pay call can fill empty server or role
        // fields; a null role leaves the previous cache unchanged.
        if (roleInfo != null) {
            debug("LeFuSDKPlugin.onReportRoleInfo->" + roleInfo.getType());
            mCacheServerId = roleInfo.getServerId();
            mCacheServerName = roleInfo.getServerName();
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId
                    + ",cacheServerName=" + mCacheServerName
                    + ",cacheRoleId=" + mCacheRoleId
                    + ",cacheRoleName=" + mCacheRoleName);
        } else {
            debug("LeFuSDKPlugin.onReportRoleInfo->null");
        }
		reportRoleInfo(roleInfo);
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
		SDKAPI.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {

        debug("onRestart");

		SDKAPI.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {

        debug("onResume");

		SDKAPI.getInstance().onResume(activity);
    }

    @Override
    public void onStart(final Activity activity) {

        // Guarantees init and the channel onCreate run before the channel onStart even when
        // onCreate was not delivered to this plugin.
        if (!mOnCreateInvoke) {
            onCreate(activity);
        }

        debug("onStart");

		SDKAPI.getInstance().onStart(activity);
    }

    @Override
    public void onStop(final Activity activity) {

        debug("onStop");

		SDKAPI.getInstance().onStop(activity);
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {

        debug("pay");
		
		// Read outside the try block, so only problems from parsing onward reach the catch and are
		// reported through notifyPayFailed.
		String serverPayData = payInfo.getServerPayData();
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null。");
			return;
        }

        // The server pay data is JSON carrying amount, cpOrderId and callbackUrl; any missing key
        // becomes an empty string through optString.
        try {
			JSONObject jsonObject = new JSONObject(serverPayData);
			String price = jsonObject.optString("amount");
			String cpOrderId = jsonObject.optString("cpOrderId");
			String cpCallbackUrl = jsonObject.optString("callbackUrl");

            String roleLevel = TextUtils.isEmpty(payInfo.getRoleLevel()) ? "0" : payInfo.getRoleLevel();
            String serverId = payInfo.getServerId();
            // Fallback applies only when the caller's value is empty and a cached value exists;
            // for example, a serverId of "" with cached "s1" sends "s1", while an empty cache
            // sends the empty value unchanged.
            if (TextUtils.isEmpty(payInfo.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                serverId = mCacheServerId;
            }
            String serverName = payInfo.getServerName();
            if (TextUtils.isEmpty(payInfo.getServerName()) && !TextUtils.isEmpty(mCacheServerName)) {
                debug("CP支付传的区服名为空，用缓存的区服名代替");
                serverName = mCacheServerName;
            }
            String roleId = payInfo.getRoleId();
            if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                roleId = mCacheRoleId;
            }
            String roleName = payInfo.getRoleName();
            if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                roleName = mCacheRoleName;
            }
            // Defaults keep required channel fields non-empty: a missing product name becomes the
            // generic recharge label and a missing product id becomes "1".
            String productName = TextUtils.isEmpty(payInfo.getProductName()) ? "游戏充值" : payInfo.getProductName();
            String productId = TextUtils.isEmpty(payInfo.getProductId()) ? "1" : payInfo.getProductId();

			PayParams payParams = new PayParams();
            payParams.setProductName(productName);
            payParams.setProductDesc("游戏充值");
            payParams.setProductId(productId);
            payParams.setMoney(price);
            payParams.setRoleID(roleId);
            payParams.setRoleName(roleName);
            payParams.setRoleLevel(roleLevel);
            payParams.setServerID(serverId);
            payParams.setServerName(serverName);
			payParams.setNotifyUrl(cpCallbackUrl);
			// The CP order id is sent both as extension and as game order, so the channel's
			// notification can carry it back to the callback URL.
			payParams.setExtension(cpOrderId);
			payParams.setGorder(cpOrderId);

			// Only failure, success and cancel reach the game through notify methods; onOrderId
			// and onComplete are logged only.
			SDKAPI.getInstance().pay(activity, payParams, new PurchaseCallBackListener() {

				@Override
				public void onFailure(int code, String msg) {
					debug("渠道SDK支付失败->code:" + code + ",msg:" + msg);
					notifyPayFailed("支付失败（" + msg + "）");
				}

				@Override
				public void onSuccess() {
					debug("渠道SDK支付成功");
					notifyPaySuccess();
				}

				@Override
				public void onCancel() {
					debug("渠道SDK支付取消");
					notifyPayCancel();
				}

				@Override
				public void onOrderId(String orderId) {
					debug("渠道SDK支付->orderId:" + orderId);
				}

				@Override
				public void onComplete() {
					debug("支付完成");
				}
			});

        } catch (Exception e) {
			e.printStackTrace();
			debug("pay->catch->" + e.getMessage());
            String failedMsg = "支付失败。";
            if (!TextUtils.isEmpty(e.getMessage())) {
                failedMsg = e.getMessage();
            }
            notifyPayFailed(failedMsg);
        }
    }

    /**
     * Handles every account event from the channel SDK: a login event starts tokenCheck, a login
     * failure notifies the game, and events 1006 and 1003 share identical sign-out handling; other
     * listed types only log, and unlisted types do nothing.
     */
    private final AccountCallBackLister accountCallBackLister = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(AccountEventResultInfo accountEventResultInfo) {
			String uid = "";
			// 1000: login success, 1003: account switched
			if (accountEventResultInfo.getEventType() == 1000
					|| accountEventResultInfo.getEventType() == 1003) {
				// Player info is read only for these two event types; the other event types do not
				// touch it.
				uid = accountEventResultInfo.getPlayerInfo().getPlayerId();
			}

            switch (accountEventResultInfo.getEventType()) {
                case 1000:
                    debug("渠道SDK登录成功->playerId:" + uid);
                    tokenCheck(uid);
                    break;
                case 1001:
                    debug("渠道SDK登录失败");
                    notifyLoginFailed("登录失败");
                    break;
                case 1002:
                    debug("渠道SDK登录取消");
                    break;
                case 1006:
                    debug("渠道SDK注销账号成功");
                    // The current user is cleared only when logged in, then the role cache is
                    // reset so pay cannot fill fields from the previous account.
                    if (isLogin()) {
                        setCurrentUser(null);
                    }
                    resetCache();
                    if (getOnSdkLogoutListener() != null) {
                        debug("渠道SDK账号切换成功->通知游戏登出");
                        // The game is told to log out with an empty Bundle; without a registered
                        // listener the event is only logged.
                        getOnSdkLogoutListener().onLogout(new Bundle());
                    } else {
                        debug("渠道SDK账号切换成功->getOnSdkLogoutListener() is null");
                    }
                    break;
                case 1007:
                    debug("渠道SDK注销账号失败");
                    break;
                case 1008:
                    debug("渠道SDK注销账号取消");
                    break;
                case 1003:
                    debug("渠道SDK切换账号成功");
                    if (isLogin()) {
                        setCurrentUser(null);
                    }
                    resetCache();
                    if (getOnSdkLogoutListener() != null) {
                        debug("渠道SDK账号切换成功->通知游戏登出");
                        getOnSdkLogoutListener().onLogout(new Bundle());
                    } else {
                        debug("渠道SDK账号切换成功->getOnSdkLogoutListener() is null");
                    }
                    break;
                case 1004:
                    debug("渠道SDK切换账号失败");
                    break;
            }
        }
    };

    /**
     * Clears all four cached role fields so pay stops using them until the next onReportRoleInfo.
     */
    private void resetCache() {
        mCacheServerId = null;
        mCacheServerName = null;
        mCacheRoleId = null;
        mCacheRoleName = null;
    }

    /**
     * Verifies the channel player id on a new thread, so the login result callbacks are delivered
     * from that worker thread, not the thread that delivered the account event.
     */
    private void tokenCheck(final String uid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
					final Activity activity = getCurrentActivity();
					final String token = "";

					Hashtable<String, Object> extras = new Hashtable<String, Object>();
					// The player id travels in extras under "playerId"; a null response, a failed
					// response or any exception each ends in notifyLoginFailed.
					extras.put("playerId", uid);

					TokenVerifyResponse tokenVerifyResponse = tokenVerify(activity, token, extras);

					if (tokenVerifyResponse != null) {
					    if (tokenVerifyResponse.isSuccess()) {
					        UserInfo data = createUsdkUserInfo(tokenVerifyResponse);
					        // The current user is set before notifying success, so isLogin
					        // reflects the new user when the game handles the callback.
					        setCurrentUser(data);
					        notifyLoginSuccess(data);
					    } else {
					        notifyLoginFailed(tokenVerifyResponse.getRespMsg());
					    }
					} else {
						notifyLoginFailed("登录失败。");
					}
				} catch (Exception e) {
					e.printStackTrace();
                    notifyLoginFailed("登录失败。");
				}
            }
        }).start();
    }

    /**
     * Builds the channel's role report from a RoleInfo, replacing empty or null fields with empty
     * strings and a missing level with "1"; a null role sends nothing.
     */
    private void reportRoleInfo(RoleInfo roleInfo) {
		if (roleInfo == null) {
			return;
		}
		
		String serverId = TextUtils.isEmpty(roleInfo.getServerId()) ? "" : roleInfo.getServerId();
		String serverName = TextUtils.isEmpty(roleInfo.getServerName()) ? "" : roleInfo.getServerName();

		String roleId = TextUtils.isEmpty(roleInfo.getRoleId()) ? "" : roleInfo.getRoleId();
		String roleName = TextUtils.isEmpty(roleInfo.getRoleName()) ? "" : roleInfo.getRoleName();
		String roleLevel = TextUtils.isEmpty(roleInfo.getRoleLevel()) ? "1" : roleInfo.getRoleLevel();
		String power = TextUtils.isEmpty(roleInfo.getRolePower()) ? "" : roleInfo.getRolePower();

		// Default report id for any type not listed below; for example type 2 maps to 1, type 1 to
		// 4, type 5 to 7, and type 3 or an unlisted type such as 4 sends 5.
		int reportId = 5;
		
		// Map the role event type to the channel SDK's report id
		switch (roleInfo.getType()) {
			case 2:
				reportId = 1;
				break;
			case 1:
				reportId = 4;
				break;
			case 3:
				reportId = 5;
				break;
			case 5:
				reportId = 7;
				break;
		}

		GameRoleParams gameRoleParams = new GameRoleParams();
        gameRoleParams.setReportId(reportId);
        gameRoleParams.setRoleId(roleId);
        gameRoleParams.setRoleName(roleName);
        gameRoleParams.setRoleLevel(roleLevel);
        gameRoleParams.setPower(power);
        gameRoleParams.setServerId(serverId);
        gameRoleParams.setServerName(serverName);

		// Uses the current Activity rather than one passed in, since role reports arrive without
		// an Activity.
		SDKAPI.getInstance().submitRoleInfo(getCurrentActivity(), gameRoleParams);
    }
}
