// Stand-in for the channel's game SDK (see README.md).
package com.kyzh.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.bean.params.GameRoleParams;
import com.kyzh.gamesdk.bean.params.PayParams;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;
import com.kyzh.gamesdk.listener.PurchaseCallBackListener;

import java.util.UUID;

public class SDKAPI {

    private static final String TAG = "SDKAPI";
    private static final SDKAPI sInstance = new SDKAPI();

    private AccountCallBackLister mAccountCallBackLister;
    private String mPlayerId;
    private boolean mPaid;
    private PayParams mPayParams;
    private GameRoleParams mGameRoleParams;

    public static SDKAPI getInstance() {
        return sInstance;
    }

    public void init(Activity activity, GameInfoSetting setting, AccountCallBackLister accountCallBackLister,
                     InitCallBackLister initCallBackLister) {
        Log.d(TAG, "init->appId:" + setting.getAppId());
        mAccountCallBackLister = accountCallBackLister;
        if (TextUtils.isEmpty(setting.getAppId())) {
            initCallBackLister.onFailure(-1, "appId为空");
        } else {
            initCallBackLister.onSuccess();
        }
    }

    public void choosePlayer(String playerId) {
        mPlayerId = playerId;
    }

    public void switchAccount(String playerId) {
        mPlayerId = playerId;
        sendAccountEvent(1003);
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public PayParams getPayParams() {
        return mPayParams;
    }

    public GameRoleParams getGameRoleParams() {
        return mGameRoleParams;
    }

    public void login(Activity activity) {
        Log.d(TAG, "login");
        sendAccountEvent(mPlayerId == null ? 1001 : 1000);
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        sendAccountEvent(1006);
    }

    private void sendAccountEvent(int eventType) {
        mAccountCallBackLister.onAccountEventCallBack(new AccountEventResultInfo(eventType, mPlayerId));
    }

    public void pay(Activity activity, PayParams payParams, PurchaseCallBackListener listener) {
        Log.d(TAG, "pay");
        mPayParams = payParams;
        if (!mPaid) {
            listener.onFailure(-1, "未支付");
            return;
        }
        listener.onOrderId(UUID.randomUUID().toString());
        listener.onSuccess();
        listener.onComplete();
    }

    public void submitRoleInfo(Activity activity, GameRoleParams gameRoleParams) {
        Log.d(TAG, "submitRoleInfo->reportId:" + gameRoleParams.getReportId());
        mGameRoleParams = gameRoleParams;
    }

    public void exit(Activity activity, ExitCallBackLister listener) {
        Log.d(TAG, "exit");
        listener.onNotExitDialog();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) { Log.d(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Activity activity, Intent intent) { Log.d(TAG, "onNewIntent"); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] results) {
        Log.d(TAG, "onRequestPermissionsResult");
    }
}
