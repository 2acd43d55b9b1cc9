/*
 * Base for a channel plugin: the abstract methods are the lifecycle, account, payment and exit
 * calls a host forwards, and the concrete members hold the state and helpers they share. The host
 * sets the current activity and its listeners; a subclass reports outcomes through the notify
 * methods and records sign-in with setCurrentUser, which isLogin reads. For login, a subclass can
 * pass a token to tokenVerify, which posts it with the appId to the verifyUrl named in
 * assets/sdk_params.json, then build the user from the reply with createUsdkUserInfo.
 */
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsSDKPlugin {

    private static final String TAG = "USDK";

    private final Context mContext;
    private Activity mCurrentActivity;
    /**
     * Null means signed out and isLogin reads nothing else, so a subclass has to reset this on
     * logout for isLogin to turn false.
     */
    private UserInfo mCurrentUser;
    private OnSdkLoginListener mOnSdkLoginListener;
    private OnSdkPayListener mOnSdkPayListener;
    private OnSdkLogoutListener mOnSdkLogoutListener;

    public AbsSDKPlugin(Context context) {
        mContext = context;
    }

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener);
    public abstract void login(Activity activity);
    public abstract void logout(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onApplicationCreate(Application application);
    public abstract void onCreate(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onPause(Activity activity);
    public abstract void onReportRoleInfo(RoleInfo roleInfo);
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    public abstract void onRestart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onUSDKInit();
    public abstract void pay(Activity activity, PayInfo payInfo);

    /**
     * Reads the whole asset as UTF-8 text; a missing file is logged and gives null, yet
     * tokenVerify and Host parse the result straight into a JSONObject, so both need the file.
     */
    public String getSDKParams() {
        try {
            return readText(mContext.getAssets().open("sdk_params.json"));
        } catch (IOException e) {
            debug("getSDKParams->" + e.getMessage());
            return null;
        }
    }

    protected void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public boolean isLogin() {
        return mCurrentUser != null;
    }

    protected void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    public void setOnSdkLoginListener(OnSdkLoginListener listener) {
        mOnSdkLoginListener = listener;
    }

    public void setOnSdkPayListener(OnSdkPayListener listener) {
        mOnSdkPayListener = listener;
    }

    public void setOnSdkLogoutListener(OnSdkLogoutListener listener) {
        mOnSdkLogoutListener = listener;
    }

    public OnSdkLogoutListener getOnSdkLogoutListener() {
        return mOnSdkLogoutListener;
    }

    /**
     * Like the other notify methods, this drops the event when no listener is set and calls the
     * listener on the current thread.
     */
    protected void notifyLoginSuccess(UserInfo userInfo) {
        if (mOnSdkLoginListener != null) {
            mOnSdkLoginListener.onLoginSuccess(userInfo);
        }
    }

    protected void notifyLoginFailed(String msg) {
        if (mOnSdkLoginListener != null) {
            mOnSdkLoginListener.onLoginFailed(msg);
        }
    }

    protected void notifyPaySuccess() {
        if (mOnSdkPayListener != null) {
            mOnSdkPayListener.onPaySuccess();
        }
    }

    protected void notifyPayFailed(String msg) {
        if (mOnSdkPayListener != null) {
            mOnSdkPayListener.onPayFailed(msg);
        }
    }

    protected void notifyPayCancel() {
        if (mOnSdkPayListener != null) {
            mOnSdkPayListener.onPayCancel();
        }
    }

    /**
     * Blocks for one HTTP round trip. Extras go in first and appId and token after, so those two
     * keys override same-named extras; appId is empty when the params lack it, while a missing
     * verifyUrl throws JSONException. The VerifyServer used in the tests reads playerId, which
     * only extras can carry.
     */
    protected TokenVerifyResponse tokenVerify(Activity activity, String token, Hashtable<String, Object> extras)
            throws IOException, JSONException {
        JSONObject sdkParams = new JSONObject(getSDKParams());
        JSONObject request = new JSONObject(extras);
        request.put("appId", sdkParams.optString("appId"));
        request.put("token", token);

        HttpURLConnection connection = (HttpURLConnection) new URL(sdkParams.getString("verifyUrl")).openConnection();
        try {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws IOException on an error status, such as the 400 VerifyServer
            // sends for unparsable JSON; finally still disconnects.
            return new TokenVerifyResponse(new JSONObject(readText(connection.getInputStream())));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * optString gives empty strings for missing keys, so a failed reply still makes a UserInfo;
     * check isSuccess first. With VerifyServer's reply both values are 36-character UUID strings.
     */
    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        return new UserInfo(response.mJson.optString("userId"), response.mJson.optString("token"));
    }

    /**
     * The \\A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token; empty input throws NoSuchElementException. Closing the Scanner closes the stream
     * as well.
     */
    private static String readText(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        try {
            return scanner.next();
        } finally {
            scanner.close();
        }
    }

    public interface OnEventChainListener {
        void onExecute(boolean success, String msg);
    }

    public interface OnSdkLoginListener {
        void onLoginSuccess(UserInfo userInfo);
        void onLoginFailed(String msg);
    }

    public interface OnSdkPayListener {
        void onPaySuccess();
        void onPayFailed(String msg);
        void onPayCancel();
    }

    public interface OnSdkLogoutListener {
        void onLogout(Bundle bundle);
    }

    public static class TokenVerifyResponse {

        private final JSONObject mJson;

        TokenVerifyResponse(JSONObject json) {
            mJson = json;
        }

        public boolean isSuccess() {
            return mJson.optBoolean("success");
        }

        /**
         * Empty when msg is missing; for an empty playerId the tests expect this text to reach the
         * host as the loginFailed message.
         */
        public String getRespMsg() {
            return mJson.optString("msg");
        }
    }
}
