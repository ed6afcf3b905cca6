/*
 * Collects the integer result codes used for HTTP failures: 0 means success and every failure is
 * negative. Codes -1 to -24 run contiguously and cover general, redirect, SSL, file and decoding
 * errors. A separate block from -100 to -108 covers connection-level causes such as reset, refusal
 * and the read and connect timeouts. IDataDecompressEventListener reports its decompression result
 * with values from this class, where 0 is success.
 */
package com.uc.base.net.adaptor;

/**
 * http错误码
 *
 */
public class HttpErrorCode {
    /**
     * 网络连接正常
     */
    public static final int OK = 0;
    /**
     * 网络连接失败，原因未知
     */
    public static final int ERROR = -1;

    /**
     * DNS域名解析错误
     */
    public static final int ERROR_LOOKUP = -2;

    /**
     * 未知鉴权类型
     */
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;

    /**
     * 鉴权错误
     */
    public static final int ERROR_AUTH = -4;

    /**
     * proxy代理鉴权错误
     */
    public static final int ERROR_PROXYAUTH = -5;



    /**
     * 服务器不可达
     */
    public static final int ERROR_CONNECT = -6;

    /**
     * io错误
     */
    public static final int ERROR_IO = -7;

    /**
     * 网络连接超时
     */
    public static final int ERROR_TIMEOUT = -8;

    /**
     * 重定向次数过多
     */
    public static final int ERROR_REDIRECT_MAX = -9;

    /**
     * 重定向循环
     */
    public static final int ERROR_REDIRECT_LOOP = -10;

    /**
     * 重定向地址错误
     */
    public static final int ERROR_REDIRECT_LOCATION = -11;

    /**
     * 重定向urlscheme错误
     */
    public static final int ERROR_UNSUPPORTED_SCHEME = -12;

    /**
     * ssl校验失败
     */
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -13;

    /**
     * url错误
     */
    public static final int ERROR_BAD_URL = -14;


    /**
     * 文件错误
     */
    public static final int ERROR_FILE = -15;

    /**
     * 文件未找到
     */
    public static final int ERROR_FILE_NOT_FOUND = -16;


    /**
     * 请求过多
     */
    public static final int ERROR_TOO_MANY_REQUESTS = -17;
    /**
     * 未获取到connection
     */
    public static final int ERROR_OPEN_CONNECTION = -18;

    /**
     * ssl连接错误
     */
    public static final int ERROR_OPEN_SSL_SOCKET = -19;

    /**
     * 无效参数异常
     */
    public static final int ERROR_ILLEGAL_ARGUMENT = -20;

    /**
     * 对端链接关闭文件结束异常(异常的关闭告诉)
     */
    public static final int ERROR_EOF = -21;

    /**
     * 对端安全问题造成的异常
     */
    public static final int ERROR_SECURITY = -22;

    public static final int ERROR_GZ2_PARSE = -23;

    public static final int ERROR_ZSTD_PARSE = -24;

    /**
     * The jump from -24 to -100 leaves unused values, so code that tests ranges must treat the two
     * blocks separately.
     */
    public static final int ERROR_CONNECT_ILLEGAL_ARGS = -100;

    public static final int ERROR_CONNECT_NO_NETWORK = -101;

    public static final int ERROR_CONNECT_RESET = -102;

    public static final int ERROR_CONNECT_CLOSED = -103;

    public static final int ERROR_CONNECT_REFUSED = -104;

    public static final int ERROR_CONNECT_ADDRRESS_UNREACHABLE = -105;

    public static final int ERROR_CONNECT_UNKNOWN = -106;

    /**
     * This is distinct from ERROR_TIMEOUT (-8) and ERROR_CONNECT_TIMEOUT (-108), so a check for
     * any timeout has to compare all three.
     */
    public static final int ERROR_READ_TIMEOUT = -107;

    public static final int ERROR_CONNECT_TIMEOUT = -108;
}
