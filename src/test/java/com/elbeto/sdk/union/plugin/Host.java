/*
 * Test-side host that registers itself as the plugin's login, pay and logout listener and turns
 * each callback into a string queued for the test thread, such as "login:" plus user id and token,
 * or "paid". Tests drive the plugin, then next waits up to ten seconds for the oldest string and
 * gives null on timeout. role and payInfo build fixed sample inputs.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.server.VerifyServer;
import com.kyzh.gamesdk.api.SDKAPI;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** The union host, for the tests and the example: prints and keeps what its listeners hear. */
public class Host implements AbsSDKPlugin.OnSdkLoginListener, AbsSDKPlugin.OnSdkPayListener,
        AbsSDKPlugin.OnSdkLogoutListener {

    public final LeFuSDKPlugin plugin;
    /**
     * Unbounded and thread-safe; strings nobody reads stay queued and come out of later next
     * calls, so tests drain the answers they skip.
     */
    private final LinkedBlockingQueue<String> mHeard = new LinkedBlockingQueue<String>();

    public Host(Activity activity) {
        plugin = new LeFuSDKPlugin(activity.getApplicationContext());
        plugin.setCurrentActivity(activity);
        plugin.setOnSdkLoginListener(this);
        plugin.setOnSdkPayListener(this);
        plugin.setOnSdkLogoutListener(this);
    }

    /**
     * Listens on the same verifyUrl that tokenVerify posts to; the tests stop it in tearDown.
     */
    public VerifyServer startVerifyServer() throws Exception {
        return new VerifyServer(new JSONObject(plugin.getSDKParams()).getString("verifyUrl"));
    }

    /**
     * Sets the player the channel signs in before calling login, then returns the oldest queued
     * string, which can be left over from earlier calls.
     */
    public String login(String playerId) throws InterruptedException {
        SDKAPI.getInstance().choosePlayer(playerId);
        plugin.login(plugin.getCurrentActivity());
        return next();
    }

    public String next() throws InterruptedException {
        return mHeard.poll(10, TimeUnit.SECONDS);
    }

    private void hear(String what) {
        System.out.println("HOST heard " + what);
        mHeard.add(what);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        hear("login:" + userInfo.getUserId() + ":" + userInfo.getToken());
    }

    @Override
    public void onLoginFailed(String msg) {
        hear("loginFailed:" + msg);
    }

    @Override
    public void onPaySuccess() {
        hear("paid");
    }

    @Override
    public void onPayFailed(String msg) {
        hear("payFailed:" + msg);
    }

    @Override
    public void onPayCancel() {
        hear("payCancel");
    }

    @Override
    public void onLogout(Bundle bundle) {
        hear("logout");
    }

    public static RoleInfo role(int type) {
        RoleInfo role = new RoleInfo();
        role.setType(type);
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        return role;
    }

    public static PayInfo payInfo() {
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData("{\"amount\":\"6\",\"cpOrderId\":\"cp-1\",\"callbackUrl\":\"http://127.0.0.1/cb\"}");
        return payInfo;
    }
}
