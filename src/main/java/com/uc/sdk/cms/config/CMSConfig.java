/*
 * Parcelable value holding app identity, environment, user, network and location strings plus an
 * optional string map, created through its Builder or read back from a Parcel. The Builder takes
 * env from CMSConfigManager and prd, pfid, app version and sub-version from
 * PlatformInnerAPI.apkInfo() when it is constructed, and defaults the other strings to "".
 * writeToParcel and the Parcel constructor must keep the same field order: booleans travel as
 * ints, and the map as a count followed by key/value pairs. After build, only userId can be
 * changed.
 */
package com.uc.sdk.cms.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.uc.platform.base.PlatformInnerAPI;

import java.util.HashMap;
import java.util.Map;

public final class CMSConfig implements Parcelable {

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CMSConfig> CREATOR = new Creator<CMSConfig>() {
        @Override
        public CMSConfig createFromParcel(Parcel in) {
            return new CMSConfig(in);
        }

        @Override
        public CMSConfig[] newArray(int size) {
            return new CMSConfig[size];
        }
    };

    private String pfid;

    private int env;

    private String prd;

    private String appVersion;

    private String appSubVersion;

    /**
     * The initial "" is replaced in every instance, since build() copies the Builder's value and
     * the Parcel constructor reads one.
     */
    private String utdid = "";

    private String userId;

    private String channel;

    private boolean isUnetEnable;

    private String ip;

    private String city;

    private String prov;

    private String isp;

    private String netType;

    private String rom;

    private String bid;

    /**
     * Null when no extra was added; an empty map also comes back as null after a Parcel round
     * trip.
     */
    private Map<String, String> extraInfo;

    private boolean isStatCmsReceiveEnable;

    public static class Builder {

        /**
         * These initializers run at new Builder(), so the defaults reflect CMSConfigManager and
         * apkInfo at that moment.
         */
        private int env = CMSConfigManager.getInstance().getEnv();

        private String prd = PlatformInnerAPI.apkInfo().getAppPrd();

        private String pfid = PlatformInnerAPI.apkInfo().getAppPfid();

        private String appVersion = PlatformInnerAPI.apkInfo().getAppVersionName();

        private String appSubVersion = PlatformInnerAPI.apkInfo().getAppSubversion();

        private String userId = "";

        private String utdid = "";

        private String channel = "";

        private boolean isUnetEnable;

        private String ip = "";

        private String city = "";

        private String prov = "";

        private String isp = "";

        private String netType = "";

        private String rom = "";

        private String bid = "";

        /**
         * Stays null until the first addExtraInfo call.
         */
        private Map<String, String> extraInfo = null;

        private boolean isStatCmsReceiveEnable;

        /**
         * Putting the same key again overwrites the earlier value.
         */
        public Builder addExtraInfo(String key, String value) {
            if (extraInfo == null) {
                extraInfo = new HashMap<>(8);
            }
            extraInfo.put(key, value);
            return this;
        }

        /**
         * Hands the Builder's own extraInfo map to the config, so calling addExtraInfo on the same
         * Builder after build also changes the built config.
         */
        public CMSConfig build() {
            CMSConfig config = new CMSConfig();
            config.env = env;
            config.prd = prd;
            config.channel = channel;
            config.utdid = utdid;
            config.userId = userId;
            config.appVersion = appVersion;
            config.appSubVersion = appSubVersion;
            config.pfid = pfid;
            config.ip = ip;
            config.city = city;
            config.prov = prov;
            config.isp = isp;
            config.netType = netType;
            config.rom = rom;
            config.bid = bid;
            config.isUnetEnable = isUnetEnable;
            config.isStatCmsReceiveEnable = isStatCmsReceiveEnable;
            config.extraInfo = extraInfo;
            return config;
        }

        public Builder setAppSubVersion(String appSubVersion) {
            this.appSubVersion = appSubVersion;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        /**
         * CMSEnv is kept only in source, so nothing checks the value at run time.
         */
        public Builder setEnv(@CMSEnv int env) {
            this.env = env;
            return this;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setIsp(String isp) {
            this.isp = isp;
            return this;
        }

        public Builder setNetType(String netType) {
            this.netType = netType;
            return this;
        }

        public Builder setPfid(String pfid) {
            this.pfid = pfid;
            return this;
        }

        public Builder setPrd(String prd) {
            this.prd = prd;
            return this;
        }

        public Builder setProv(String prov) {
            this.prov = prov;
            return this;
        }

        public Builder setRom(String rom) {
            this.rom = rom;
            return this;
        }

        public Builder setStatCmsReceiveEnable(boolean statCmsReceiveEnable) {
            isStatCmsReceiveEnable = statCmsReceiveEnable;
            return this;
        }

        public Builder setUnetEnable(boolean unetEnable) {
            isUnetEnable = unetEnable;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }
    }

    /**
     * Private, so code outside the class must go through the Builder or CREATOR.
     */
    private CMSConfig() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping city and prov on one side
     * alone would swap their values.
     */
    protected CMSConfig(Parcel in) {
        pfid = in.readString();
        env = in.readInt();
        prd = in.readString();
        appVersion = in.readString();
        appSubVersion = in.readString();
        utdid = in.readString();
        userId = in.readString();
        channel = in.readString();
        ip = in.readString();
        city = in.readString();
        prov = in.readString();
        isp = in.readString();
        netType = in.readString();
        rom = in.readString();
        bid = in.readString();
        // Any non-zero int reads as true; writeToParcel writes 1 or 0.
        isUnetEnable = in.readInt() != 0;
        isStatCmsReceiveEnable = in.readInt() != 0;
        readMap(in);
    }

    private void readMap(Parcel in) {
        // A count of 0 or less leaves extraInfo null.
        int size = in.readInt();
        if (size > 0) {
            extraInfo = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String k = in.readString();
                String v = in.readString();
                extraInfo.put(k, v);
            }
        }
    }

    private void writeMap(Parcel dest) {
        // A null or empty map is written as count 0 with no pairs.
        if (extraInfo == null || extraInfo.isEmpty()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(extraInfo.size());
            for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    public String getAppSubVersion() {
        return appSubVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBid() {
        return bid;
    }

    public String getChannel() {
        return channel;
    }

    public String getCity() {
        return city;
    }

    public int getEnv() {
        return env;
    }

    /**
     * Returns the held map itself, which may be null.
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public String getIp() {
        return ip;
    }

    public String getIsp() {
        return isp;
    }

    public String getNetType() {
        return netType;
    }

    public String getPfid() {
        return pfid;
    }

    public String getPrd() {
        return prd;
    }

    public String getProv() {
        return prov;
    }

    public String getRom() {
        return rom;
    }

    public String getUserId() {
        return userId;
    }

    public String getUtdid() {
        return utdid;
    }

    public boolean isStatCmsReceiveEnable() {
        return isStatCmsReceiveEnable;
    }

    public boolean isUnetEnable() {
        return isUnetEnable;
    }

    /**
     * The only field that can change after build.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pfid);
        dest.writeInt(env);
        dest.writeString(prd);
        dest.writeString(appVersion);
        dest.writeString(appSubVersion);
        dest.writeString(utdid);
        dest.writeString(userId);
        dest.writeString(channel);
        dest.writeString(ip);
        dest.writeString(city);
        dest.writeString(prov);
        dest.writeString(isp);
        dest.writeString(netType);
        dest.writeString(rom);
        dest.writeString(bid);
        dest.writeInt(isUnetEnable ? 1 : 0);
        dest.writeInt(isStatCmsReceiveEnable ? 1 : 0);
        writeMap(dest);
    }
}
