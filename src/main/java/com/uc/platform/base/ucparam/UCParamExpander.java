/*
 * Adds uc parameters to web URLs: a URL carrying uc_param_str=<two-letter keys> gets one
 * &key=value pair for each listed key it does not already contain. expandUCParamFromUrl checks the
 * scheme and host. getUCParameter then splits the key string via getUrlUCParamsKey and builds the
 * pairs via generateUcParamToUrl. Each value comes from getUcParamValue, which consults the static
 * Interceptor before UCParamUtil. All state is static: init sets the shared Context and
 * Interceptor used by every later call, and hosts outside the whitelist get empty values for the
 * restricted keys.
 */
package com.uc.platform.base.ucparam;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UCParamExpander {

    /**
     * bd：brand   手机品牌
     * fr：from    来源
     * me：加密后的IMEI
     * ms：加密后的IMSI
     * oc：origin channel
     */
    public static final String UCPARAM_KEY_BD = "bd";
    public static final String UCPARAM_KEY_FR = "fr";
    public static final String UCPARAM_KEY_ME = "me";
    public static final String UCPARAM_KEY_MS = "ms";
    public static final String UCPARAM_KEY_OC = "oc";
    public static final String UCPARAM_KEY_OD = "od";

    /**
     * getUcParamValue returns these keys empty unless the caller marks the host as whitelisted;
     * expandUCParam always passes true, so it fills them regardless.
     */
    private static final List<String> sOnlyAvailableInWhitListHosts = new ArrayList<>();

    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    public static final String UCPARAM_KEY_UT = "ut";
    public static final String UCPARAM_KEY_PF = "pf";
    public static final String UCPARAM_KEY_BI = "bi";
    public static final String UCPARAM_KEY_MI = "mi";
    public static final String UCPARAM_KEY_PR = "pr";
    public static final String UCPARAM_KEY_PI = "pi";
    public static final String UCPARAM_KEY_SS = "ss";
    public static final String UCPARAM_KEY_LO = "lo";
    public static final String UCPARAM_KEY_VE = "ve";
    public static final String UCPARAM_KEY_SV = "sv";
    public static final String UCPARAM_KEY_ST = "st";
    public static final String UCPARAM_KEY_IL = "il";
    public static final String UCPARAM_KEY_OS = "os";
    public static final String UCPARAM_KEY_CH = "ch";
    public static final String UCPARAM_KEY_BT = "bt";
    public static final String UCPARAM_KEY_MT = "mt";
    public static final String UCPARAM_KEY_GP = "gp";
    public static final String UCPARAM_KEY_LA = "la";
    public static final String UCPARAM_KEY_NT = "nt";
    public static final String UCPARAM_KEY_KP = "kp";

    static {
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_ME);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_MS);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_GP);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_CH);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_BT);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_ST);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_MT);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_OC);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_OD);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_LO);
        sOnlyAvailableInWhitListHosts.add(UCPARAM_KEY_KP);
    }

    /**
     * Stays null until init runs and is handed to UCParamUtil unchanged, so any lookup made before
     * init receives a null Context.
     */
    private static Context sContext = null;
    /**
     * Each suffix entry begins with a dot, so an entry .b.cn matches a.b.cn but neither b.cn nor
     * ab.cn; a bare domain matches only through the equals list.
     */
    private static final List<String> sWhitelistEndsMatchHost;
    private static final List<String> sWhitelistEqualsMatchHost;
    /**
     * Default hooks until init replaces them: no key is intercepted and neither extra host check
     * matches, so only the built-in lists and UCParamUtil decide.
     */
    private static Interceptor sInterceptor = new Interceptor() {

        @Override
        public boolean shouldInterceptGetUCParam(String key) {
            return false;
        }

        @Override
        public String onGetUCParam(String key) {
            return "";
        }

        @Override
        public boolean whitelistEqualsMatchHost(String hostLower) {
            return false;
        }

        @Override
        public boolean whitelistEndsMatches(String hostLower) {
            return false;
        }
    };

    static {
        sWhitelistEndsMatchHost = new ArrayList<>();
        sWhitelistEqualsMatchHost = new ArrayList<>();
        sWhitelistEndsMatchHost.add(".uc.cn");
        sWhitelistEndsMatchHost.add(".sm.cn");
        sWhitelistEndsMatchHost.add(".jiaoyimall.com");
        sWhitelistEndsMatchHost.add(".jiaoyimao.com");
        sWhitelistEndsMatchHost.add(".yisou.com");
        sWhitelistEndsMatchHost.add(".ucweb.com");
        sWhitelistEndsMatchHost.add(".uc123.com");
        sWhitelistEndsMatchHost.add(".9game.cn");
        sWhitelistEndsMatchHost.add(".9game.com");
        sWhitelistEndsMatchHost.add(".9apps.mobi");
        sWhitelistEndsMatchHost.add(".9apps.com");
        sWhitelistEndsMatchHost.add(".shuqi.com");
        sWhitelistEndsMatchHost.add(".shuqiread.com");
        sWhitelistEndsMatchHost.add(".pp.cn");
        sWhitelistEndsMatchHost.add(".waptw.com");
        sWhitelistEndsMatchHost.add(".9gamevn.com");
        sWhitelistEndsMatchHost.add(".uodoo.com");
        sWhitelistEndsMatchHost.add(".cricuc.com");
        sWhitelistEndsMatchHost.add(".uczzd.cn");
        sWhitelistEndsMatchHost.add(".uczzd.com");
        sWhitelistEndsMatchHost.add(".uczzd.com.cn");
        sWhitelistEndsMatchHost.add(".uczzd.net");
        sWhitelistEndsMatchHost.add(".dayu.com");
        sWhitelistEndsMatchHost.add(".uctest.local");
        sWhitelistEndsMatchHost.add(".ucweb.local");
        sWhitelistEndsMatchHost.add(".alibaba-inc.com");
        sWhitelistEndsMatchHost.add(".newstjk.com");
        sWhitelistEqualsMatchHost.add("shuqiread.com");
        sWhitelistEqualsMatchHost.add("shuqi.com");
        sWhitelistEqualsMatchHost.add("pp.cn");
    }

    /**
     * Located with plain indexOf, so only its first occurrence in the whole URL string is
     * expanded.
     */
    public static final String PREFIX_UC_PARAM = "uc_param_str=";

    /**
     * 根据uc_param_str字符串解析get之后的结果
     *
     * @param ucParamStr ucparam字符串
     * @return ucparam汇总键值对
     */
    public static Map<String, String> expandUCParam(String ucParamStr) {
        HashMap<String, String> result = new HashMap<>();
        // An odd length cannot split into two-letter keys, so nothing is returned; "bdfr" yields
        // keys bd and fr, while "bdf" yields an empty map.
        if (TextUtils.isEmpty(ucParamStr) || ucParamStr.length() % 2 != 0) {
            return result;
        }
        ArrayList<String> ucparamKeyArray = new ArrayList<>();
        int size = ucParamStr.length() / 2;
        for (int i = 0; i < size; i++) {
            ucparamKeyArray.add(ucParamStr.substring(i * 2, i * 2 + 2));
        }
        for (String key : ucparamKeyArray) {
            // Passes inUcDomain as true, so restricted keys such as me and ms are filled in; a key
            // repeated in the string maps to a single entry.
            String value = getUcParamValue(key, true, true);
            result.put(key, value);
        }
        return result;
    }

    /**
     * Returns the URL unchanged when it is empty, is not http or https, lacks uc_param_str=, or
     * already contains every listed key; otherwise it inserts the generated pairs.
     */
    public static String expandUCParamFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // 确保只处理http和https
        String scheme = uri.getScheme();
        if (!(SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme))) {
            return url;
        }
        // 快速查找不需要解析uc_param_str
        int ucParamIndex = url.indexOf(PREFIX_UC_PARAM);
        if (ucParamIndex < 0) {
            return url;
        }
        // 如果是uc域名或子域名，设置ucparam以应对特殊字段，否则不添加这些字段
        boolean urlInUcDomain = isUrlInUcDomain(uri.getHost());

        // The substring starts at uc_param_str=, so getUrlUCParamsKey finds the marker at offset
        // 0, while the full url lets it skip keys already present as &key=.
        String ucParamStr = getUCParameter(url, url.substring(ucParamIndex), urlInUcDomain, true);
        if (!TextUtils.isEmpty(ucParamStr)) {
            // Pairs go right after the uc_param_str value: before the next "&" or "#", whichever
            // comes first, else at the end. For example, "?uc_param_str=bdfr&x=1" becomes
            // "?uc_param_str=bdfr&bd=...&fr=android&x=1".
            int indexOf = url.indexOf("&", url.indexOf(PREFIX_UC_PARAM));
            int hashIndex = url.indexOf("#", url.indexOf(PREFIX_UC_PARAM));
            if (indexOf < 0 || (hashIndex >= 0 && hashIndex < indexOf)) {
                indexOf = hashIndex;
            }
            if (indexOf >= 0) {
                url = url.substring(0, indexOf) + ucParamStr + url.substring(indexOf);
            } else {
                url = url + ucParamStr;
            }
        }
        return url;
    }

    /**
     * 动态生成用于添加到URl后的键值对
     *
     * @param paramKey     uc_param_str后的键值
     * @param inUcDomain   是否在白名单中
     * @param fromHeaderApi 是否来源api
     * @return 最后生成的键值字符串
     */
    public static String generateUcParamToUrl(List<String> paramKey, boolean inUcDomain, boolean fromHeaderApi) {
        StringBuilder kvMapBuilder = new StringBuilder();
        Set<String> keys = new HashSet<>();
        for (String key : paramKey) {
            if (kvMapBuilder.indexOf("&" + key + "=") < 0) {
                kvMapBuilder.append(getUcParamKeyValue(key, inUcDomain, fromHeaderApi, keys));
            }
        }
        return kvMapBuilder.toString();
    }

    /**
     * 根据url动态生成对应参数集合
     *
     * @param existsUrl    要添加到的url
     * @param originUcparamStr uri中的ucparamStr
     * @param inUcDomain   是否是白名单内
     * @param fromApi      是否来源api
     * @return 添加参数键值对的字符串，需添加的都在内
     */
    public static String getUCParameter(String existsUrl, String originUcparamStr, boolean inUcDomain, boolean fromApi) {
        if (TextUtils.isEmpty(originUcparamStr)) {
            return "";
        }
        ArrayList<String> ucParamsKey = getUrlUCParamsKey(existsUrl, originUcparamStr);
        if (ucParamsKey == null || ucParamsKey.size() == 0) {
            return "";
        }
        String value = generateUcParamToUrl(ucParamsKey, inUcDomain, fromApi);

        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        return "";
    }

    /**
     * 根据特定的key，获取对应的键值对
     *
     * @param key     带获取的key
     * @param inUcDomain 是否是白名单内
     * @param fromApi    是否来源api
     * @param keys      已经获取value的索引
     * @return 对应的键值对
     */
    private static String getUcParamKeyValue(String key, boolean inUcDomain, boolean fromApi, Set<String> keys) {
        String eachParam = "&" + key + "=" + getUcParamValue(key, inUcDomain, fromApi);
        // 通过keySet去重
        if (eachParam != null && keys.contains(key)) {
            return "";
        }
        if (eachParam != null) {
            keys.add(key);
        }
        return eachParam;
    }

    /**
     * @param key      请求的UCParam参数key
     * @param inUcDomain 是否属于uc域名白名单
     * @param fromApi   是否用于api/get
     * @return 具体value
     */
    private static String getUcParamValue(String key, boolean inUcDomain, boolean fromApi) {
        if (!inUcDomain && sOnlyAvailableInWhitListHosts.contains(key)) {
            return "";
        }
        if (sInterceptor.shouldInterceptGetUCParam(key)) {
            return sInterceptor.onGetUCParam(key);
        }

        String value = UCParamUtil.getUCParam(sContext, key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        return "";
    }

    /**
     * 从url中取出uc_param_str=后面的key
     *
     * @param originUcParamStr uri中的uc_param_str
     * @return uc_param_str的key值
     */
    private static ArrayList<String> getUrlUCParamsKey(String url, String originUcParamStr) {
        if (TextUtils.isEmpty(originUcParamStr)) {
            return null;
        }
        // 寻找uc_param_str
        int uc_param_str = "uc_param_str".length();
        int indexUl = originUcParamStr.indexOf("uc_param_str");
        if (indexUl < 0) {
            return null;
        }
        originUcParamStr = originUcParamStr.substring(indexUl + uc_param_str + 1);

        // 取出uc_param_str之后从"="作为分割的字符串
        if (originUcParamStr.indexOf("#") > 0) {
            originUcParamStr = originUcParamStr.substring(0, originUcParamStr.indexOf("#"));
        }
        if (originUcParamStr.indexOf("&") > 0) {
            originUcParamStr = originUcParamStr.substring(0, originUcParamStr.indexOf("&"));
        }

        // An odd-length value is treated as malformed, so no keys are added at all rather than a
        // partial set.
        if (originUcParamStr.length() % 2 != 0) {
            return null;
        }

        // 分成key的list
        ArrayList<String> ucparams = new ArrayList<>();
        int size = originUcParamStr.length() / 2;
        for (int i = 0; i < size; i++) {
            String ucparamKey = originUcParamStr.substring(i * 2, i * 2 + 2);

            // An empty url means no key counts as already present.
            if (TextUtils.isEmpty(url) || !url.contains("&" + ucparamKey + "=")) {
                ucparams.add(ucparamKey);
            }
        }
        return ucparams;
    }

    /**
     * Both fields are plain statics, set with no null check or synchronization; a null interceptor
     * makes later value lookups and host checks throw NullPointerException.
     */
    public static void init(Context context, Interceptor interceptor) {
        UCParamExpander.sInterceptor = interceptor;
        UCParamExpander.sContext = context;
    }

    /**
     * check whether the host belongs to the UC domain whitelist
     *
     * @param host
     *            checking domain
     * @return true: host is in the whitelist. false otherwise
     */
    public static boolean isUrlInUcDomain(String host) {
        if (TextUtils.isEmpty(host))
            return false;

        String hostLower = host.toLowerCase();

        if (sInterceptor.whitelistEqualsMatchHost(hostLower))
            return true;

        if (sInterceptor.whitelistEndsMatches(hostLower))
            return true;

        if (sWhitelistEqualsMatchHost.contains(hostLower)) {
            return true;
        }

        for (String whiteHost : sWhitelistEndsMatchHost) {
            if (hostLower.endsWith(whiteHost)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hooks installed by init: the first two let a caller supply values for chosen keys in place
     * of UCParamUtil, and the last two add host matches on top of the built-in lists, receiving
     * the host already lowercased.
     */
    public interface Interceptor {

        boolean shouldInterceptGetUCParam(String key);

        String onGetUCParam(String key);

        /**
         *
         * @param hostLower
         *            host
         * @return true if contains, false otherwise.
         */
        boolean whitelistEqualsMatchHost(String hostLower);

        /**
         *
         * @param hostLower
         *            host to match
         * @return true, if hostlower endswith element, otherwise false.
         */
        boolean whitelistEndsMatches(String hostLower);
    }
}
