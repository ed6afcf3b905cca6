package com.MelvaLor.Apollo;

import com.MelvaLor.Apollo.annotations.Keep;

/**
 * Constants for SDK
 */
@Keep
public class ApolloSDKDefines {
    /**
     * level: verbose
     */
    public static final int APOLLO_LOG_LEVEL_VERBOSE = 2;

    /**
     * level: debug
     */
    public static final int APOLLO_LOG_LEVEL_DEBUG = 3;
    /**
     * level: info
     */
    public static final int APOLLO_LOG_LEVEL_INFO = 4;
    /**
     * level: warning
     */
    public static final int APOLLO_LOG_LEVEL_WARNING = 5;
    /**
     * level: error
     */
    public static final int APOLLO_LOG_LEVEL_ERROR = 6;
    /**
     * level: unknown
     */
	public static final int APOLLO_LOG_LEVEL_UNKNOWN = 0;

	/**
	 * runtime level: debug
	 */
	public static final int APOLLO_RUNTIME_LEVEL_DEBUG = 1;
	/**
	 * runtime level: trial
	 */
	public static final int APOLLO_RUNTIME_LEVEL_TRIAL = 2;
	/**
	 * runtime level: release
	 */
	public static final int APOLLO_RUNTIME_LEVEL_RELEASE = 3;
	
	/**
	 * Encrypt over wireless network
	 */
	public static final int APOLLO_ENCRYPT_TYPE_WIRELESS = 1;
}
