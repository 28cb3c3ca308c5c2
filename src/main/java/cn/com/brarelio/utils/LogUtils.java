/*
 * Wraps android.util.Log with an on/off switch, a fixed default tag and a prefix naming the
 * caller. Each public method turns a Throwable into its stack trace text and splits the text with
 * handleMsg into chunks of at most LOG_MAXLENGTH characters. It then writes each chunk after the
 * prefix that getLogTitle builds from the caller's class, method and line. A call writes nothing
 * when the static log flag is false or the message is null.
 */
package cn.com.brarelio.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log 日志工具类
 */
public class LogUtils {
    /**
     * Master switch, false by default; while it is false every public method returns without
     * output.
     */
    private static boolean log;
    private static String TAG = "Brarelio";

    /**
     * 每段日志的最大长度，超出部分分段输出
     */
    private static int LOG_MAXLENGTH = 2000;

    /**
     * Cuts msg into consecutive pieces of LOG_MAXLENGTH characters, with a shorter last piece:
     * 4500 characters give 0–2000, 2000–4000 and 4000–4500. An empty message yields one empty
     * piece, and the loop makes at most 100 pieces, covering the first 200000 characters.
     */
    private static List<String> handleMsg(String msg) {
        List<String> data = new ArrayList<>();
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;

        for (int i = 0; i < 100; i++) {

            if (strLength > end) {
                data.add(msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            } else {
                data.add(msg.substring(start, strLength));
                break;
            }
        }
        return data;
    }

    /**
     * Throwing here stops instances being made even through reflection, since all members are
     * static.
     */
    private LogUtils() {
        throw new RuntimeException("LogUtils cannot instance");
    }

    public static void v(Object msg) {
        if (log && msg != null) {
            // A Throwable's toString holds only its message, so it is replaced by the full stack
            // trace before splitting.
            if (msg instanceof Throwable) {
                msg = Log.getStackTraceString((Throwable) msg);
            }
            for (String data : handleMsg(msg.toString())) {
                Log.v(TAG, getLogTitle() + data);
            }

        }
    }

    public static void d(Object msg) {
        if (log && msg != null) {

            if (msg instanceof Throwable) {
                msg = Log.getStackTraceString((Throwable) msg);
            }
            for (String data : handleMsg(msg.toString())) {
                Log.d(TAG, getLogTitle() + data);
            }

        }
    }

    /**
     * Same as d, but always uses the fixed tag "test" instead of TAG.
     */
    public static void test(Object msg) {
        if (log && msg != null) {

            if (msg instanceof Throwable) {
                msg = Log.getStackTraceString((Throwable) msg);
            }
            for (String data : handleMsg(msg.toString())) {
                Log.d("test", getLogTitle() + data);
            }

        }
    }

    /**
     * Overload of d that takes the tag from the caller instead of TAG.
     */
    public static void d(String tag, Object msg) {
        if (log && msg != null) {

            if (msg instanceof Throwable) {
                msg = Log.getStackTraceString((Throwable) msg);
            }
            for (String data : handleMsg(msg.toString())) {
                Log.d(tag, getLogTitle() + data);
            }

        }
    }

    public static void i(Object msg) {
        if (log && msg != null) {

            if (msg instanceof Throwable) {
                msg = Log.getStackTraceString((Throwable) msg);
            }
            for (String data : handleMsg(msg.toString())) {
                Log.i(TAG, getLogTitle() + data);
            }

        }
    }

    public static void w(Object msg) {
        if (log && msg != null) {

            if (msg instanceof Throwable) {
                msg = Log.getStackTraceString((Throwable) msg);
            }
            for (String data : handleMsg(msg.toString())) {
                Log.w(TAG, getLogTitle() + data);
            }

        }
    }

    public static void e(Object msg) {
        if (log && msg != null) {

            if (msg instanceof Throwable) {
                msg = Log.getStackTraceString((Throwable) msg);
            }
            for (String data : handleMsg(msg.toString())) {
                Log.e(TAG, getLogTitle() + data);
            }

        }
    }

    private static String getLogTitle() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        StackTraceElement caller = stacks[4];

        String className = caller.getClassName();
        int dot = className.lastIndexOf('.');
        if (dot != -1) className = className.substring(dot + 1);

        String methodLine = "(" + caller.getLineNumber() + ")";

        return className + "." + caller.getMethodName() + methodLine + ": ";
    }

}
