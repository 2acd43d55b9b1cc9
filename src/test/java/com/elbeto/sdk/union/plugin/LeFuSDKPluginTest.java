/*
 * Robolectric tests of LeFuSDKPlugin, each with a fresh activity, Host and local verify server.
 * Channel calls are checked through the messages SDKAPI logs under its tag, and outcomes through
 * the strings Host queues. SDKAPI is one shared instance, and setUp resets only its paid flag, so
 * its player and its last pay and role params carry over between tests.
 */
package com.elbeto.sdk.union.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.server.VerifyServer;
import com.kyzh.gamesdk.api.SDKAPI;
import com.kyzh.gamesdk.bean.params.PayParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LeFuSDKPluginTest {

    private final SDKAPI mChannel = SDKAPI.getInstance();
    private Activity mActivity;
    private LeFuSDKPlugin mPlugin;
    private Host mHost;
    private VerifyServer mVerifyServer;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mHost = new Host(mActivity);
        mPlugin = mHost.plugin;
        mVerifyServer = mHost.startVerifyServer();
        // Pay succeeds only after setPaid(true), so each test starts with failing payments.
        mChannel.setPaid(false);
    }

    @After
    public void tearDown() {
        // Frees the port so the next setUp can bind the same verifyUrl.
        mVerifyServer.stop();
    }

    private List<String> channelLogs() {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKAPI")) {
            logs.add(item.msg);
        }
        return logs;
    }

    /**
     * A fresh plugin's first onStart inits the channel with appId 10001 and forwards onCreate
     * before onStart; its second onStart only forwards.
     */
    @Test
    public void onCreateOrAFirstOnStartInitsChannelSdkWithSettingsAppId() {
        mPlugin.onCreate(mActivity);
        LeFuSDKPlugin startedFirst = new LeFuSDKPlugin(mActivity);
        startedFirst.onStart(mActivity);
        startedFirst.onStart(mActivity);
        assertEquals(Arrays.asList("init->appId:10001", "onCreate", "init->appId:10001", "onCreate", "onStart", "onStart"),
                channelLogs());
    }

    /**
     * With no onCreate or onStart first, these calls only forward, one log line each, in call
     * order.
     */
    @Test
    public void lifecycleCallsReachChannelSdk() {
        mPlugin.onResume(mActivity);
        mPlugin.onPause(mActivity);
        mPlugin.onStop(mActivity);
        mPlugin.onRestart(mActivity);
        mPlugin.onNewIntent(mActivity, new Intent());
        mPlugin.onActivityResult(mActivity, 7, Activity.RESULT_OK, null);
        mPlugin.onRequestPermissionsResult(mActivity, 9, new String[0], new int[0]);
        mPlugin.onDestroy(mActivity);
        assertEquals(Arrays.asList("onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult",
                "onRequestPermissionsResult", "onDestroy"), channelLogs());
    }

    /**
     * The pattern matches the 36-character UUID strings VerifyServer returns as userId and token.
     */
    @Test
    public void loginReachesHostWithVerifiedUser() throws Exception {
        String heard = mHost.login("player-1");
        assertTrue(heard, heard.matches("login:[0-9a-f-]{36}:[0-9a-f-]{36}"));
        assertTrue(mPlugin.isLogin());
    }

    /**
     * Null player: the channel reports a failed login (event 1001) with no verify. Empty player:
     * the server's refusal msg passes through. Stopped server: the plugin's own message.
     */
    @Test
    public void loginFailuresReachHostWithTheirMessage() throws Exception {
        assertEquals("loginFailed:登录失败", mHost.login(null));
        assertEquals("loginFailed:校验失败：playerId为空", mHost.login(""));
        mVerifyServer.stop();
        assertEquals("loginFailed:登录失败。", mHost.login("player-1"));
        assertFalse(mPlugin.isLogin());
    }

    /**
     * Logout clears the user and the reported role, so a later pay leaves RoleID null, and next
     * drains that pay's answer. An account switch (event 1003) also logs out.
     */
    @Test
    public void logoutAndAccountSwitchClearUserAndRoleCache() throws Exception {
        mHost.login("player-1");
        mPlugin.onReportRoleInfo(Host.role(3));
        mPlugin.logout(mActivity);
        assertEquals("logout", mHost.next());
        assertFalse(mPlugin.isLogin());
        mPlugin.pay(mActivity, Host.payInfo());
        assertNull(mChannel.getPayParams().getRoleID());

        mHost.next();
        mHost.login("player-1");
        mChannel.switchAccount("player-2");
        assertEquals("logout", mHost.next());
        assertFalse(mPlugin.isLogin());
    }

    /**
     * Missing server pay data fails before the channel is called, which the unchanged PayParams
     * reference shows.
     */
    @Test
    public void payAnswersReachHost() throws Exception {
        PayParams before = mChannel.getPayParams();
        mPlugin.pay(mActivity, new PayInfo());
        assertEquals("payFailed:server pay data is null。", mHost.next());
        assertSame(before, mChannel.getPayParams());

        mPlugin.pay(mActivity, Host.payInfo());
        assertEquals("payFailed:支付失败（未支付）", mHost.next());
        mChannel.setPaid(true);
        mPlugin.pay(mActivity, Host.payInfo());
        assertEquals("paid", mHost.next());
    }

    /**
     * Null role fields of PayInfo are filled from the last reported role, and a given role name is
     * kept.
     */
    @Test
    public void reportedRoleFillsEmptyRoleFieldsOfPayParams() {
        mPlugin.onReportRoleInfo(Host.role(2));
        PayInfo payInfo = Host.payInfo();
        payInfo.setRoleName("given");
        mPlugin.pay(mActivity, payInfo);
        PayParams params = mChannel.getPayParams();
        assertEquals(Arrays.asList("r1", "given", "s1"),
                Arrays.asList(params.getRoleID(), params.getRoleName(), params.getServerID()));
    }

    @Test
    public void reportIdIsMappedFromRoleType() {
        // Pairs of RoleInfo type and the report id the channel should receive.
        int[][] typeToReportId = {{1, 4}, {2, 1}, {3, 5}, {5, 7}, {4, 5}};
        for (int[] pair : typeToReportId) {
            mPlugin.onReportRoleInfo(Host.role(pair[0]));
            assertEquals(pair[1], mChannel.getGameRoleParams().getReportId());
        }
    }

    /**
     * Exit shows the plugin's own dialog, though the channel reports it has none.
     */
    @Test
    public void exitShowsPluginsConfirmDialog() {
        mPlugin.exit(mActivity, null, null);
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
