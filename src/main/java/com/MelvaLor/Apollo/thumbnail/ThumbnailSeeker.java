package com.MelvaLor.Apollo.thumbnail;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.MelvaLor.Apollo.InternalApolloAction;
import com.MelvaLor.Apollo.StringUtil;
import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.util.ApolloLog;

import java.util.Map;

/**
 * Java wrapper over a native thumbnail seeker; every instance method forwards mNativeHandle, which
 * release() sets to 0.
 */
@Keep
public class ThumbnailSeeker {

    private static final String TAG = "ThumbnailSeeker";
    /**
     * 创建 ThumbnailSeeker
     * @param url 要截图的 URL
     * @param width 截图宽度
     * @param height 截图高度
     * @param duration 截图时长
     * @param listener 截图结果回调
     * @return ThumbnailSeeker 实例，截图的控制和管理对象，可用于 seek 取缩略图; 失败时返回 null
     */
    public static ThumbnailSeeker create(String url, int width, int height,
                                         long duration,
                                         ThumbnailListener listener){
        return create(url, width, height, duration, listener, null);
    }

    /**
     * 创建 ThumbnailSeeker
     * @param url 要截图的 URL
     * @param width 截图宽度
     * @param height 截图高度
     * @param duration 截图时长
     * @param listener 截图结果回调
     * @param handler ThumbnailSeeker 的回调将在指定的 Handler 中执行, 为 null 时使用主线程
     * @return ThumbnailSeeker 实例，截图的控制和管理对象，可用于 seek 取缩略图; 失败时返回 null
     */
    public static ThumbnailSeeker create(String url, int width, int height,
                                         long duration,
                                         ThumbnailListener listener, Handler handler){

        Handler handlerToUse = handler;
        // A null handler means callbacks run on the main thread, never on the native calling
        // thread.
        if(null == handlerToUse){
            handlerToUse = new Handler(Looper.getMainLooper());
        }

        long nativeHandle = 0;

        try {
            // Created before the native call so a null listener throws IllegalArgumentException
            // instead of reaching native code.
            final ThumbnailApolloAction action = new ThumbnailApolloAction(listener, handlerToUse);
            nativeHandle = _nativeCreate(StringUtil.formatUrl(url), width, height, duration,
                    new InternalApolloAction() {
                        @Override
                        public boolean execute(Object target, Object param) {
                            // Native code passes the info map as target; the seeker argument is
                            // always null here.
                            return action.execute(null, (Map<String, String>)target, (Void)param);
                        }
                    });

            // A zero handle means native creation failed; null is returned and no Java object
            // wraps it.
            if (nativeHandle == 0) {

                ApolloLog.e(TAG, "failed to create ThumbnailSeeker");

                return null;
            }

        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());

            return null;
        }

