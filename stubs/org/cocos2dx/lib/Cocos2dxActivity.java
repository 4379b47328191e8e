// Stand-in for the Cocos2d-x engine's Java part (not the engine): it gives AppActivity the
// frame layout, the GL view hook and the GL-thread hand-off that it uses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Cocos2d-x, this loads no native library and gives the GL view no renderer.
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** No GL thread runs here: the runnable goes to the main thread instead. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
