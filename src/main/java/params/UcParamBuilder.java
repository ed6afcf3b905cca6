/*
 * Builds query-string fragments for URL parameters whose two-letter keys are listed in a
 * uc_param_str value. getUcParamKeys splits that value into unique keys. For each key, appendParam
 * maps legacy keys to replacement keys, asks getParamValue for the URL-encoded value, and records
 * the final key in a caller-supplied set so that repeats return empty. getParamValue resolves a
 * key against a fixed chain of constants, Build fields, channel, network, identifier and account
 * lookups, with many keys blanked, especially when isServiceAccount is set. The caller must pass
 * the same mutable set for every key of one URL for de-duplication to work.
 */
package params;

import android.os.Build;
import android.text.TextUtils;

import appenv.ChannelInfo;

import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.bririlin.clouddrive.watch.utils.network.Network;
import com.uc.sdk.cms.CMSService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;

import app.log.AppContextHolder;
import app.utdid.UtdidProvider;
import app.util2.StringUtils;

public class UcParamBuilder {
    /**
     * 专门用于生成ucparam串接时的字符串。
     * 此方法增加了内部保险机制，目的是让不管外部key值是什么，都不会返回重复的拼接串
     *
     * @param key                 uc param中的简化key
     */
    public static String appendParam(String key, boolean isServiceAccount, boolean cmsInstantEffective,
                                     boolean instantEffective, Set<String> keys) {
        String result;
        // Without the CMS instant-effect flag, seven keys are dropped outright and eight legacy
        // keys are renamed; e.g. "gi" produces "&gp=" plus the value of gp, and the set records
        // gp, not gi.
        if (!cmsInstantEffective) {
            if (key.equals("ei")
                    || key.equals("si")
                    || key.equals("gs")
                    || key.equals("ls")
                    || key.equals("sn")
                    || key.equals("fi")
                    || key.equals("dd")) {
                // Dropped keys return before the set is touched, so they are never recorded.
                return "";
            } else if (key.equals("gi")) {
                result = "&gp=" + getParamValue("gp", isServiceAccount, instantEffective);
                key = "gp";
            } else if (key.equals("li")) {
                result = "&lb=" + getParamValue("lb", isServiceAccount, instantEffective);
                key = "lb";
            } else if (key.equals("cp")) {
                result = "&pc=" + getParamValue("pc", isServiceAccount, instantEffective);
                key = "pc";
            } else if (key.equals("ds")) {
                result = "&ut=" + getParamValue("ut", isServiceAccount, instantEffective);
                key = "ut";
            } else if (key.equals("ud")) {
                result = "&ai=" + getParamValue("ai", isServiceAccount, instantEffective);
                key = "ai";
            } else if (key.equals("ni")) {
                result = "&nn=" + getParamValue("nn", isServiceAccount, instantEffective);
                key = "nn";
            } else if (key.equals("wi")) {
                result = "&wf=" + getParamValue("wf", isServiceAccount, instantEffective);
                key = "wf";
            } else if (key.equals("di")) {
                result = "&de=" + getParamValue("de", isServiceAccount, instantEffective);
                key = "de";
            } else {
                // Any other key is emitted under its own name, possibly with an empty value, as
                // "&xx=".
                result = "&" + key + "=" + getParamValue(key, isServiceAccount, instantEffective);
            }
        } else {
            // With the flag on, only cp and di are renamed, and only while the CMS config
            // cms_ucparam_replace_switch reads "1", which is also its default; other legacy keys
            // pass through unchanged.
            if (key.equals("cp") && CMSService.getInstance().getParamConfig("cms_ucparam_replace_switch", "1").
                    equals("1")) {
                result = "&pc=" + getParamValue("pc", isServiceAccount, instantEffective);
                key = "pc";
            } else if (key.equals("di") && CMSService.getInstance().getParamConfig("cms_ucparam_replace_switch", "1").
                    equals("1")) {
                result = "&de=" + getParamValue("de", isServiceAccount, instantEffective);
                key = "de";
            } else {
                result = "&" + key + "=" + getParamValue(key, isServiceAccount, instantEffective);
            }
        }

        // De-duplication uses the key after renaming, so with the flag off, "cp" followed by "pc"
        // yields "&pc=..." once and then "".
        if (result != null && keys.contains(key)) {
            return "";
        }
        if (result != null) {
            keys.add(key);
        }
        return result;
    }

