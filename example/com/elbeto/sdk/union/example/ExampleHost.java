/*
 * Drives one whole session through the plugin under Robolectric, in the order a game activity
 * would: application and SDK init, the start callbacks, login, role report, payment, logout, the
 * exit dialog, then the closing callbacks. What the listeners hear and the dialog title go to
 * stdout.
 */
package com.elbeto.sdk.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elbeto.sdk.union.plugin.Host;
import com.elbeto.sdk.union.plugin.LeFuSDKPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The union host's part: calls the plugin as the game's activity does. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);
        LeFuSDKPlugin plugin = host.plugin;

        plugin.onApplicationCreate(activity.getApplication());
        plugin.onUSDKInit();
        plugin.onCreate(activity);
        plugin.onStart(activity);
        plugin.onResume(activity);

        // This has to run before login, because the tests expect login to fail once the server is
        // stopped.
        host.startVerifyServer();
        host.login("player-1");

        plugin.onReportRoleInfo(Host.role(2));
        plugin.pay(activity, Host.payInfo());
        plugin.logout(activity);

        plugin.exit(activity, null, null);
        System.out.println("HOST sees the exit dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        plugin.onPause(activity);
        plugin.onStop(activity);
        plugin.onRestart(activity);
        plugin.onDestroy(activity);
    }
}
