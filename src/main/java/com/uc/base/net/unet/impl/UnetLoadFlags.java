/*
 * Extended request load flags, each one a distinct single bit from bit 20 to bit 24. They can be
 * combined with bitwise OR and tested with AND without overlapping.
 */
package com.uc.base.net.unet.impl;

public class UnetLoadFlags {
    
    /**
     * 忽略HTTPS证书异常
     */
    public static final int LOAD_FLAG_EXT_IGNORE_SSL_ERROR = 1 << 20;

    /**
     * 禁用http2
     */
    public static final int LOAD_FLAG_EXT_DISABLE_HTTP2    = 1 << 21;
    
    /**
     * 禁用内容不匹配检查
     */
    public static final int LOAD_FLAG_EXT_DISABLE_CONTENT_MISMATCH_CHECK = 1 << 22;
    
    /**
     * 禁用zstd压缩
     */
    public static final int LOAD_FLAG_EXT_DISABLE_ZSTD = 1 << 23;

    /**
     * 禁止清除原请求的referer
     */
    public static final int LOAD_FLAG_EXT_NEVER_CLEAR_REFERER = 1 << 24;
}
