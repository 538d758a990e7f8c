// Stand-in for the Cocos2d-x engine's activity: the engine itself is not rebuilt here. It keeps
// the running activity for getContext() and runs GL-thread work on a thread of its own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    /** The engine's one GL thread, which has no Looper. */
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Runnables run in turn from the main thread's queue, each on the GL thread; what one throws
     * is thrown on, as it ends the app.
     */
    public void runOnGLThread(final Runnable runnable) {
        // The engine only queues the runnable on its GL view; here the main thread also waits
        // until the runnable ends.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                glThread.submit(runnable).get();
            } catch (ExecutionException e) {
                throw new IllegalStateException(e.getCause());
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
