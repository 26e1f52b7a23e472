/*
 * Lazily created singleton holding one Handler on the main looper, used to run tasks on the UI
 * thread from any thread.
 */
package com.dalnezo.common.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerManager {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile MainHandlerManager instance;
    private Handler mainHandler;

    private MainHandlerManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static MainHandlerManager getInstance() {
        if(instance == null) {
            synchronized(MainHandlerManager.class) {
                if(instance == null) {
                    instance = new MainHandlerManager();
                }
            }
        }
        return instance;
    }

    public Handler getMainThreadHandler() {
        if(this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        return this.mainHandler;
    }

    public void runOnUIThread(Runnable task) {
        // On the main thread the task runs synchronously before this returns; on any other thread
        // it is queued and runs later.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            this.getMainThreadHandler().post(task);
        }

    }

    public void runOnUIThreadDelayed(Runnable task, long delay) {
        // The delay applies only off the main thread; on the main thread the task runs at once.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            this.getMainThreadHandler().postDelayed(task, delay);
        }

    }
}
