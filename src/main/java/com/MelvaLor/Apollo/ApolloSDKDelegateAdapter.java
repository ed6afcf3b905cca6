/*
 * Wraps an app-supplied ApolloSDKDelegate so that every interface method runs inside a try/catch
 * on Throwable. Methods that return a value fall back to a neutral one: null for strings, maps and
 * byte arrays, APOLLO_RUNTIME_LEVEL_RELEASE for the runtime level, and APOLLO_LOG_LEVEL_UNKNOWN
 * for the log level. Void methods only log the failure. Every failure goes through fail, which
 * logs the method name and the throwable under the ApolloSDKDelegate tag, so the engine never sees
 * an exception from app code.
 */
package com.MelvaLor.Apollo;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.util.ApolloLog;

import java.util.List;
import java.util.Map;

/**
 * The app's delegate as the engine sees it: every call is forwarded, and an exception thrown by
 * the app is logged and answered with the "no value" result instead of reaching the engine.
 */
@Keep
class ApolloSDKDelegateAdapter implements ApolloSDKDelegate {
    private static final String TAG = "ApolloSDKDelegate";
    /**
     * A null delegate is not rejected. Each call would then throw NullPointerException inside its
     * try, be logged, and return the fallback result.
     */
    private final ApolloSDKDelegate mDelegate;

    ApolloSDKDelegateAdapter(ApolloSDKDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Catching Throwable covers Errors such as OutOfMemoryError as well; they are logged here and
     * never rethrown.
     */
    private static void fail(String method, Throwable t) {
        ApolloLog.e(TAG, method + " failed", t);
    }

    @Override
    public String getGlobalApolloStrConfig() {
        try {
            return mDelegate.getGlobalApolloStrConfig();
        } catch (Throwable t) {
            fail("getGlobalApolloStrConfig", t);
            return null;
        }
    }

    @Override
    public int getRuntimeLevel() {
        try {
            return mDelegate.getRuntimeLevel();
        } catch (Throwable t) {
            fail("getRuntimeLevel", t);
            // A failing delegate is reported as a release runtime, whatever the actual build.
            return ApolloSDKDefines.APOLLO_RUNTIME_LEVEL_RELEASE;
        }
    }

    @Override
    public int getGlobalLogLevel() {
        try {
            return mDelegate.getGlobalLogLevel();
        } catch (Throwable t) {
            fail("getGlobalLogLevel", t);
            return ApolloSDKDefines.APOLLO_LOG_LEVEL_UNKNOWN;
        }
    }

    @Override
    public Map<String, String> getPublicParamValue(String appCode, String referrer, List<String> storageKeys, List<String> bufferKeys) {
        try {
            return mDelegate.getPublicParamValue(appCode, referrer, storageKeys, bufferKeys);
        } catch (Throwable t) {
            fail("getPublicParamValue", t);
            // A failure returns null instead of an empty map, so the engine must treat null as "no
            // parameters".
            return null;
        }
    }

    @Override
    public String getCustomConfig(String key) {
        try {
            return mDelegate.getCustomConfig(key);
        } catch (Throwable t) {
            fail("getCustomConfig", t);
            return null;
        }
    }

    @Override
    public byte[] encrypt(int encType, byte[] input) {
        try {
            // A failed encrypt or decrypt returns null, so null stands for both "no output" and
            // "delegate threw".
            return mDelegate.encrypt(encType, input);
        } catch (Throwable t) {
            fail("encrypt", t);
            return null;
        }
    }

    @Override
    public byte[] decrypt(int decType, byte[] input) {
        try {
            return mDelegate.decrypt(decType, input);
        } catch (Throwable t) {
            fail("decrypt", t);
            return null;
        }
    }

    @Override
    public void uploadExceptionLogToServer(String identification, String context, boolean encrypt, boolean mustBeSend) {
        try {
            // For void calls only the side effect is lost: the upload, toast or notification does
            // not happen and the failure is only logged.
            mDelegate.uploadExceptionLogToServer(identification, context, encrypt, mustBeSend);
        } catch (Throwable t) {
            fail("uploadExceptionLogToServer", t);
        }
    }

    @Override
    @Deprecated
    public void showToast(int degree, int duration, String msg) {
        try {
            mDelegate.showToast(degree, duration, msg);
        } catch (Throwable t) {
            fail("showToast", t);
        }
    }

    @Override
    public void showToastInMainThread(String toastText, int duration, String callbackData, boolean isDebug) {
        try {
            mDelegate.showToastInMainThread(toastText, duration, callbackData, isDebug);
        } catch (Throwable t) {
            fail("showToastInMainThread", t);
        }
    }

    @Override
    public void reissueApolloStatics(Map<String, String> staticsReplaced) {
        try {
            mDelegate.reissueApolloStatics(staticsReplaced);
        } catch (Throwable t) {
            fail("reissueApolloStatics", t);
        }
    }

    @Override
    public void onApolloSoLoaded() {
        try {
            // An exception from this notification is swallowed, so library loading carries on as
            // if the delegate had succeeded.
            mDelegate.onApolloSoLoaded();
        } catch (Throwable t) {
            fail("onApolloSoLoaded", t);
        }
    }
}
