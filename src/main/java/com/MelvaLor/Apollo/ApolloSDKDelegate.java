package com.MelvaLor.Apollo;

import com.MelvaLor.Apollo.annotations.Keep;

import java.util.List;
import java.util.Map;

/**
 * Callbacks supplied by the host app.
 */
@Keep
public interface ApolloSDKDelegate {
    /**
     * 获取全局的 apollo字符串配置
     * @return null表示没有配置. String表示配置.
     */
    String getGlobalApolloStrConfig();

    /**
     * Get the Runtime Level of SDK
     * @return one of {@link ApolloSDKDefines#APOLLO_RUNTIME_LEVEL_DEBUG},
     *         {@link ApolloSDKDefines#APOLLO_RUNTIME_LEVEL_TRIAL},
     *         {@link ApolloSDKDefines#APOLLO_RUNTIME_LEVEL_RELEASE}
     */
    int getRuntimeLevel();

    /**
     * Get the log level of SDK
     * @return one of the APOLLO_LOG_LEVEL_* values in {@link ApolloSDKDefines}
     */
    int getGlobalLogLevel();

    /**
     * Get a hashmap of public parameters
     * @param appCode the group number of the caller
     * @param referrer The refer of caller
     * @param storage_keys storage callback key array list
     * @param buffer_keys buffer callback key array list
     * @return a HashMap with common parameters
     */
    Map<String, String> getPublicParamValue(String appCode, String referrer, List<String> storage_keys, List<String> buffer_keys);

    /**
     * Get the custom config value for a key
     * @param key the config key
     * @return the string value related to key
     */
    String getCustomConfig(String key);

    /**
     * Encrypt byte[]
     * @param encType Type of encryption
     * @param input byte[] input data
     * @return byte[] encrypted data
     */
    byte[] encrypt(int encType, byte[] input);

    /**
     * Decrypt byte[]
     * @param decType Type of encryption
     * @param input byte[] input data
     * @return byte[] decrypted data
     */
    byte[] decrypt(int decType, byte[] input);

    /**
     * Uplode log and context info to server
     * @param identification one string identification of the log
     * @param context The context info
     * @param encrypt If need encrypt the context
     * @param mustBeSend If need be sent at least once
     */
    void uploadExceptionLogToServer(String identification, String context, boolean encrypt, boolean mustBeSend);

    /**
     * Show a toast on screen
     * @param degree Degree level
     * @param duration the duration of toast displaying time.
     * @param msg The toast message
     * @deprecated 可以用 showToastInMainThread() 代替
     */
    @Deprecated
    void showToast(int degree, int duration, String msg);

    /**
     * 在主线程中显示 Toast
     *
     * @param toast_text Toast 的文本
     * @param duration Toast 的显示时长
     * @param callbackData 用于回调的 key
     * @param is_debug 是否为 debug
     */
    void showToastInMainThread(String toast_text, int duration, String callbackData, boolean is_debug);

    /**
     * Replace KA statics
     * @param statics_replaced the statics to replace
     */
    void reissueApolloStatics(Map<String, String> statics_replaced);

    /**
     * Called when the Apollo SO is loaded.
     */
    void onApolloSoLoaded();
}
