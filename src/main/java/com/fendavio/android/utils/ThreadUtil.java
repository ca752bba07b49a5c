/*
 * Each call starts a new thread that runs the callback with a null argument; the caller returns at
 * once.
 */
package com.fendavio.android.utils;

import hoq.core.Callback;

public class ThreadUtil {
    public static void execWithoutUI(Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.exec(null);
            }
        }).start();
    }
}
