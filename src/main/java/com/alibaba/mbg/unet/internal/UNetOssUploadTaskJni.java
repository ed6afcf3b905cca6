/*
 * Wraps one native file-upload task. The constructor creates the native object, passing this
 * instance so that native code can call the @CalledByNative event methods on it, and stores the
 * pointer it gets back. Every public method forwards to its native counterpart only while that
 * pointer is non-zero. If creation returns zero, every call becomes a silent no-op.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

@Api
@JNINamespace
public class UNetOssUploadTaskJni {
    public interface UploadTaskToken {

    }
    /**
     * Zero means there is no native task; the constructor sets it once and nothing in this class
     * changes it afterwards.
     */
    private long nativePointer;

    /**
     * upload_task_token is not stored; only the pointer returned by nativeCreate is kept.
     */
    public UNetOssUploadTaskJni(UploadTaskToken upload_task_token) {
        this.nativePointer = nativeCreate(this);
    }

    @NativeClassQualifiedName
    private static native void nativeAddFilePath(
            long pointer,
            String file_path
    );

    @NativeClassQualifiedName
    private static native void nativeCancel(long pointer);

    @NativeClassQualifiedName
    private static native long nativeCreate(UNetOssUploadTaskJni jni);

    @NativeClassQualifiedName
    private static native void nativeSetAccountInfo(
            long pointer,
            String oss_bucket_name,
            String sts_access_key_id,
            String sts_access_key_secret
    );

    @NativeClassQualifiedName
    private static native void nativeSetTaskConfig(
            long pointer,
            String task_id,
            int try_count,
            int thread_count,
            boolean use_https
    );

    @NativeClassQualifiedName
    private static native void nativeStart(long pointer);

    public void addFilePath(String file_path) {
        // A zero pointer means creation failed, so the call is skipped rather than handing 0 to
        // native code.
        if(this.nativePointer == 0L) {
            return;
        }

        nativeAddFilePath(this.nativePointer, file_path);
    }

    public void cancel() {
        if(this.nativePointer == 0L) {
            return;
        }

        nativeCancel(this.nativePointer);
    }

    @CalledByNative
    void onComplete(int return_code, String task_id) {
    }

    @CalledByNative
    void onFileInfoEnumerate(String file_path, String in_oss_file_path, long  total_upload_size, int cur_upload_file_index) {
    }

    @CalledByNative
    void onProgress(long total_upload_byte_size, long cur_upload_byte_size) {
    }

    @CalledByNative
    void onStart(String task_id, long now_time_ms) {
    }

    @CalledByNative
    void onTaskInfo(String storage_endpoint, long max_file_num_per_task) {
    }

    /**
     * The bucket name and STS key pair are passed to native code exactly as given, with no checks
     * on the Java side.
     */
    public void setAccountInfo(String oss_bucket_name, String sts_access_key_id, String sts_access_key_secret) {
        if(this.nativePointer == 0L) {
            return;
        }

        nativeSetAccountInfo(this.nativePointer, oss_bucket_name, sts_access_key_id, sts_access_key_secret);
    }

    /**
     * try_count and thread_count go through unchanged, with no range check in Java.
     */
    public void setTaskConfig(String task_id, int try_count, int thread_count, boolean use_https) {
        if(this.nativePointer == 0L) {
            return;
        }

        nativeSetTaskConfig(this.nativePointer, task_id, try_count, thread_count, use_https);
    }

    /**
     * The same zero-pointer guard applies here, so with no native task start quietly does nothing
     * instead of failing.
     */
    public void start() {
        if(this.nativePointer == 0L) {
            return;
        }

        nativeStart(this.nativePointer);
    }
}
