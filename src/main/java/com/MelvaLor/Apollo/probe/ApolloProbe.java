/*
 * Java side of a native probe, reached through a long handle that _nativeCreateInstance returns
 * and every other native method takes first. The native methods release the handle, set a data
 * source with headers, set options, probe against a server address either synchronously or not,
 * read server probe info back as a string map, and stop. Native code reports back through the two
 * private callback methods.
 */
package com.MelvaLor.Apollo.probe;

import android.content.Context;

import com.MelvaLor.Apollo.annotations.Keep;

import java.util.HashMap;
import java.util.Map;

public class ApolloProbe {
    /**
     * Callback shape for info events; it gets the probe, info and code values, a time both in
     * microseconds and as text, and an extra string map.
     */
    @Keep
    public interface OnInfoListener {
        boolean onInfo(ApolloProbe probe, int info, int code,
                       long timeInUs, String timeInString, HashMap<String, String> extend);
    }

    private native long _nativeCreateInstance(Context context);
    private native boolean _nativeRelease(long nativePtr);

    private native boolean _nativeSetDataSource(long nativePtr, String videoPath,
                                                Map<String, String> header);
    private native boolean _nativeSetOption(long nativePtr, String key, String value);
    private native boolean _nativeProbe(long nativePtr, String serverIP,
                                        Map<String, String> param, boolean isSync);
    private native HashMap<String, String> _nativeGetServerProbeInfo(long nativePtr);
    private native boolean _nativeStop(long nativePtr);

    @Keep
    private void nativeCallbackOnUpload(HashMap<String, String> eventInfo) {
    }

    @Keep
    private void nativeCallbackOnInfo(int info, int code,
                                      long timeInUs, String timeInString,
                                      HashMap<String, String> extend){
    }
}
