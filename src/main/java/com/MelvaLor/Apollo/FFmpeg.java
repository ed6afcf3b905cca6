/*
 * Runs FFmpeg-style commands through native methods, either blocking the caller or on a new thread
 * whose integer result is posted to the main thread. Each path first calls
 * ApolloSDK.initialize(context) and reaches native code only when that call returns true;
 * otherwise, or when the native call throws, the result is -1. Whether a command runs in a new
 * process is chosen by passing the key EXT_ARGS_NEW_PROCESS followed by "1" or "0" in the flat
 * extra-parameter array. The InNewProcess and InSameProcess wrappers reject empty or blank
 * commands before delegating.
 */
package com.MelvaLor.Apollo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FFmpeg {

    /**
     * Sent as a key followed by its value in one flat array, for example {EXT_ARGS_NEW_PROCESS,
     * "1"}.
     */
    public static final String EXT_ARGS_NEW_PROCESS = "ka_new_process";  // 是否需要另起进程执行命令，0表示不需要，1表示需要

    /**
     * nativeSupportCommand runs only after initialization succeeds. An UnsatisfiedLinkError, which
     * is thrown when the native method is not linked, is swallowed and the method returns false.
     */
    public static boolean checkIsSupportCommandBySo(Context context) {
        try {
            return ApolloSDK.initialize(context) && nativeSupportCommand();
        } catch (UnsatisfiedLinkError e) {
        }
        return false;
    }

    /**
     *
     * @param context Context
     * @param command 命令字符串
     * @param extParams 扩展参数，目前支持：<br><li> {@link #EXT_ARGS_NEW_PROCESS} 是否需要另起进程执行命令，1表示需要，0表示不需要
     * @return 返回 -1 表示初始化失败或执行出错
     */
    public static int executeCommand(Context context, String command, String[] extParams) {
        // Throwable is caught, so native or link errors come back as -1 and are never thrown to
        // the caller.
        if (ApolloSDK.initialize(context)) {
            try {
                return nativeExecuteStringCommand(command, extParams);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 注意，这里如果需要开新进程执行，这个是放在extraParams里面提供
     *
     * @param context     Context
     * @param args        Command args values
     * @param extraParams extra params,new process: {@link #EXT_ARGS_NEW_PROCESS}
     * @return result of executing command. return -1 if initialization or execution failed
     */
    @Deprecated
    public static int executeCommand(Context context, String[] args, String[] extraParams) {
        if (ApolloSDK.initialize(context)) {
            try {
                return nativeExecuteCommand(args, extraParams);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     *
     * @param context Context
     * @param command 命令字符串
     * @param extParams 扩展参数，目前支持：<br><li> {@link #EXT_ARGS_NEW_PROCESS} 是否需要另起进程执行命令，1表示需要，0表示不需要
     * @param callback 回调接口，命令执行完会在主线程回调结果
     */
    public static void executeCommandAsync(final Context context, final String command, final String[] extParams, final ICommandCallback callback) {
        // Each call starts its own thread, so concurrent calls do not queue behind one another.
        new Thread("apollo_command") {
            @Override
            public void run() {
                final int res = executeCommand(context, command, extParams);
                // The callback runs on the main looper, and the null check happens there, so the
                // command still executes when the callback is null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onExecuteCommandFinish(res);
                        }
                    }
                });
            }
        }.start();
    }

    @Deprecated
    public static void executeCommandAsync(final Context context, final String[] args, final String[] extraParams, final ICommandCallback callback) {
        // A Handler bound to the main looper can be created from any thread, so this method can be
        // called off the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread("apollo_command") {
            @Override
            public void run() {
                final int res = executeCommand(context, args, extraParams);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onExecuteCommandFinish(res);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 以新进程的方式同步执行命令
     *
     * @param context Context
     * @param command 命令字符串
     * @return 返回 -1 表示初始化失败或执行出错
     */
    public static int executeCommandInNewProcess(Context context, String command) {
        // TextUtils.isEmpty rejects null and "", so StringUtil.isBlank only ever receives a
        // non-empty string.
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        if (StringUtil.isBlank(command)) {
            throw new IllegalArgumentException("command invalid!");
        }
        // Passes "1" for EXT_ARGS_NEW_PROCESS, which asks for the command to run in a separate
        // process.
        return executeCommand(context, command, new String[]{EXT_ARGS_NEW_PROCESS, "1"});
    }

    /**
     * 与 {@link #executeCommandInNewProcess(Context, String)} 类似，这里是在一个新线程中异步执行命令<br>
     *
     * @param context  Context
     * @param command  命令字符串
     * @param callback 回调接口，命令执行完会在主线程回调结果
     */
    public static void executeCommandInNewProcessAsync(Context context, String command, ICommandCallback callback) {
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        if (StringUtil.isBlank(command)) {
            throw new IllegalArgumentException("command invalid!");
        }
        executeCommandAsync(context, command, new String[]{EXT_ARGS_NEW_PROCESS, "1"}, callback);
    }

    /**
     * <p>在当前进程同步执行命令</br>
     * 命令执行过程中，调用线程会阻塞</p>
     *
     * @param context Context
     * @param command 命令字符串
     * @return 返回 -1 表示初始化失败或执行出错
     */
    public static int executeCommandInSameProcess(Context context, String command) {
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        if (StringUtil.isBlank(command)) {
            throw new IllegalArgumentException("command invalid!");
        }
        return executeCommand(context, command, new String[]{EXT_ARGS_NEW_PROCESS, "0"});
    }

    /**
     * 与 {@link #executeCommandInSameProcess(Context, String)} 类似，这里是在一个新线程中异步执行命令<br>
     *
     * @param context  Context
     * @param command  命令字符串
     * @param callback 回调接口，命令执行完会在主线程回调结果
     */
    public static void executeCommandInSameProcessAsync(Context context, String command, ICommandCallback callback) {
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        if (StringUtil.isBlank(command)) {
            throw new IllegalArgumentException("command invalid!");
        }
        executeCommandAsync(context, command, new String[]{EXT_ARGS_NEW_PROCESS, "0"}, callback);
    }

    /**
     * Callbacks from the async methods arrive on the main thread, with -1 when initialization
     * fails or execution throws.
     */
    public interface ICommandCallback {

        /**
         * @param result result of executing command
         */
        void onExecuteCommandFinish(int result);
    }

    /**
     * Receives the whole command as one string plus the flat key/value extras.
     */
    private static native int nativeExecuteStringCommand(String command, String[] extraParams);

    /**
     * Receives the command already split into arguments; it is used only by the deprecated
     * overloads.
     */
    private static native int nativeExecuteCommand(String[] args, String[] extraParams);

    private static native boolean nativeSupportCommand();
}
