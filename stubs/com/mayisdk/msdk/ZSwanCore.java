// Stand-in for the channel SDK's core (a sign-in and billing service, not rebuilt): each call is
// logged under the tag ZSwanCore and answered through the listener given to init. Login succeeds
// with a uid and token made for it; pay answers unpaid. Only a test's own call changes either.
package com.mayisdk.msdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.mayisdk.msdk.api.listener.TgPlatFormListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class ZSwanCore {

    public static final String TAG = "ZSwanCore";
    private static final ZSwanCore INSTANCE = new ZSwanCore();

    private TgPlatFormListener listener;
    private boolean loginSucceeds = true;
    private boolean paid = false;

    public static ZSwanCore getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether later logins succeed. */
    public void setLoginSucceeds(boolean succeeds) {
        loginSucceeds = succeeds;
    }

    /** For tests only: whether later payments are paid. */
    public void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public void init(Activity activity, String appKey, TgPlatFormListener platFormListener) {
        log("init " + appKey);
        listener = platFormListener;
        Bundle extra = new Bundle();
        extra.putBoolean("isexit", true);
        listener.InitCallback(1, extra);
    }

    public void login(Activity activity) {
        Bundle extra = new Bundle();
        if (loginSucceeds) {
            extra.putString("uid", UUID.randomUUID().toString());
            extra.putString("token", UUID.randomUUID().toString());
        }
        log("login " + extra.getString("uid") + " " + extra.getString("token"));
        listener.LoginCallback(loginSucceeds ? 1 : 0, extra);
    }

    public void pay(Activity activity, HashMap<String, String> params) {
        log("pay " + params);
        Bundle extra = new Bundle();
        if (!paid) {
            extra.putString("errorMessage", "unpaid: no billing service here");
        }
        listener.payCallback(paid ? 1 : 0, extra);
    }

    public void changeAccount(Activity activity) {
        log("changeAccount");
        listener.ChangeAccountCallback(1, new Bundle());
    }

    public void zhuxiao(Activity activity) {
        log("zhuxiao");
        listener.LoginOutCallback(1, new Bundle());
    }

    public void exitGame(Activity activity) {
        log("exitGame");
        listener.ExitCallback(1, new Bundle());
    }

    public void sendInfoAboutGame(String infoType, HashMap<String, String> info) {
        log("sendInfoAboutGame " + infoType + " " + info);
    }

    public void showFolatcent() {
        log("showFolatcent");
    }

    public void tgreleaseResource(Activity activity) {
        log("tgreleaseResource");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onStart() {
        log("onStart");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged " + newConfig.orientation);
    }

    public void onSaveInstanceSate(Bundle outState) {
        log("onSaveInstanceSate");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
