package com.fendavio.android.utils;

/**
 * Writes to standard error, so it works off Android too.
 */
public class LogUtil {

    /**
     * An exception is printed with its stack trace, anything else as its text.
     */
    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            ((Throwable) msg).printStackTrace();
        } else {
            System.err.println(msg);
        }
    }

    public static void print(Exception e) {
        e.printStackTrace();
    }
}
