/*
 * Saves per-business summary strings under a key built from a fixed prefix plus the business name.
 * It also tracks the saved names as an &-joined list in the same preferences so they can later be
 * reset together.
 */
package cms.core;

import android.text.TextUtils;

public class SumInfoStore {
    public static void saveSumInfo(final String business, final String sumInfo) {
        if (TextUtils.isEmpty(business)) {
            return;
        }
        // The value is written before the list update and outside the lock; only the
        // read-modify-write of the list is serialized.
        CmsPrefs.putString("last_updated_suminfo" + business, sumInfo);
        synchronized (SumInfoStore.class) {
            if (!TextUtils.isEmpty(business)) {
                String businessStr = CmsPrefs.getString(
                        "had_save_suminfo_business", "");
                boolean found = false;
                if (!TextUtils.isEmpty(businessStr)) {
                    // The test is a substring match: with the list news&sports, a business called
                    // news or port counts as already present and is not appended.
                    if (businessStr.contains(business)) {
                        found = true;
                    }
                }
                if (!found) {
                    if (TextUtils.isEmpty(businessStr)) {
                        businessStr = business;
                    } else {
                        businessStr = businessStr + "&" + business;
                    }
                    CmsPrefs.putString("had_save_suminfo_business", businessStr);
                }
            }
        }
    }

    /**
     * Resets every listed business by storing an empty summary, then clears the list; each
     * saveSumInfo call finds its own name already listed, so only the final clear rewrites the
     * list.
     */
    public static void flushSumInfoBusinesses() {
        String string = CmsPrefs.getString("had_save_suminfo_business", "");
        if (!TextUtils.isEmpty(string)) {
            String[] spBuss;
            if (string.contains("&")) {
                spBuss = string.split("&");
            } else {
                spBuss = new String[]{string};
            }
            for (String buss : spBuss) {
                saveSumInfo(buss, "");
            }
        }
        CmsPrefs.putString("had_save_suminfo_business", "");
    }
}
