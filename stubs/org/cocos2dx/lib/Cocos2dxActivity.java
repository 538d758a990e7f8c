// Stand-in for the Cocos2d-x engine's activity: the engine itself is not rebuilt here. It keeps
// the running activity for getContext() and runs GL-thread work on a thread of its own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Like the engine's GL thread, the thread that runs the runnable has no Looper. Runnables run
     * in turn from the main thread's queue, and what one throws is thrown on, as it ends the app.
     */
    public void runOnGLThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final RuntimeException[] thrown = new RuntimeException[1];
                Thread gl = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } catch (RuntimeException e) {
                            thrown[0] = e;
                        }
                    }
                }, "GLThread");
                gl.start();
                try {
                    gl.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                if (thrown[0] != null) {
                    throw thrown[0];
                }
            }
        });
    }
}
