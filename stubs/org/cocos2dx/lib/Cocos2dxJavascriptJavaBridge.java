// Stand-in for the Cocos2d-x engine's Java part (not the engine): the game's scripts are not part
// of this project, so each script handed to the JS side is logged instead of run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
