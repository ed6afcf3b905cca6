/*
 * Loads the encoded umid from PreferenceStore on first call and returns that cached string
 * afterwards.
 */
package app.init;

import prefs.PreferenceStore;

public class UmidHolder {
    private static String cachedUmid;

    public static String getEncodedUmid() {
        if (cachedUmid == null) {
            // An absent preference caches "" too; since the cache is then non-null, later stored
            // values are never reread.
            cachedUmid = PreferenceStore.getInstance().getString("encode_umid_cache", "");
        }
        return cachedUmid;
    }
}
