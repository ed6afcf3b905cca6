package com.uc.base.net.unet;

public interface INetLog {

    /**
     * 打印debug级别的Log
     * @param tag 唯一标示
     * @param msg 需要打印的信息
     * @param args 参数
     */
    void d(String tag, String msg, Object... args);

    /**
     * 打印error级别的Log
     * @param tag 唯一标示
     * @param msg 需要打印的信息
     * @param args 参数
     */
    void e(String tag, String msg, Object... args);

    /**
     * 打印Info级别的Log
     * @param tag 唯一标示
     * @param msg 需要打印的信息
     * @param args 参数
     */
    void i(String tag, String msg, Object... args);


    /**
     * 打印错误堆栈信息
     * @param tag 唯一标示
     * @param throwable  错误栈描述
     * @param msg 需要打印的信息
     * @param args 参数
     */
    void printErrStackTrace(String tag, Throwable throwable, String msg, Object... args);


    /**
     * 打印verbose级别的Log
     * @param tag 唯一标示
     * @param msg 需要打印的信息
     * @param args 参数
     */
    void v(String tag, String msg, Object... args);


    /**
     * 打印warn级别的Log
     * @param tag 唯一标示
     * @param msg 需要打印的信息
     * @param args 参数
     */
    void w(String tag, String msg, Object... args);
}
