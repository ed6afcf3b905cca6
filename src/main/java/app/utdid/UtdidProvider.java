/*
 * Supplies the device utdid and an encrypted form of it, both persisted in PreferenceStore, and
 * returns "0" whenever no usable value exists. readUtdid takes the stored utdid or fetches it from
 * DeviceUtdid and stores it, and also records the first utdid seen each UTC+8 day and the first
 * one ever. getEncryptedUtdid checks a static cache, then preferences, then encrypts the result of
 * readUtdid and stores it; getUtdid and warmUp call readUtdid directly.
 */
package app.utdid;

import android.text.TextUtils;
import android.util.Log;

import com.uc.encrypt.EncryptHelper;

import app.constants.Constants;

import app.deviceid.DeviceUtdid;

import app.gate.ContextChecker;

import app.log.AppContextHolder;
import app.logging.Logger2;

import prefs.PreferenceStore;

import service.ServiceLocator;

import app.util2.StringUtils;

/**
 * Utdid提供类
 */
public class UtdidProvider {

    /**
     * Stays empty while only "0" can be returned, so later calls try again.
     */
    private static String encryptedUtdid;

    private static String readUtdid() {
        // If the context check fails, "0" is returned and nothing is read or stored.
        if (!ServiceLocator.get(ContextChecker.class).test(AppContextHolder.getContext())) {
            return "0";
        }

        String utdid = PreferenceStore.getInstance().getString("UBIUtdId", null);
        if (TextUtils.isEmpty(utdid)) {
            try {
                utdid = DeviceUtdid.getDeviceId(AppContextHolder.getContext());
            } catch (Throwable e) {
            }
            //跳过无效的utdid
            if(!TextUtils.isEmpty(utdid) && !utdid.equals("ffffffffffffffffffffffff")) {
                // The looked-up value is kept, so later reads take the stored one.
                PreferenceStore.getInstance().putString("UBIUtdId", utdid);
            }
        }
        long now = System.currentTimeMillis();

        long utdidTime =  PreferenceStore.getInstance().getLong("first_boot_utdid_today_time_record",0);
        int defaultValue = Constants.defaultValue;
        //按东八区计算日期
        long offset = 8 * 3600000L;
        // The day index is (time + 8 h) / 86400000 ms: a time of 57600000 ms gives day 1, since
        // 16:00 UTC is midnight in UTC+8, and a missing record (0) gives day 0.
        boolean todayDiff = (utdidTime + offset) / 86400000L != (now + offset) / 86400000L;
        // Saves when a utdid exists and either the day changed or no value is stored for today, so
        // the first utdid of each day is kept together with its time.
        boolean needSave = !(TextUtils.isEmpty(utdid) || !todayDiff && !TextUtils.isEmpty(PreferenceStore.getInstance().getString("first_boot_utdid_today", null)));
        if (needSave) {
            PreferenceStore.getInstance().putString("first_boot_utdid_today", utdid);
            PreferenceStore.getInstance().putLong("first_boot_utdid_today_time_record",now);
        }
        String firstUtdid = PreferenceStore.getInstance().getString("first_boot_utdid", null);
        if (TextUtils.isEmpty(firstUtdid) && !TextUtils.isEmpty(utdid)) {
            PreferenceStore.getInstance().putString("first_boot_utdid", utdid);
        }
        return utdid;
    }

    /**
     * 获取加密后的utdid
     *
     * @return 加密后的utdid
     */
    public static String getEncryptedUtdid() {
        if (StringUtils.isNotEmpty(encryptedUtdid)) {
            return encryptedUtdid;
        }

        encryptedUtdid = PreferenceStore.getInstance().getString("UBIEnUtdId", null);
        if (StringUtils.isNotEmpty(encryptedUtdid)) {
            return encryptedUtdid;
        }

        final String utdid = readUtdid();
        // "0" from readUtdid means unavailable and is passed on without being encrypted or cached.
        if (!StringUtils.isNotEmpty(utdid) || utdid.equals("0")) {
            return "0";
        }

        try {
            encryptedUtdid = EncryptHelper.f(utdid);
        } catch (Exception e) {
            Log.e("UUIDProvider", "getEncryptUtdid: ", e);
        }
        // If the first encryption call throws or yields nothing, EncryptHelper.encrypt is tried
        // instead.
        if (TextUtils.isEmpty(encryptedUtdid)) {
            encryptedUtdid = EncryptHelper.encrypt(utdid, true);
        }
        if (!StringUtils.isNotEmpty(encryptedUtdid)) {
            return "0";
        }

        PreferenceStore.getInstance().putString("UBIEnUtdId", encryptedUtdid);
        return encryptedUtdid;
    }

    /**
     * 获取Utdid
     *
     * @return Utdid
     */
    public static String getUtdid() {
        final String utdid = readUtdid();
        Logger2.log(utdid);
        if (TextUtils.isEmpty(utdid)) {
            return "0";
        }
        return utdid;
    }

    /**
     * 预热
     */
    public static void warmUp() {
        readUtdid();
    }
}
