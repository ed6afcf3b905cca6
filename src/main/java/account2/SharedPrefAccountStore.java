/*
 * Stores account fields in a SharedPreferences file obtained through SecureStorage. On
 * construction it can copy a logged-in account from the SecurityGuard dynamic data store into that
 * file. A "has_migrate" flag in the same preferences gates the copy, so the copy is attempted on
 * each construction until one attempt completes; when AccessConfig is disabled the flag is set
 * without copying anything. Writes go through the put methods using apply, reads go through the
 * getters with fixed defaults, and clearAll wipes everything but the flag. Each migration attempt
 * reports its result, login state, duration and any error to the stats callback.
 */
package account2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.access.AccessConfig;
import app.services.StatsCallback;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.bririlin.clouddrive.watch.base.account.data.StatReporter;
import com.uc.base.account.service.account.AccountServices;

import java.util.HashMap;

import storage.SecureStorage;

public class SharedPrefAccountStore implements AccountStore {
    private final Context appContext;
    private final SharedPreferences prefs;

    public SharedPrefAccountStore(Context context) {
        // Keeps the application context rather than the caller's, because doDataMigrate later
        // needs it to reach SecurityGuardManager.
        appContext = context.getApplicationContext();
        prefs = SecureStorage.getPreferences(context, "5D026F976258C8865A8C4CC6861841FA");
        // With AccessConfig disabled the flag is still set, so a later construction skips
        // migration even if access is enabled by then.
        if (!AccessConfig.isEnabled()) {
            prefs.edit().putBoolean("has_migrate", true).apply();
            return;
        }
        // The flag defaults to false, so a fresh preferences file triggers migration.
        if (!prefs.getBoolean("has_migrate", false)){
            doDataMigrate(prefs);
        }
    }

