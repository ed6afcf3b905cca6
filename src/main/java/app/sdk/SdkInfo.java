/*
 * Values are read from ChannelInfo on every call, not cached. bc and cg are always empty strings,
 * so a caller appending them writes empty values.
 */
package app.sdk;

import appenv.ChannelInfo;

/** The build's values for the uc_param keys bi (brand id), ch (channel), bc and cg. */
public final class SdkInfo {
    private SdkInfo() {
    }

    public static String getBiParam() {
        return ChannelInfo.getBrandId();
    }

    public static String getChParam() {
        return ChannelInfo.getChannel();
    }

    /** This build names no bc value. */
    public static String getBcParam() {
        return "";
    }

    /** This build names no cg value. */
    public static String getCgParam() {
        return "";
    }
}
