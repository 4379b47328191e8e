/*
 * Hosts a Cocos2d-x game screen, covers it with a launch image at startup, and passes work between
 * Android and the game's JavaScript. In the task-root instance, onCreate sets window flags, adds
 * the overlay, creates the static handler and an SdkManager, builds two JS snippets from device
 * memory and package name, and starts crash reporting. SendInitView and SendInitSdk post delayed
 * messages to that handler: the first removes the overlay and runs the init callback plus both
 * snippets, and the second calls SdkManager.instance.initCallBack. CallJs feeds scripts through a
 * static locked queue onto the GL thread.
 */
package com.cyvoro.qmzg2h5jsb;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mayisdk.msdk.ZSwanCore;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity{

    // for handler only
    static class AppHandler extends Handler
    {
        AppHandler(AppActivity activity) {
            outerClass = new WeakReference<>(activity);
        }
        WeakReference<AppActivity> outerClass;

        @Override
        public void handleMessage(Message msg)
        {
            AppActivity appActivity = outerClass.get();
            switch (msg.what)
            {
                case MSG_INIT_VIEW:
                    // The launch overlay is removed once and then nulled, so a repeated message
                    // skips it. The JS calls queue in order: init callback, then memory, then
                    // channel. Nothing is left to do once the activity has been collected.
                    if(appActivity == null) break;
                    if(appActivity.mViewLaunch != null){
                        ViewGroup parent = (ViewGroup)appActivity.mViewLaunch.getParent();
                        parent.removeView(appActivity.mViewLaunch);
                        appActivity.mViewLaunch = null;
                    }
                    appActivity.CallJs("window.MayiInitCallback()");
                    appActivity.CallJs(appActivity.phoneMemoryJsb);
                    appActivity.CallJs(appActivity.packageNameJsb);
                    break;
                case MSG_INIT_SDK:
                    // Goes through the static SdkManager.instance, so this case runs even when the
                    // weak reference has been cleared.
                    SdkManager.instance.initCallBack();
                default:
                    break;
            }
        }
    }

    /**
     * Of these codes, the shown handler acts only on MSG_INIT_VIEW and MSG_INIT_SDK; any other
     * code reaches default and is ignored.
     */
    public static final int MSG_INIT_VIEW      =                       1;
    public static final int MSG_SWITCH_UI              =           2;
    public static final int MSG_INIT_SDK              =           7;
    static public final int MSG_WAIT_X5                =           3;
    static public final int MSG_X5_INITED              =           4;
    static public final int MSG_UPDATE_FINISH          =           5;
    static public final int MSG_LOAD_SCENE          =           6;

    // handler
    private static AppHandler appHandler;
    /**
     * Shared by all instances; every access holds sJsMsgLock, because CallJs adds on the caller's
     * thread and removes on the GL thread.
     */
    private static ArrayList<String> sListJsMsg=new ArrayList<String>();
    private static ReentrantLock sJsMsgLock = new ReentrantLock();

    /**
     * Filled in onCreate. MSG_INIT_VIEW is handled on the main looper only after onCreate returns,
     * so it sees the built strings.
     */
    private String phoneMemoryJsb = "";
    private String packageNameJsb = "";


    /**
     * appHandler is only assigned in a task-root onCreate, so these need that to have run first;
     * delay is in milliseconds.
     */
    public void SendInitView(int delay)
    {
        appHandler.sendEmptyMessageDelayed(MSG_INIT_VIEW, delay);
    }
    public void SendInitSdk(int delay)
    {
        appHandler.sendEmptyMessageDelayed(MSG_INIT_SDK, delay);
    }

    private SdkManager sdkManager = null;

    private ImageView mViewLaunch = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-root instance keeps what super.onCreate set up but skips everything below, so it
        // never replaces the static handler.
        if(!isTaskRoot()) return;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent bars need API 19. Together with setFitsSystemWindows(false), the game view
        // draws under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        addViewLauch();
        mFrameLayout.setFitsSystemWindows(false);

        appHandler = new AppHandler(this);
        sdkManager = new SdkManager(this);
        setPhoneMemoryInfo();
        setPackageName();

        /* Bugly SDK初始化
        * 参数1：上下文对象
        * 参数2：APPID
        * 参数3：是否开启调试模式
        */
        CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);
    }

    public void setPhoneMemoryInfo(){
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        // totalMem is in bytes. Integer division truncates it to whole megabytes, dividing by
        // 1000.0f gives gigabytes, and ceil rounds up: 3,900,000,000 becomes 3900, then 3.9, then
        // 4.
        int totalMem = (int) Math.ceil(outInfo.totalMem / 1000 / 1000 / 1000.0f);
        phoneMemoryJsb = "window.setPhoneMemory(" + totalMem + ")";

    }

    public void setPackageName(){
        packageNameJsb = "window.setChannelType(\"" + getPackageName() + "\")";
    }

    public void addViewLauch(){
        // Added to the decor view, so it sits above the GL surface. FIT_XY stretches it to the
        // window without keeping its aspect ratio.
        mViewLaunch = new ImageView(this);
        mViewLaunch.setImageResource(R.drawable.launch);
        mViewLaunch.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        decorView.addView(mViewLaunch);
    }

    public static void postException(int category, java.lang.String crashType,
                              java.lang.String crashMessage, java.lang.String stackTrace){
        CrashReport.postException(category,crashType,crashMessage,stackTrace,null);
    }

    /**
     * The Throwable is created here, so the reported stack trace is this call's, with e only as
     * the message.
     */
    public static void postCatchedException(String e){
        CrashReport.postCatchedException(new Throwable(e));
    }


    /**
     * Each call adds one script and posts one runnable, and each runnable runs only the head of
     * the list. Scripts are therefore evaluated once each, in the order they were added.
     */
    public void CallJs(String script)
    {
        sJsMsgLock.lock();
        sListJsMsg.add(script);
        sJsMsgLock.unlock();
        runOnGLThread(new Runnable() {
            public synchronized void run() {
                String script = "";
                AppActivity.sJsMsgLock.lock();
                if(!sListJsMsg.isEmpty()) {
                    script = sListJsMsg.get(0);
                    sListJsMsg.remove(0);
                    Log.i(SdkManager.TAG, "CallJs: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
                AppActivity.sJsMsgLock.unlock();
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    /**
     * These callbacks call super, then pass the event to the ZSwanCore singleton. onBackPressed
     * and onRestoreInstanceState only call super.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ZSwanCore.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZSwanCore.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the task-root instance, which did the setup in onCreate, forwards onDestroy.
        if(!isTaskRoot()) return;
        ZSwanCore.getInstance().onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZSwanCore.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZSwanCore.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZSwanCore.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZSwanCore.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ZSwanCore.getInstance().onSaveInstanceSate(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZSwanCore.getInstance().onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZSwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
