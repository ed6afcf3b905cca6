/*
 * Wraps a native transformer handle built from core options and forwards file queries, range
 * requests, URL preparation, play speed and listener registration to static native methods keyed
 * by that handle. Each public method catches UnsatisfiedLinkError, and those with a result then
 * return null, false or -1, so a missing native library does not throw to the caller. Listeners
 * are wrapped in adapters that re-post their callbacks through mMainHandler, so they run on the
 * main thread. release frees the handle once and sets it to zero.
 */
package com.MelvaLor.Apollo.transform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.MelvaLor.Apollo.StringUtil;
import com.MelvaLor.Apollo.annotations.Keep;

import java.util.List;
import java.util.Map;

@Keep
public final class MediaFileTransformer implements IMediaFileTransformer {

    private static final String TAG = "MediaFileTransformer";

    // native 端数据
    private long mNativeHandle;

    /**
     * Both listener adapters post their event runnables through this handler; binding it to the
     * main looper makes listener code run on the UI thread whatever thread fires the callback.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private; create only reaches this constructor with a nonzero handle.
     */
    MediaFileTransformer(long handle) {
        mNativeHandle = handle;
    }

    /**
     * Returns null both when native code returns a zero handle and when the native method cannot
     * be linked, so callers must null-check the result.
     */
    public static MediaFileTransformer create(Map<String, String> coreOptions) {
        long handle;
        try {
            handle = _create(coreOptions);
            if (handle == 0) {
                Log.e(TAG, "failed to create MediaFileTransformer");
                return null;
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
        return new MediaFileTransformer(handle);
    }

    @Override
    public long getFileAvailableRanges(String fileName, List<Long> ranges) {
        try {
            return _getFileAvailableRanges(mNativeHandle, fileName, ranges);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public LocalFileInfo getFileInfo(String fileName) {
        try {
            return _getFileInfo(mNativeHandle, fileName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isFileCompleted(String fileName) {
        try {
            return _isFileCompleted(mNativeHandle, fileName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The URL passes through StringUtil.formatUrl before reaching native code; this call returns
     * native's boolean directly, while prepareAsync reports no result to the caller.
     */
    @Override
    public boolean prepare(String url, Map<String, String> extraOptions) {
        try {
            return _prepare(mNativeHandle, StringUtil.formatUrl(url), extraOptions);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void prepareAsync(String url, Map<String, String> extraOptions) {
        try {
            _prepareAsync(mNativeHandle, StringUtil.formatUrl(url), extraOptions);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try {
            synchronized (this) {
                if (mNativeHandle != 0) {
                    _release(mNativeHandle);
                    mNativeHandle = 0;
                }
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public IMediaFileReader requestAndOpenFile(String fileName, long offset, long size) {
        try {
            return _requestAndOpenFile(mNativeHandle, fileName, offset, size, 0);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public IMediaFileReader requestAndOpenFile(String fileName, long offset, long size, int priority) {
        try {
            return _requestAndOpenFile(mNativeHandle, fileName, offset, size, priority);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean requestFile(String fileName, long offset, long size) {
        try {
            return _requestFile(mNativeHandle, fileName, offset, size);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean requestFileWithTimeUs(String fileName, long offset, long size) {
        return requestFileWithTimeUs(fileName, offset, size, 0, 0);
    }

    @Override
    public boolean requestFileWithTimeUs(String fileName, long offset, long size, int timeInUs, int priority) {
        try {
            return _requestFileWithTimeUs(mNativeHandle, fileName, offset, size, timeInUs, priority);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setMediaFilePlaySpeed(float speed) {
        try {
            _setMediaFilePlaySpeed(mNativeHandle, speed);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        try {
            if (listener == null) {
                _setOnInfoListener(mNativeHandle, null);
            } else {
                _setOnInfoListener(mNativeHandle, new InfoListenerAdapter(this, listener));
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnStatisticsListener(OnStatisticsListener listener) {
        try {
            if (listener == null) {
                _setOnStatisticsListener(mNativeHandle, null);
            } else {
                _setOnStatisticsListener(mNativeHandle, new StatisticsListenerAdapter(this, listener));
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    /**
     * Every native method except _create takes the handle as its first argument; _create is the
     * one that produces it, with zero meaning failure.
     */
    private native static long _create(Map<String, String> coreOptions);

    private native static long _getFileAvailableRanges(long handle, String fileName, List<Long> ranges);

    private native static LocalFileInfo _getFileInfo(long handle, String fileName);

    private native static boolean _isFileCompleted(long handle, String fileName);

    private native static boolean _prepare(long handle, String url, Map<String, String> extraOptions);

    private native static void _prepareAsync(long handle, String url, Map<String, String> extraOptions);

    private native static void _release(long handle);

    private native static MediaFileReader _requestAndOpenFile(long handle, String fileName, long offset, long size);

    private native static MediaFileReader _requestAndOpenFile(long handle, String fileName, long offset, long size, int priority);

    private native static boolean _requestFile(long handle, String fileName, long offset, long size);

    private native static boolean _requestFileWithTimeUs(long handle, String fileName, long offset, long size, int timeInUs, int priority);

    private native static void _setMediaFilePlaySpeed(long handle, float speed);

    private native static void _setOnInfoListener(long handle, OnInfoListener listener);

    private native static void _setOnStatisticsListener(long handle, OnStatisticsListener listener);
}