    /**
     * The first matching branch wins, and unmatched keys leave value null. Some checks ignore case
     * and others use exact equals, so "FR" returns "android" while "PF" matches nothing and yields
     * "".
     */
    public static String getParamValue(String key, boolean isServiceAccount, boolean instantEffective) {
        String value = null;
        if (key.equalsIgnoreCase("fr")) {
            value = "android";
        } else if (isServiceAccount && key.equalsIgnoreCase("bi")) {
            value = ChannelInfo.getBrandId();
        } else if (key.equalsIgnoreCase("ve")) {
            value = "1.1.0.5";
        } else if (isServiceAccount && key.equalsIgnoreCase("cp")) {
            value = null;
        } else if (isServiceAccount && key.equalsIgnoreCase("lo")) {
            value = null;
        } else if (key.equalsIgnoreCase("mi")) {
            value = Build.MODEL;
        } else if (key.equalsIgnoreCase("nt")) {
            value = String.valueOf(Network.getNetworkType(AppContextHolder.getContext()).value);
        } else if (isServiceAccount && key.equalsIgnoreCase("gi")
                || isServiceAccount && key.equalsIgnoreCase("wi")
                || isServiceAccount && key.equalsIgnoreCase("ni")
                || isServiceAccount && key.equalsIgnoreCase("ei")) {
            value = null;
        } else if (key.equalsIgnoreCase("ch")) {
            value = ChannelInfo.getChannel();
        } else if (key.equalsIgnoreCase("bc")) {
            value = ChannelInfo.getBrandIdBw();
        } else if (key.equalsIgnoreCase("cg")) {
            value = ChannelInfo.getChannelBw();
        } else if (key.equalsIgnoreCase("sv")) {
            value = "release";
        } else if ("ds".equalsIgnoreCase(key)) {
            // ds and ut both return UtdidProvider.getEncryptedUtdid(), so appendParam's ds-to-ut
            // rename keeps the same value.
            value = UtdidProvider.getEncryptedUtdid();
        } else if ("ud".equalsIgnoreCase(key)) {
            value = null;
        } else if ("pf".equals(key)) {
            value = "3300";
        } else if ("pr".equals(key)) {
            value = "watch_drive";
        } else if ("la".equals(key)) {
            value = null;
        } else if ("bt".equals(key) || "bm".equals(key)) {
            value = "";
        } else if ("pv".equals(key)) {
            value = "3.1";
        } else if ("ss".equals(key) || "kt".equals(key)) {
            value = null;
        } else if ("nw".equals(key)) {
            value = String.valueOf(Network.getNetworkType(AppContextHolder.getContext()).value);
        } else if ("li".equals(key) || "si".equals(key)) {
            value = null;
        } else if ("os".equals(key)) {
            value = Build.VERSION.RELEASE;
        } else if ("di".equals(key) || key.equalsIgnoreCase("de") || "ad".equals(key)
                || isServiceAccount && "me".equalsIgnoreCase(key)
                || isServiceAccount && "ms".equalsIgnoreCase(key)
                || isServiceAccount && "lb".equalsIgnoreCase(key)
                || isServiceAccount && "ls".equalsIgnoreCase(key)
                || isServiceAccount && "gp".equalsIgnoreCase(key)
                || isServiceAccount && "gs".equalsIgnoreCase(key)
                || isServiceAccount && "wf".equalsIgnoreCase(key)
                || isServiceAccount && "fi".equalsIgnoreCase(key)
                || isServiceAccount && "nn".equalsIgnoreCase(key)
                || isServiceAccount && "sn".equalsIgnoreCase(key)
                || isServiceAccount && "pc".equalsIgnoreCase(key)
                || "td".equalsIgnoreCase(key)
        ) {
            value = null;
        } else if ("ut".equalsIgnoreCase(key)) {
            value = UtdidProvider.getEncryptedUtdid();
        } else if ("dd".equalsIgnoreCase(key) || "ai".equalsIgnoreCase(key)) {
            value = null;
        } else if ("bd".equalsIgnoreCase(key)) {
            value = Build.BRAND;
        } else if (isServiceAccount && "od".equalsIgnoreCase(key)
                || isServiceAccount && "mt".equalsIgnoreCase(key)) {
            value = null;
        } else if (isServiceAccount && "st".equalsIgnoreCase(key)) {
            // st and kp read AccountManager on every call, so they follow the current account
            // state.
            value = AccountManager.getInstance().getServiceTicket();
        } else if (isServiceAccount && "kp".equalsIgnoreCase(key)) {
            value = AccountManager.getInstance().getKpsWgToken();
        } else if (isServiceAccount && "ra".equalsIgnoreCase(key)
                || "xs".equalsIgnoreCase(key)
                || "nx".equalsIgnoreCase(key)) {
            value = null;
        } else if ("dt".equalsIgnoreCase(key)) {
            value = "watch";
        } else if ("it".equalsIgnoreCase(key)) {
            value = null;
        }
        // Null and empty both become "", so a blanked key still yields "&key=" in appendParam;
        // only non-empty values are URL-encoded.
        return TextUtils.isEmpty(value) ? "" : url_encode(value);
    }

    /**
     * Encodes as form-urlencoded UTF-8, so a space becomes "+" and "/" becomes "%2F". Empty input
     * is returned unchanged, and if the encoding exception is thrown the raw input is returned.
     */
    private static String url_encode(String encode) {
        String result = encode;
        if (!TextUtils.isEmpty(encode)) {
            try {
                result = java.net.URLEncoder.encode(encode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static ArrayList<String> getUcParamKeys(String url, boolean testForLog) {
        try {
            // Returns null for an empty URL, a URL without uc_param_str, or a value of odd length.
            if (StringUtils.isEmpty(url)) {
                return null;
            }
            String ucparamStr = "uc_param_str";
            int pos = url.indexOf(ucparamStr);
            if (pos < 0) {
                return null;
            }
            // Skips the marker and the single character after it, normally '='; e.g.
            // "a?uc_param_str=frvecp&x=1" leaves "frvecp&x=1", and the cut below gives "frvecp".
            url = url.substring(pos + ucparamStr.length() + 1);
            // The cut happens only when '&' is past position 0; a remainder that starts with '&'
            // is kept whole.
            if ((pos = url.indexOf("&")) > 0) {
                url = url.substring(0, url.indexOf("&"));
            }
            int length = url.length();
            // Keys are fixed two-character pairs, so an odd length cannot be split and null is
            // returned.
            if (length % 2 != 0) {
                return null;
            }
            int keysCount = length / 2;
            ArrayList<String> keyList = new ArrayList<>();
            // Pairs are taken in order and duplicates are dropped, so "frvefr" gives [fr, ve]; an
            // empty value gives an empty list.
            for (int i = 0; i < keysCount; i++) {
                String key = url.substring(i * 2, (i * 2) + 2);
                if (!keyList.contains(key)) {
                    keyList.add(key);
                }
            }
            return keyList;

        } catch (Exception e) {
            // Any runtime failure is printed and reported as null, like the other rejections.
            e.printStackTrace();
        }
        return null;
    }

}
