/*
 * Holds one probe result (status, result text, expiry and cache flags, extra stats) and moves it
 * between processes as a Parcelable, or builds it from a string map. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them: result, status, isExpired, isCache,
 * extendStat.
 */
package com.MelvaLor.Apollo.probe;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ProbeInfo implements Parcelable {

    public int status;
    public String result;
    public boolean isExpired;
    public boolean isCache;
    public String extendStat;

    public ProbeInfo() {
    }

    public ProbeInfo(Parcel parcel) {
        result        = parcel.readString();
        status        = parcel.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        isExpired     = parcel.readByte() != 0;
        isCache       = parcel.readByte() != 0;
        extendStat    = parcel.readString();
    }

    public ProbeInfo(String result, int status, boolean isExpired, boolean isCache, String extendStat) {
        this.result = result;
        this.status = status;
        this.isExpired = isExpired;
        this.isCache = isCache;
        this.extendStat = extendStat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeInt(status);
        dest.writeByte((byte) (isExpired ? 1 : 0));
        dest.writeByte((byte) (isCache ? 1 : 0));
        dest.writeString(extendStat);
    }

    public static final Parcelable.Creator<ProbeInfo> CREATOR
            = new Parcelable.Creator<ProbeInfo>() {
        @Override
        public ProbeInfo createFromParcel(Parcel in) {
            return new ProbeInfo(in);
        }

        @Override
        public ProbeInfo[] newArray(int size) {
            return new ProbeInfo[size];
        }
    };

    /**
     * Fills a new ProbeInfo by reflection. Each declared field whose name is a key in the map is
     * parsed by its type, fields of any other type are skipped, and map keys with no matching
     * field are ignored.
     */
    public static ProbeInfo mapToProbeInfo(HashMap<String, String> map) {
        ProbeInfo probeInfo = new ProbeInfo();
        Class<?> cls = ProbeInfo.class;
        for(Field field: cls.getDeclaredFields()) {
            String name = field.getName();
            if (map.containsKey(name)) {
                try {
                    Object o;
                    Class type = field.getType();
                    field.setAccessible(true);
                    if (type == String.class) {
                        o = map.get(name);
                    } else if (type == int.class) {
                        o = Integer.parseInt(map.get(name));
                    } else if (type == boolean.class) {
                        // parseBoolean gives true only for "true" in any case, so a value such as
                        // "1" sets false.
                        o = Boolean.parseBoolean(map.get(name));
                    } else if (type == float.class) {
                        o = Float.parseFloat(map.get(name));
                    } else {
                        continue;
                    }
                    field.set(probeInfo, o);
                } catch (IllegalAccessException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return probeInfo;
    }
}
