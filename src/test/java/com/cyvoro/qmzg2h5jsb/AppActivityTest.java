/*
 * Tests AppActivity by calling SdkManager's static entry points and then reading Robolectric's
 * ShadowLog. The ZSwanCore stub logs every SDK call under its own tag, and the JS bridge stub logs
 * every script meant for the game, so each assertion checks those two logs in order. Before every
 * test, launch() builds a new activity. Tests then idle the main looper so that work posted to it
 * runs before they check anything. The ZSwanCore instance is static and lives for the whole JVM,
 * so its login and pay switches must be reset for each test.
 */
package com.cyvoro.qmzg2h5jsb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mayisdk.msdk.ZSwanCore;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Kept after setup so that lifecycleReachesSdk can send the same activity through its later
     * lifecycle steps.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    /**
     * Wall-clock time just before the activity is built; the splash test uses it to bound how much
     * of the 3000 ms splash is left.
     */
    private long launchedAt;

    @Before
    public void launch() {
        // The SDK singleton keeps these flags from earlier tests, so the defaults are set again
        // here: logins succeed and payments come back unpaid.
        ZSwanCore.getInstance().setLoginSucceeds(true);
        ZSwanCore.getInstance().setPaid(false);
        launchedAt = System.currentTimeMillis();
        controller = Robolectric.buildActivity(AppActivity.class);
        // The memory info must be set before setup(), because the activity reads it while it is
        // being created. The init test expects these 3.9e9 bytes to reach JS as setPhoneMemory(4).
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3_900_000_000L;
        shadowOf(controller.get().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        activity = controller.setup().get();
    }

    /**
     * Collects the messages logged under one tag, oldest first. The log builds up through the
     * test, so callers often look only at the last entry.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> js() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    private static List<String> sdk() {
        return logs(ZSwanCore.TAG);
    }

    /**
     * Throws if nothing was logged, so a call that never reached its target fails the test here.
     */
    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Counts only direct children of the decor view, because the launch image sits above the
     * content frame and not inside it.
     */
    private int launchImages() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void launchCoversGlViewWithLaunchImageAndKeepsScreenOn() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The last child is drawn on top, so an ImageView here means the launch image covers the
        // game view.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(R.drawable.launch, shadowOf(((ImageView) top).getDrawable()).getCreatedFromResId());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame's first child is the FrameLayout built by Cocos2dxActivity, and that
        // frame holds the GL view.
        assertTrue(((FrameLayout) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void initHandsMemoryAndChannelToJsAfterSplash() {
        SdkManager.init();
        // Idling for 1 ms runs the work posted with no delay, which leaves the delayed end of the
        // splash as the next task.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        // The splash ends 3000 ms of real time after launch, and at least 100 ms from now.
        long splashLeft = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        // The floor of 100 ms applies once launch is already more than 2900 ms ago. For example,
        // after 1200 ms the expected wait is 1800 ms; after 3500 ms it is 100 ms.
        long expectedLeft = Math.max(100, 3000 - (System.currentTimeMillis() - launchedAt));
        assertTrue(splashLeft + " ms left", splashLeft >= expectedLeft && splashLeft <= 3000);
        // Until the splash ends, the launch image stays up and nothing has been sent to JS.
        assertEquals(1, launchImages());
        assertTrue(js().isEmpty());

        // Idling for exactly the time left runs the splash's end and nothing scheduled after it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(splashLeft));
        assertEquals(0, launchImages());
        // The three scripts must arrive in this order: the init callback, then memory, then the
        // package name as the channel type.
        assertEquals(List.of("window.MayiInitCallback()", "window.setPhoneMemory(4)",
                "window.setChannelType(\"com.cyvoro.qmzg2h5jsb\")"), js());

        // A late init-view message for an activity already collected is dropped.
        AppActivity.AppHandler orphan = new AppActivity.AppHandler(activity);
        // Clearing the handler's reference to the activity makes it look as if the activity were
        // already gone before the message arrived.
        orphan.outerClass.clear();
        orphan.handleMessage(Message.obtain(orphan, AppActivity.MSG_INIT_VIEW));
        // Still three scripts, so the orphaned message sent nothing more to JS.
        assertEquals(3, js().size());
    }

    @Test
    public void loginAnswersJsWithSdkResult() {
        SdkManager.login();
        idle();
        // The stub logs "login <uid> <token>", so after splitting, index 1 is the uid and index 2
        // is the token the JS callback must carry.
        String[] made = last(sdk()).split(" ");
        assertEquals("window.MayiLoginCallback('{ \"result\":true,\"uid\":\"" + made[1]
                + "\",\"token\":\"" + made[2] + "\"}')", last(js()));

        ZSwanCore.getInstance().setLoginSucceeds(false);
        SdkManager.login();
        idle();
        // On failure the stub puts no uid or token in its Bundle, and the callback sends both as
        // empty strings.
        assertEquals("window.MayiLoginCallback('{ \"result\":false,\"uid\":\"\",\"token\":\"\"}')", last(js()));
    }

    @Test
    public void payMapsOrderToSdkAndAnswersJs() {
        String order = "{\"orderId\":\"o1\",\"serverId\":\"s1\",\"money\":\"6\",\"goodsId\":\"g1\","
                + "\"goods\":\"Gems\",\"goodsDecs\":\"60 gems\",\"goodsNum\":5,\"level\":12,"
                + "\"roleName\":\"Hero\",\"roleId\":\"r1\",\"serverName\":\"S One\",\"vip\":3}";
        SdkManager.pay(order);
        idle();
        String paid = last(sdk());
        // The order's JSON keys are renamed to the SDK's keys. The count is checked as 1, not the
        // order's goodsNum of 5.
        for (String param : new String[] {"gameOrder=o1", "server=s1", "money=6", "goodsId=g1",
                "goodName=Gems", "gooddescribe=60 gems", "goodsNum=1", "roleLevel=12", "rolename=Hero",
                "roleid=r1", "serverName=S One", "vipLevel=3"}) {
            assertTrue(param, paid.contains(param));
        }
        // The stub's errorMessage is passed to JS as info when the SDK reports unpaid.
        assertEquals("window.MayiPayCallback('{\"status\":false,\"info\":\"unpaid: no billing service here\"}')",
                last(js()));

        ZSwanCore.getInstance().setPaid(true);
        SdkManager.pay(order);
        idle();
        assertEquals("window.MayiPayCallback('{\"status\":true}')", last(js()));

        // A body that is not JSON must never reach the SDK, so only the two earlier pay calls are
        // logged.
        SdkManager.pay("{not json");
        idle();
        assertEquals(2, sdk().stream().filter(m -> m.startsWith("pay ")).count());
    }

    @Test
    public void logoutRestoresLaunchImageAndRestartsJs() {
        SdkManager.init();
        // Four seconds passes the 3000 ms splash, so the launch image is gone before logout.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, launchImages());

        SdkManager.logout();
        idle();
        // After logout the launch image covers the game again, and JS is told to restart.
        assertTrue(sdk().contains("zhuxiao"));
        assertEquals(1, launchImages());
        assertEquals("window.MayiRestartCallback()", last(js()));
    }

    @Test
    public void changeAccountShowsFloatingCentre() {
        SdkManager.changeAccount();
        idle();
        List<String> calls = sdk();
        // The account switch is followed right away by the floating centre, and the two calls
        // appear in that order at the end of the log.
        assertEquals(List.of("changeAccount", "showFolatcent"), calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void reportsReachSdkUnderTheirTypes() {
        // The values are a number, a string and a boolean; all three must show up as text in the
        // map the SDK receives.
        String role = "{\"roleId\":1001,\"roleName\":\"Hero\",\"vip\":true}";
        SdkManager.ReportLoginServerBefore(role);
        SdkManager.ReportLoginServer(role);
        SdkManager.ReportCreateRole(role);
        SdkManager.ReportRoleLevel(role);
        SdkManager.ReportEnterGameview(role);
        // A JSON array instead of an object must send nothing, so only the five object reports are
        // counted.
        SdkManager.ReportRoleLevel("[1, 2]");
        idle();
        List<String> sent = new ArrayList<>(sdk());
        sent.removeIf(m -> !m.startsWith("sendInfoAboutGame "));
        // Listed in the same order as the calls above, because each logged send is matched by its
        // position.
        String[] types = {"loginServerBefore", "loginServer", "createRoleInfo", "postRoleLevel", "enterGameView"};
        assertEquals(types.length, sent.size());
        for (int i = 0; i < types.length; i++) {
            assertTrue(sent.get(i), sent.get(i).startsWith("sendInfoAboutGame " + types[i] + " {"));
            for (String value : new String[] {"roleId=1001", "roleName=Hero", "vip=true"}) {
                assertTrue(sent.get(i), sent.get(i).contains(value));
            }
        }
    }

    @Test
    public void exitReleaseAndSdkExitFlag() {
        assertTrue(SdkManager.instance.hasSdkExit());
        // Releasing resources only tells the SDK; the process has to survive until SDKExit.
        SdkManager.instance.ReleaseResource();
        assertEquals("tgreleaseResource", last(sdk()));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        SdkManager.SDKExit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void channelInfoComesFromItsOwnFiles() throws Exception {
        assertEquals("demo_site", SdkManager.GetSite());
        assertEquals("demo_aid", SdkManager.GetAid());
        // Pid, Cpid and Kpid match the platform, cpid and kpid keys that the ZsConfig stub reads
        // from the asset zsconfig.properties.
        assertEquals("demo_platform", SdkManager.GetPid());
        assertEquals("demo_cpid", SdkManager.GetCpid());
        assertEquals("demo_kpid", SdkManager.GetKpid());
        File wlan = new File("/sys/class/net/wlan0/address");
        // The device id is expected to be wlan0's MAC address from sysfs, or an empty string where
        // that file does not exist, as on most test hosts.
        String device = wlan.exists()
                ? Files.readAllLines(wlan.toPath()).stream().findFirst().orElse("").trim() : "";
        assertEquals(device, SdkManager.GetDevice());
    }

    @Test
    public void lifecycleReachesSdk() {
        // Cleared so that the lifecycle calls made during setup cannot satisfy the checks below.
        ShadowLog.clear();
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // receiveResult delivers the result to the activity's onActivityResult, which must pass it
        // on to the SDK.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(8, new String[] {"android.permission.CAMERA"}, new int[] {0});
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.pause().resume().newIntent(new Intent("again")).configurationChange(landscape);
        // restart() is followed by start(), which is why onStart is expected alongside onRestart.
        controller.windowFocusChanged(false).saveInstanceState(new Bundle()).stop().restart().destroy();

        List<String> calls = new ArrayList<>();
        for (String call : sdk()) {
            // The first word of each SDK log line is the name of the method that was called.
            calls.add(call.split(" ")[0]);
        }
        for (String call : new String[] {"onActivityResult", "onRequestPermissionsResult", "onPause",
                "onResume", "onNewIntent", "onConfigurationChanged", "onWindowFocusChanged",
                "onSaveInstanceSate", "onStop", "onRestart", "onStart", "onDestroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }
}