    // Copies the account data from the dynamic data store into the preferences once and reports the result
    private void doDataMigrate(SharedPreferences newPrefs) {
        HashMap<String, String> dataMigrate = new HashMap<>();
        boolean success = false;
        boolean isLogin = false;
        // Start time for the "cost" value reported below.
        long l = System.currentTimeMillis();
        try {
            IDynamicDataStoreComponent ddc =
                    SecurityGuardManager.getInstance(appContext).getDynamicDataStoreComp();
            String service_ticket = readDynamicString(ddc, "service_ticket");
            // A missing or unreadable ticket (readDynamicString returns null) counts as logged
            // out. Nothing is copied, but the attempt still counts as successful and the flag is
            // set.
            isLogin = !TextUtils.isEmpty(service_ticket);
            if (isLogin) {
                String uid = readDynamicString(ddc, "uid");
                String nickname = readDynamicString(ddc, "nickname");
                String gender = readDynamicString(ddc, "gender");
                String unaudited_avatar_uri =
                        readDynamicString(ddc, "unaudited_avatar_uri");
                String unaudited_avatar_id =
                        readDynamicString(ddc, "unaudited_avatar_id");
                int state;
                try {
                    // Non-string fields can't go through readDynamicString, so each one gets its
                    // own try with a default of 0 or false.
                    state = ddc.getInt("avatar_state");
                } catch (Exception e) {
                    state = 0;
                }
                String avatar_url = readDynamicString(ddc, "avatar_url");
                String avatar_id = readDynamicString(ddc, "avatar_id");
                String thirdPartyNickName =
                        readDynamicString(ddc, "thirdPartyNickName");
                String aliThirdParty =
                        readDynamicString(ddc, "aliThirdPartyNickName");
                String thirdPartyName =
                        readDynamicString(ddc, "thirdPartyName");
                String thirdPartyToken =
                        readDynamicString(ddc, "thirdPartyToken");
                String mobile = readDynamicString(ddc, "mobile");
                boolean isTaoBaoBind;
                try {
                    isTaoBaoBind = ddc.getBoolean("isTaoBaoBind");
                } catch (Exception e) {
                    isTaoBaoBind = false;
                }
                boolean isAliPayBind;
                try {
                    isAliPayBind = ddc.getBoolean("isAliPayBind");
                } catch (Exception e) {
                    isAliPayBind = false;
                }
                String loginFrom =
                        readDynamicString(ddc, "loginFrom");
                String third_party_uid =
                        readDynamicString(ddc, "third_party_uid");
                String third_party_token =
                        readDynamicString(ddc, "third_party_token");
                String third_party_token_expires_in =
                        readDynamicString(ddc, "third_party_token_expires_in");
                // All fields go into one editor and are applied together. A null string from a
                // failed read removes that key, as putString with null does in SharedPreferences.
                newPrefs.edit()
                        .putString("service_ticket", service_ticket)
                        .putString("uid", uid)
                        .putString("nickname", nickname)
                        .putString("gender", gender)
                        .putString("unaudited_avatar_uri", unaudited_avatar_uri)
                        .putString("unaudited_avatar_id", unaudited_avatar_id)
                        .putInt("avatar_state", state)
                        .putString("avatar_url", avatar_url)
                        .putString("avatar_id", avatar_id)
                        .putString("thirdPartyNickName", thirdPartyNickName)
                        .putString("thirdPartyName",thirdPartyName)
                        .putString("aliThirdPartyNickName", aliThirdParty)
                        .putString("thirdPartyToken", thirdPartyToken)
                        .putString("mobile", mobile)
                        .putBoolean("isTaoBaoBind",isTaoBaoBind)
                        .putBoolean("isAliPayBind",isAliPayBind)
                        .putString("loginFrom", loginFrom)
                        .putString("third_party_uid", third_party_uid)
                        .putString("third_party_token", third_party_token)
                        .putString("third_party_token_expires_in", third_party_token_expires_in)
                        .apply();
            }
            // Reached only if nothing above threw. A throw while getting the data store skips this
            // line, so the next construction retries the migration.
            newPrefs.edit().putBoolean("has_migrate", true).apply();
            success = true;
            // Removing the old ticket is best effort; a failure here is swallowed and doesn't undo
            // the success already recorded.
            try {
                ddc.removeStringDDpEx("service_ticket", 0);
            } catch (Throwable ignore) {

            }
        } catch (Throwable e) {
            // Any throw that lands here happened before success was set, so error_msg is always
            // reported together with result "0".
            Log.e("AccountInfoStoreSPImpl","doDataMigrate: ",e);
            dataMigrate.put("error_msg", e.getMessage());
        }
        // Elapsed milliseconds; for example, a start of 1000 and a finish of 1042 give a cost of
        // "42".
        long l2 = System.currentTimeMillis() - l;
        dataMigrate.put("result", success ? "1" : "0");
        dataMigrate.put("is_login", isLogin ? "1" : "0");
        dataMigrate.put("cost", String.valueOf(l2));
        // If no callback is registered, the stats are dropped silently.
        StatsCallback cb = AccountServices.getStatsCallback();
        if (cb != null) {
            ((StatReporter) cb).reportStat("do_data_migrate", dataMigrate);
        }
    }

    private String readDynamicString(IDynamicDataStoreComponent ddc, String key) {
        try {
            // Any exception from the store becomes null, so one unreadable key doesn't abort the
            // whole copy.
            return ddc.getStringDDpEx(key, 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void putInt2(String key, int value) {
        // apply updates the in-memory values at once, so the getters see the new value
        // immediately, but it writes to disk asynchronously.
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean putString2(String key, String value) {
        // Always returns true, whatever happens to the asynchronous write.
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public void clearAll() {
        // Uses synchronous commit so the wipe reaches disk before the flag is written back.
        // Setting has_migrate again stops the next construction from running migration.
        prefs.edit().clear().commit();
        prefs.edit().putBoolean("has_migrate", true).commit();
    }

    /**
     * A missing key reads as false here, as 0 in getInt and as null in getString.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key,false);
    }

    public int getInt(String key) {
        return prefs.getInt(key,0);
    }

    public String getString(String key) {
        return prefs.getString(key,null);
    }
}