        return new ThumbnailSeeker(nativeHandle);
    }

    /**
     * 删除缓存
     * @param url 视频的 URL
     * @param cacheKey 视频缓存的 key
     */
    public static boolean deleteCache(String url, String cacheKey){
        long nativeHandle = 0;

        try {
            // A temporary seeker with no size, duration or callback is made only to clear cache on
            // release; the URL is used unformatted here.
            nativeHandle = _nativeCreate(url, 0, 0, 0, null);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
        // As in create, any nonzero handle counts as success here.
        if(nativeHandle != 0) {
            ThumbnailSeeker thumbnailSeeker = new ThumbnailSeeker(nativeHandle);
            if(!TextUtils.isEmpty(cacheKey)){
                // An empty cache key is not set, so the native side falls back on the URL to find
                // the cache.
                thumbnailSeeker.setOption("rw.instance.cache_key", cacheKey);
            }
            // 释放时清理缓存
            thumbnailSeeker.setOption("rw.instance.thumbs_clear_on_stop", "1");
            // Options must be set before release, since clearing happens when the instance stops.
            thumbnailSeeker.release();

            return true;
        }

        return false;
    }

    /**
     * 删除缓存
     * @param cacheKey 视频缓存的 key
     * 说明
     * 根据视频的 cacheKey 删除缓存
     */
    public static boolean deleteCacheByCacheKey(String cacheKey){
        if(TextUtils.isEmpty(cacheKey)){
            ApolloLog.e(TAG, "cacheKey is empty");

            return false;
        }

        // The URL is passed as an empty string, so only the cache key identifies the cache.
        return deleteCache("", cacheKey);
    }


    /**
     * 删除缓存
     * @param url 视频的 URL
     * 说明
     * 根据视频的 URL 删除缓存
     */
    public static boolean deleteCacheByUrl(String url){
        if(TextUtils.isEmpty(url)){
            ApolloLog.e(TAG, "url is empty");

            return false;
        }

        // The empty cache key is skipped in deleteCache, leaving the URL as the only identifier.
        return deleteCache(url, "");
    }

    /**
     * 增加缓存区间
     * @param timebegin 开始时间
     * @param timeend 结束时间
     */
    public void addCacheSection(long timebegin, long timeend){
        addCacheSection(timebegin, timeend, false);
    }

    /**
     * 增加缓存区间
     * @param timebegin 开始时间
     * @param timeend 结束时间
     */
    public void addCacheSection(long timebegin, long timeend, boolean reset){
        try {
            _nativeAddCacheSection(mNativeHandle, timebegin, timeend, reset);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * 添加 HTTP 请求的 HEADER 参数
     */
    public void addHeader(String key, String value){
        try {
            _nativeAddHeader(mNativeHandle, key, value);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * 释放 ThumbnailSeeker 对象
     */
    public void release(){
        try {
            _nativeRelease(mNativeHandle);
            // The handle is cleared only when the native call links, so a failed release keeps the
            // old handle.
            mNativeHandle = 0;
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * SEEK 到指定的时间，取缩略图
     * @param position seek 的时间点
     */
    public void seek(long position){
        try {
            _nativeSeek(mNativeHandle, position);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * 设置是否需要自动触发下载完成回调
     */
    public void setAutoNotifyCompletion(boolean autoNotifyCompletion){

        try {
            _nativeSetAutoNotifyCompletion(mNativeHandle, autoNotifyCompletion);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * 设置 BACKWARD 和 FORWARD 缓存的最大时长, 单位毫秒
     * @param backwardDurationMs 设置 BACKWARD 缓存的最大时长, 单位毫秒
     * @param forwardDurationMs 设置 FORWARD 缓存的最大时长, 单位毫秒
     */
    public void setCacheDurationMs(long backwardDurationMs, long forwardDurationMs){
        try {
            _nativeSetCacheDurationMs(mNativeHandle, backwardDurationMs, forwardDurationMs);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * 设置 option
     */
    public void setOption(String key, String value){
        try {
            _nativeSetOption(mNativeHandle, key, value);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * 设置在 START 后是否需要立即 SEEK
     */
    public void setSeekOnStart(boolean seekOnStart){
        try {
            _nativeSetSeekOnStart(mNativeHandle, seekOnStart);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * 开始 ThumbnailSeeker
     */
    public int start(boolean needDownload){

        try {
            return _nativeStart(mNativeHandle, needDownload);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }

        // -1 is returned only when the native library is not linked; other values come from native
        // code.
        return -1;
    }

    /**
     * 停止 ThumbnailSeeker
     */
    public void stop(){
        try {
            _nativeStop(mNativeHandle);
        } catch (UnsatisfiedLinkError e) {

            ApolloLog.e(TAG, e.toString());
        }
    }

    /**
     * Instances are only made from a nonzero handle obtained from _nativeCreate.
     */
    private ThumbnailSeeker(long nativeHandle){
        mNativeHandle = nativeHandle;
    }

    private static native long _nativeCreate(String url, int width, int height, long duration, InternalApolloAction action);
    private static native void _nativeAddCacheSection(long nativeHandle, long timebegin, long timeend, boolean reset);
    private static native void _nativeAddHeader(long nativeHandle, String key, String value);
    private static native void _nativeRelease(long nativeHandle);
    private static native void _nativeSeek(long nativeHandle, long postion);
    private static native void _nativeSetAutoNotifyCompletion(long nativeHandle, boolean autoNotifyCompletion);
    private static native void _nativeSetCacheDurationMs(long nativeHandle, long backward, long forward);
    private static native void _nativeSetOption(long nativeHandle, String key, String value);
    private static native void _nativeSetSeekOnStart(long nativeHandle, boolean seekOnStart);
    private static native int _nativeStart(long nativeHandle, boolean needDownload);
    private static native void _nativeStop(long nativeHandle);

    private long mNativeHandle;
}
