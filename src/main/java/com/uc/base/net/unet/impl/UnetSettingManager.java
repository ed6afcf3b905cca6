/*
 * Central store for the network engine's client settings, split into two groups that both push
 * values into native code through UNetSettingsJni or into fields of this manager. Values holds
 * client identity and page fields, each a Value wrapping a typed handler; CmsValues holds
 * remote-config entries, each a CmsValue that keeps its setting as a string under a fixed key and
 * casts it to the target type just before the handler runs. Defaults may vary by environment type
 * and by the quark-host flag, both read back from this manager, so setEnvType and setQuarkHost
 * belong before update. update() pushes both groups; update(String) reaches Values registered by
 * key, while CmsValues.update(String) reaches the remote-config group.
 */
package com.uc.base.net.unet.impl;

import android.text.TextUtils;

import com.alibaba.mbg.unet.internal.UNetSettingsJni;
import com.uc.base.net.unet.NetLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Lazily created singleton that also serves as the environment provider for every setting it
 * builds, so all of them resolve against the one mEnvType held here.
 */
public class UnetSettingManager implements UnetSettingValue.EnvProvider {
    private static final String TAG = "UnetSettingManager";

    private static final String SHARED_PREFS_KEY = "5b7c7498145b61e61bfc4cb214b42ebc5df36002";

    /**
     * Starts as RELEASE; setEnvType replaces it and rejects null, so getEnvType never returns
     * null.
     */
    private UnetSettingValue.EnvType mEnvType = UnetSettingValue.EnvType.RELEASE;
    private String mRmbSyncUrl;
    private boolean mRmbDetectEnable;
    private boolean mRmbJsPluginEnable;
    private String mRmbGmsUrl;
    private boolean mDiagnoseEnable;
    private String mDiagnoseUrl;
    private boolean mDiagnoseShowSuccessTipEnable;
    /**
     * Parsed form of the TCP socket pool config string; it stays null until a non-empty string
     * parses as a JSON object, and getTcpSocketPoolConfig retries the parse while it is null.
     */
    private JSONObject mTcpSocketPoolConfig;
    private long mGmsPullerReadTimeoutMax;
    private long mGmsPullerReadTimeoutMin;
    private long mGmsPullerConnectTimeout;
    /**
     * Read inside several default and environment-value lambdas each time those lambdas run, not
     * when the settings are built, so a change here affects later resolutions.
     */
    private boolean mIsQuarkHost;
    private boolean mIsMainProcess;
    /**
     * Lookup table for update(String): when a key maps to a non-empty set, the call updates each
     * key in that set instead of the key itself.
     */
    private Map<String, Set<String>> mKeyMap = new HashMap<>();
    /**
     * Filled by Value.setKey: each non-empty key maps to every Value registered under it, and
     * updateKey walks that set. It is declared before mValues so the map exists before any Value
     * is built.
     */
    private Map<String, Set<Value<?>>> mKeyValue = new HashMap<>();
    /**
     * Built during the manager's own construction. Its field initializers call createValue, which
     * needs the outer instance and the maps above already in place.
     */
    private Values mValues = new Values();
    private CmsValues mCmsValues = new CmsValues();

    /**
     * Holder idiom: the JVM creates sInstance the first time getInstance touches Holder, and class
     * initialization makes that creation happen once even under concurrent first calls.
     */
    private static class Holder {
        static UnetSettingManager sInstance = new UnetSettingManager();
    }

    private UnetSettingManager() {
    }

    public static UnetSettingManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Primitive-typed callback, so handler methods that take a long, such as the native setters,
     * can be passed as method references and fed from an unboxed Long.
     */
    public interface LongHandler {
        void set(long value);
    }

    public interface BooleanHandler {
        void set(boolean value);
    }

    /**
     * Turns the raw string of a CmsValue into its typed form; CmsValue applies it both before
     * calling its handler and in getValue.
     */
    public interface StringCastHandler<T> {
        T cast(String value);
    }

    /**
     * UnetSettingValue bound to this manager as environment provider, which also records itself in
     * mKeyValue whenever it is given a key.
     */
    public class Value<T> extends UnetSettingValue<T> {

        /**
         * The environment provider is attached before the handler, so the value is tied to this
         * manager from the moment it exists.
         */
        public Value(Handler<T> handler) {
            setEnvProvider(UnetSettingManager.this).setHandler(handler);
        }

        /**
         * A null or empty key skips registration but is still handed to the superclass. Because
         * the set is a HashSet, giving the same Value the same key twice leaves one entry.
         */
        @Override
        public UnetSettingValue<T> setKey(String key) {
            if (!TextUtils.isEmpty(key)) {
                Set<Value<?>> values = UnetSettingManager.this.mKeyValue.get(key);
                if (values == null) {
                    values = new HashSet<>();
                }
                values.add(this);
                UnetSettingManager.this.mKeyValue.put(key, values);
            }
            return super.setKey(key);
        }
    }

    /**
     * Adapts a BooleanHandler to a Boolean handler: the boxed value is unboxed when passed to
     * handler.set.
     */
    private Value<Boolean> createValue(BooleanHandler handler) {
        return new Value<>(value -> {
            handler.set(value);
        });
    }

    private Value<Long> createValue(LongHandler handler) {
        return new Value<>(value -> {
            handler.set(value);
        });
    }

    /**
     * String values need no adapting, so the handler is passed through unchanged.
     */
    private Value<String> createValue(UnetSettingValue.Handler<String> handler) {
        return new Value<>(handler);
    }

    /**
     * The keyed overloads build CmsValue rather than Value. The string setting is cast with
     * UnetSettingCast before the typed handler sees it, for example "true" through ToBoolean for
     * this overload.
     */
    private CmsValue<Boolean> createValue(String key, BooleanHandler handler) {
        return new CmsValue<>(key, value -> {
            handler.set(value);
        }, UnetSettingCast::ToBoolean);
    }

    private CmsValue<Long> createValue(String key, LongHandler handler) {
        return new CmsValue<>(key, value -> {
            handler.set(value);
        }, UnetSettingCast::ToLong);
    }

    /**
     * String CMS settings still go through UnetSettingCast.ToString, so every CmsValue has a
     * non-null cast handler.
     */
    private CmsValue<String> createValue(String key, UnetSettingValue.Handler<String> handler) {
        return new CmsValue<>(key, handler, UnetSettingCast::ToString);
    }

    /**
     * Typed facade over a string-valued UnetSettingValue: defaults and environment values are
     * stored as strings, and the typed result is produced by mCastHandler on the way out.
     */
    public class CmsValue<T> {
        /**
         * Holds the raw string setting; the key, value provider, environment values and
         * string-level cast handler all live on this object.
         */
        UnetSettingValue<String> mValue;
        /**
         * String-to-T converter; it is applied on every read and every handler call rather than
         * cached.
         */
        StringCastHandler<T> mCastHandler;

        /**
         * The handler registered on mValue receives the resolved string, converts it with
         * mCastHandler and forwards the typed result. The lambda reads the field when it runs, not
         * when it is created.
         */
        public CmsValue(String key, UnetSettingValue.Handler<T> handler, StringCastHandler<T> castHandler) {
            mValue = new UnetSettingValue<>();
            mCastHandler = castHandler;
            mValue.setKey(key).setEnvProvider(UnetSettingManager.this).setHandler(value -> {
                handler.set(mCastHandler.cast(value));
            });
            // A missing cast handler causes an IllegalArgumentException, so a CmsValue that is
            // built successfully always has a converter.
            if (mCastHandler == null) {
                throw new IllegalArgumentException("missing cast handler");
            }
        }

        public String getKey() {
            return mValue.getKey();
        }

        /**
         * Re-reads and re-casts the current string on each call. For a Long setting whose string
         * is "120", ToLong is applied each time the method runs.
         */
        public T getValue() {
            return mCastHandler.cast(mValue.getValue());
        }

        /**
         * Unlike mCastHandler, this string-to-string transform is installed on the inner value.
         * UCDC_SERVER_IP uses it to turn "a|b" into "a,b" before the typed handler runs.
         */
        public CmsValue<T> setCastHandler(UnetSettingValue.CastHandler<String> castHandler) {
            mValue.setCastHandler(castHandler);
            return this;
        }

        /**
         * Wraps a typed provider so it yields a string: String.valueOf turns 120L into "120". A
         * null provider yields null instead of "null".
         */
        public CmsValue<T> setDefaultValue(UnetSettingValue.SimpleValueProvider<T> provider) {
            mValue.setDefaultValue(() -> {
                return provider != null ? String.valueOf(provider.getValue()) : null;
            });
            return this;
        }

        /**
         * A null value is stored as null rather than as the text "null", which String.valueOf
         * would otherwise give.
         */
        public CmsValue<T> setDefaultValue(T value) {
            mValue.setDefaultValue(value == null ? null : String.valueOf(value));
            return this;
        }

        /**
         * Same string wrapping as setDefaultValue, but recorded only for the given environment
         * type.
         */
        public CmsValue<T> setEnvValue(UnetSettingValue.EnvType type, UnetSettingValue.SimpleValueProvider<T> provider) {
            mValue.setEnvValue(type, () -> {
                return provider != null ? String.valueOf(provider.getValue()) : null;
            });
            return this;
        }

        public CmsValue<T> setEnvValue(UnetSettingValue.EnvType type, T value) {
            mValue.setEnvValue(type, value == null ? null : String.valueOf(value));
            return this;
        }

        /**
         * The three overloads forward each provider type to the inner string value, whatever a
         * caller passes.
         */
        public CmsValue<T> setValueProvider(UnetSettingValue.BasicValueProvider<String> provider) {
            mValue.setValueProvider(provider);
            return this;
        }

        public CmsValue<T> setValueProvider(UnetSettingValue.SimpleValueProvider<String> provider) {
            mValue.setValueProvider(provider);
            return this;
        }

        public CmsValue<T> setValueProvider(UnetSettingValue.ValueProvider<String> provider) {
            mValue.setValueProvider(provider);
            return this;
        }

        /**
         * Delegates to the inner value; when that value hands a string to its handler, the handler
         * built in the constructor casts it and calls the typed handler.
         */
        public void update() {
            mValue.update();
        }
    }

    /**
     * Client identity and page settings with no CMS key. Their handlers are native setters or
     * manager callbacks, and the constructor collects them by reflection so update() can push them
     * all at once.
     */
    public class Values {
        /**
         * A method reference to a native setter that takes a long matches LongHandler, so the
         * createValue(LongHandler) overload is chosen here.
         */
        public final UnetSettingValue<Long> UBIMiScreenWidth = createValue(UNetSettingsJni::native_set_screen_width);
        public final UnetSettingValue<Long> UBIMiScreenHeight = createValue(UNetSettingsJni::native_set_screen_height);
        public final UnetSettingValue<String> UBIUtdId = createValue(UNetSettingsJni::native_set_utdid);
        public final UnetSettingValue<String> UBIEnUtdId = createValue(UNetSettingsJni::native_set_utdid_encrypted);
        public final UnetSettingValue<String> UBISn = createValue(UNetSettingsJni::native_set_sn);
        public final UnetSettingValue<String> UBISn2 = createValue(UNetSettingsJni::native_set_sn2);
        public final UnetSettingValue<String> UBISiLang = createValue(UNetSettingsJni::native_set_lang);
        public final UnetSettingValue<String> UBIMiMac = createValue(UNetSettingsJni::native_set_mac);
        public final UnetSettingValue<String> UBIMiSmsNo = createValue(UNetSettingsJni::native_set_sms_no);
        public final UnetSettingValue<String> UBIMiImsi = createValue(UNetSettingsJni::native_set_imsi);
        public final UnetSettingValue<String> UBIAid = createValue(UNetSettingsJni::native_set_aid);
        public final UnetSettingValue<String> UBIEnAid = createValue(UNetSettingsJni::native_set_aid_encrypted);
        public final UnetSettingValue<String> UBISiBrandId = createValue(UNetSettingsJni::native_set_brand_id);
        public final UnetSettingValue<String> UBISiProfileId = createValue(UNetSettingsJni::native_set_profile_id);
        public final UnetSettingValue<String> UBISiBuildSeq = createValue(UNetSettingsJni::native_set_build_seq);
        public final UnetSettingValue<String> UBIDn = createValue(UNetSettingsJni::native_set_dn);
        public final UnetSettingValue<String> UBISiPrd = createValue(UNetSettingsJni::native_set_prd);
        public final UnetSettingValue<String> UBISiBtype = createValue(UNetSettingsJni::native_set_btype);
        public final UnetSettingValue<String> UBISiCh = createValue(UNetSettingsJni::native_set_ch);
        public final UnetSettingValue<String> UBISiBmode = createValue(UNetSettingsJni::native_set_bmode);
        public final UnetSettingValue<String> UBISiPver = createValue(UNetSettingsJni::native_set_pver);
        public final UnetSettingValue<String> UBICpParam = createValue(UNetSettingsJni::native_set_cp_param);
        public final UnetSettingValue<String> UBIXsParam = createValue(UNetSettingsJni::native_set_xs_param);
        public final UnetSettingValue<String> UBICpParamIsp = createValue(UNetSettingsJni::native_set_isp);
        public final UnetSettingValue<String> UBICpParamProv = createValue(UNetSettingsJni::native_set_province);
        public final UnetSettingValue<String> UBICpParamCity = createValue(UNetSettingsJni::native_set_city);
        public final UnetSettingValue<String> UBICpParamCountry = createValue(UNetSettingsJni::native_set_cc);
        public final UnetSettingValue<String> UBIMiLi = createValue(UNetSettingsJni::native_set_li);
        public final UnetSettingValue<String> UBIMiGi = createValue(UNetSettingsJni::native_set_gi);
        public final UnetSettingValue<String> UBIMiWifi = createValue(UNetSettingsJni::native_set_wifi);
        public final UnetSettingValue<String> UBIMiBrand = createValue(UNetSettingsJni::native_set_brand);
        public final UnetSettingValue<String> UBIMiModel = createValue(UNetSettingsJni::native_set_model);
        public final UnetSettingValue<String> UBIOaid = createValue(UNetSettingsJni::native_set_oaid);
        public final UnetSettingValue<String> UBIOaidCache = createValue(UNetSettingsJni::native_set_oaid_cache);
        /**
         * getDefaultUserAgent is called once, when Values is built, so the default is the
         * http.agent property as it stood then, which may be null if the property is unset.
         */
        public final UnetSettingValue<String> UserAgent = createValue(UNetSettingsJni::native_set_user_agent).setDefaultValue(getDefaultUserAgent());
        /**
         * The default locale tag is also captured once at construction; later locale changes do
         * not alter this default.
         */
        public final UnetSettingValue<String> AcceptLanguage = createValue(UNetSettingsJni::native_set_accept_language).setDefaultValue(getDefaultAcceptLanguage());
        /**
         * The cast selects the String overload. The handler goes through getInstance(), which is
         * this same singleton; onMissileServerAddress may replace the address with the forced one.
         */
        public final UnetSettingValue<String> NetworkFoxyServerAddr = createValue((UnetSettingValue.Handler<String>) value -> getInstance().onMissileServerAddress(false, value)).setDefaultValue("proxy.primary.example");
        public final UnetSettingValue<String> NetworkWifiFoxyServerAddr = createValue((UnetSettingValue.Handler<String>) value -> getInstance().onMissileServerAddress(true, value)).setDefaultValue("proxy.primary.example");
        /**
         * The handler ignores its own argument and calls checkMissileEnable, which re-reads both
         * enable flags and the CMS boost flag. Either flag changing therefore recomputes the
         * combined switch.
         */
        public final UnetSettingValue<Boolean> NetworkFoxyEnable = createValue((BooleanHandler) value -> checkMissileEnable()).setDefaultValue(true);
        public final UnetSettingValue<Boolean> NetworkWifiFoxyEnable = createValue((BooleanHandler) value -> checkMissileEnable()).setDefaultValue(true);

        /**
         * Native setters taking long and boolean resolve to the LongHandler and BooleanHandler
         * overloads respectively.
         */
        public final UnetSettingValue<Long> PageLayoutStyle = createValue(UNetSettingsJni::native_set_missile_layout_style);
        public final UnetSettingValue<Long> PageImageQuality = createValue(UNetSettingsJni::native_set_missile_image_quality);
        public final UnetSettingValue<Boolean> PageEnableAdBlock = createValue(UNetSettingsJni::native_set_missile_enable_adblock);
        public final UnetSettingValue<Boolean> PageEnableSmartReader = createValue(UNetSettingsJni::native_set_missile_enable_smart_reader);
        public final UnetSettingValue<String> AbTestTag = createValue(UNetSettingsJni::native_set_stat_abtest_data_ids);
        public final UnetSettingValue<String> PlatformBuildSequence = createValue(UNetSettingsJni::native_set_platform_bseq);

        /**
         * Filled only in the constructor body, after the field initializers above have run, so
         * every value it reads is already built.
         */
        private final List<UnetSettingValue<?>> mValues;

        Values() {
            mValues = new ArrayList<>();
            // Collect every declared setting field for bulk updates.
            for (Field field : getClass().getDeclaredFields()) {
                // Selects fields whose declared type UnetSettingValue can be assigned to. That
                // matches the public setting fields but not this List or the implicit
                // outer-instance field; a field declared as a subclass type would be skipped.
                if (field.getType().isAssignableFrom(UnetSettingValue.class)) {
                    try {
                        // A field that cannot be read is printed and skipped, so construction
                        // finishes even if some values are missing from the list.
                        mValues.add((UnetSettingValue<?>) field.get(this));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }

        /**
         * Updates in reflection order, which the JVM does not guarantee to match declaration
         * order.
         */
        public void update() {
            for (UnetSettingValue<?> value: mValues) {
                value.update();
            }
        }
    }


    /**
     * Remote-config settings keyed by CMS name. The constructor indexes them by key so a single
     * key can be refreshed with update(String).
     */
    public class CmsValues {
        public final CmsValue<Boolean> UCDC_ENABLE = createValue("ucdc_switch", UNetSettingsJni::native_set_dns_over_ucdc_enable);
        public final CmsValue<String> UCDC_MOCK_SIP = createValue("ucdc_mock_sip", UNetSettingsJni::native_set_ucdc_mock_sip);
        /**
         * The URL is chosen per environment type. Two of its three branches read mIsQuarkHost when
         * the provider runs, so setQuarkHost must happen before update to pick the secondary host.
         */
        public final CmsValue<String> UCDC_SERVER_URL = createValue("ucdc_server_url_v3", UNetSettingsJni::native_set_dns_over_ucdc_url)
                .setDefaultValue(() -> mIsQuarkHost ? "https://dns.secondary.example/api/v3/dns_query" : "https://dns.primary.example/api/v3/dns_query")
                .setEnvValue(UnetSettingValue.EnvType.PRE_RELEASE, () -> mIsQuarkHost ? "https://pre-dns.secondary.example/api/v3/dns_query" : "https://pre-dns.primary.example/api/v3/dns_query")
                .setEnvValue(UnetSettingValue.EnvType.TEST, "http://dns-test.internal.example/api/v3/dns_query");
        /**
         * The default is a comma list, and the cast handler rewrites any "|" to ",", so the native
         * side receives comma-separated IPs whichever separator the config used.
         */
        public final CmsValue<String> UCDC_SERVER_IP = createValue("ucdc_server_ip", UNetSettingsJni::native_set_dns_over_ucdc_ips)
                .setDefaultValue("203.0.113.10,203.0.113.11,203.0.113.12")
                .setEnvValue(UnetSettingValue.EnvType.TEST, "")
                .setEnvValue(UnetSettingValue.EnvType.PRE_RELEASE, "")
                .setCastHandler(value -> value.replace("|", ","));
        public final CmsValue<String> UCDC_CUSTOM_RESULT = createValue("ucdc_custom_result", UNetSettingsJni::native_set_dns_custom_result);
        public final CmsValue<Boolean> UCDC_CUSTOM_RESULT_SHUFFLE = createValue("ucdc_custom_result_shuffle", UNetSettingsJni::native_set_dns_custom_result_shuffle);
        public final CmsValue<String> UCDC_HOSTS = createValue("ucdc_white_list_hosts", UNetSettingsJni::native_set_dns_over_ucdc_hosts);
        public final CmsValue<String> UCDC_STATIC_ROUTE_HOSTS = createValue("ucdc_static_route_hosts", UNetSettingsJni::native_set_dns_over_ucdc_static_route_hosts);
        public final CmsValue<Boolean> UCDC_PROBE = createValue("ucdc_probe_enable", UNetSettingsJni::native_set_dns_over_ucdc_probe_enable);
        public final CmsValue<Boolean> UCDC_PRECONNECT = createValue("ucdc_preconnect_enable", UNetSettingsJni::native_set_dns_over_ucdc_preconnect_enable);
        public final CmsValue<Boolean> UCDC_DYNAMIC_TIMEOUT = createValue("ucdc_dynamic_timeout_enable", UNetSettingsJni::native_set_dns_over_ucdc_dynamic_timeout_enable);
        public final CmsValue<Long> UCDC_MAX_FAILURE = createValue("ucdc_max_failure_count", UNetSettingsJni::native_set_dns_over_ucdc_max_failure_count);
        public final CmsValue<Long> UCDC_H2_KEEPALIVE = createValue("ucdc_h2_keepalive_seconds", UNetSettingsJni::native_set_dns_over_ucdc_http2_keepalive_timeout_seconds);
        public final CmsValue<Boolean> DNS_INSECURE_ENABLE = createValue("unet_dns_insecure_enable", UNetSettingsJni::native_set_dns_insecure_enable).setDefaultValue(false);
        public final CmsValue<String> DNS_INSECURE_IPS = createValue("unet_dns_insecure_ips", UNetSettingsJni::native_set_dns_insecure_ips);
        /**
         * Defaults given as Long become strings here, 120L as "120", and the ToLong cast turns
         * them back before the native setter runs.
         */
        public final CmsValue<Long> DNS_STALED_TOLERANCE_SECONDS = createValue("unet_dns_staled_tolerance_seconds", UNetSettingsJni::native_set_dns_staled_tolerance_seconds).setDefaultValue(120L);
        public final CmsValue<String> DNS_STALED_TOLERANCE_SECONDS_HOSTS = createValue("unet_dns_staled_tolerance_seconds_hosts", UNetSettingsJni::native_set_dns_staled_tolerance_seconds_hosts);
        public final CmsValue<Boolean> DOH_ENABLE = createValue("unet_doh_enable", UNetSettingsJni::native_set_dns_over_https_enable).setDefaultValue(true);
        public final CmsValue<Boolean> DOH_PROBE = createValue("unet_doh_probe_enable", UNetSettingsJni::native_set_dns_over_https_probe_enable).setDefaultValue(false);
        public final CmsValue<String> DOH_TEMPLATE = createValue("unet_doh_template", UNetSettingsJni::native_set_dns_over_https_template).setDefaultValue("https://dns.alidns.com/dns-query{?dns}");
        public final CmsValue<String> DOH_IPS = createValue("unet_doh_ips", UNetSettingsJni::native_set_dns_over_https_ips).setDefaultValue("223.5.5.5,223.6.6.6");
        public final CmsValue<String> DOH_HOSTS = createValue("unet_doh_hosts", UNetSettingsJni::native_set_dns_over_https_hosts);
        public final CmsValue<Long> NETWORK_INFO_REFERSH_INTERVAL_SECONDS = createValue("unet_network_info_refresh_seconds", UNetSettingsJni::native_set_network_info_refresh_interval_seconds);

        public final CmsValue<Boolean> STAT_ENABLE = createValue("unet_stat_enable", UNetSettingsJni::native_set_stat_enable).setDefaultValue(true);
        public final CmsValue<Boolean> STAT_EVENT_ENABLE = createValue("unet_stat_event_enable", UNetSettingsJni::native_set_stat_event_enable).setDefaultValue(false);
        public final CmsValue<Boolean> STAT_VIP_ENABLE = createValue("unet_stat_vip_enable", UNetSettingsJni::native_set_stat_vip_enable).setDefaultValue(false);
        public final CmsValue<Boolean> STAT_SELF_ENABLE = createValue("unet_stat_self_enable", UNetSettingsJni::native_set_stat_self_enable).setDefaultValue(false);
        public final CmsValue<Boolean> STAT_ERROR_ENABLE = createValue("unet_stat_error_enable", UNetSettingsJni::native_set_stat_error_enable).setDefaultValue(true);
        /**
         * The batch size 50, cache size 500 and delay of 30 seconds are stored as "50", "500" and
         * "30" and cast back on each update.
         */
        public final CmsValue<Long> STAT_BATCH_SIZE = createValue("unet_stat_batch_size", UNetSettingsJni::native_set_stat_batch_size).setDefaultValue(50L);
        public final CmsValue<Long> STAT_CACHE_SIZE = createValue("unet_stat_cache_size", UNetSettingsJni::native_set_stat_cache_size).setDefaultValue(500L);
        public final CmsValue<Long> STAT_DELAY_SECONDS = createValue("unet_stat_delay_seconds", UNetSettingsJni::native_set_stat_delay_seconds).setDefaultValue(30L);
        public final CmsValue<String> STAT_REPORT_URL = createValue("unet_stat_report_url", UNetSettingsJni::native_set_stat_report_url)
                .setDefaultValue(() -> mIsQuarkHost ? "https://stat.secondary.example/appbase_report_log" : "https://stat.primary.example/appbase_report_log")
                .setEnvValue(UnetSettingValue.EnvType.PRE_RELEASE, "http://pre-stat.internal.example/appbase_report_log")
                .setEnvValue(UnetSettingValue.EnvType.TEST, "http://stat-test.internal.example/appbase_report_log");
        public final CmsValue<String> STAT_SAMPLING_TAGS = createValue("unet_stat_sampling_tags", UNetSettingsJni::native_set_stat_sampling_tags);
        public final CmsValue<String> STAT_SAMPLING_WPK_BIDS = createValue("unet_stat_sampling_wpk_bids", UNetSettingsJni::native_set_stat_sampling_wpk_bids);
        public final CmsValue<String> STAT_SAMPLING_HOSTS = createValue("unet_stat_sampling_hosts", UNetSettingsJni::native_set_stat_sampling_hosts);
        /**
         * Resolves to 100 outside TEST and to 1 under the TEST environment type.
         */
        public final CmsValue<Long> STAT_SAMPLING_GLOBAL = createValue("unet_stat_sampling_global", UNetSettingsJni::native_set_stat_sampling_global).setDefaultValue(100L)
                .setEnvValue(UnetSettingValue.EnvType.TEST, 1L);
        public final CmsValue<String> STAT_QUERY_HOSTS = createValue("unet_stat_query_hosts", UNetSettingsJni::native_set_stat_query_hosts);
        public final CmsValue<Boolean> STAT_QUALITY_ENABLE = createValue("unet_stat_quality_enable", UNetSettingsJni::native_set_stat_quality_enable).setDefaultValue(true);
        public final CmsValue<Long> STAT_QUALITY_TOTAL_TIME = createValue("unet_stat_quality_tt_gte", UNetSettingsJni::native_set_stat_quality_tt_gte_seconds).setDefaultValue(10L);
        public final CmsValue<Long> STAT_QUALITY_DNS_TOTAL_TIME = createValue("unet_stat_quality_dnst_gte", UNetSettingsJni::native_set_stat_quality_dnst_gte_seconds).setDefaultValue(5L);
        /**
         * 1024 * 1024 * 2 evaluates to 2097152, stored as the string "2097152".
         */
        public final CmsValue<Long> STAT_QUALITY_HUGE_BYTES = createValue("unet_stat_quality_huge_bytes", UNetSettingsJni::native_set_stat_quality_huge_packet_bytes).setDefaultValue(1024L * 1024L * 2L);
        public final CmsValue<String> STAT_HTTP_CODE_HOSTS = createValue("unet_stat_http_code_hosts", UNetSettingsJni::native_set_stat_http_code_hosts);
        public final CmsValue<String> STAT_HTTP_CODE_GLOBAL = createValue("unet_stat_http_code_global", UNetSettingsJni::native_set_stat_http_code_global);
        public final CmsValue<String> STAT_REQUEST_HEADERS = createValue("unet_stat_request_headers", UNetSettingsJni::native_set_stat_request_headers);
        public final CmsValue<String> STAT_RESPONSE_HEADERS = createValue("unet_stat_response_headers", UNetSettingsJni::native_set_stat_response_headers);

        public final CmsValue<Boolean> UPAAS_ENABLE = createValue("upaas_enable", UNetSettingsJni::native_set_upaas_enable);
        public final CmsValue<String> UPAAS_SERVER_URL = createValue("upaas_server_url", UNetSettingsJni::native_set_upaas_server_address)
                .setDefaultValue(() -> mIsQuarkHost ? "https://server.secondary.example" : "https://server.primary.example")
                .setEnvValue(UnetSettingValue.EnvType.PRE_RELEASE, () -> mIsQuarkHost ? "https://pre-server.secondary.example" : "https://pre-server.primary.example")
                .setEnvValue(UnetSettingValue.EnvType.TEST, "https://test-server.primary.example");


        /**
         * The handler is setRmbSyncUrl, which both stores the URL for getRmbSyncUrl and pushes it
         * to native code.
         */
        public final CmsValue<String> RMB_SYNC_SERVER_URL = createValue("rmb_sync_server_url_v2", UnetSettingManager.this::setRmbSyncUrl)
                .setDefaultValue(() -> mIsQuarkHost ? "https://sync.secondary.example/api/v2" : "https://sync.primary.example/api/v2")
                .setEnvValue(UnetSettingValue.EnvType.PRE_RELEASE, "https://pre-sync.internal.example/api/v2")
                .setEnvValue(UnetSettingValue.EnvType.TEST, "http://sync-test.internal.example/api/v2");
        public final CmsValue<String> RMB_GMS_SERVER_URL = createValue("rmb_gms_server_url", UnetSettingManager.this::setRmbGmsUrl)
                .setDefaultValue(() -> mIsQuarkHost ? "https://puller.secondary.example/api/v2" : "https://puller.primary.example/api/v2")
                .setEnvValue(UnetSettingValue.EnvType.PRE_RELEASE, () -> mIsQuarkHost ? "https://pre-puller.secondary.example/api/v2" : "https://pre-puller.primary.example/api/v2")
                .setEnvValue(UnetSettingValue.EnvType.TEST, "http://puller-test.internal.example/api/v2");
        /**
         * Handlers like this one only store into manager fields, so the matching getters keep
         * returning false until an update has delivered a value.
         */
        public final CmsValue<Boolean> RMB_DETECT_SWITCH = createValue("rmb_detect_swich", (BooleanHandler) value -> mRmbDetectEnable = value);
        public final CmsValue<Boolean> RMB_JS_PLUGIN_ENABLE = createValue("rmb_js_plugin_enable", (BooleanHandler) value -> mRmbJsPluginEnable = value);

        /**
         * Any "|" in the configured policy is replaced with ",", for example "a|b" becomes "a,b",
         * before the native setter runs.
         */
        public final CmsValue<String> UNET_MSL_NET_ERROR_RETRY = createValue("crjz_neretry", UNetSettingsJni::native_set_missile_net_errors_policy)
                .setCastHandler(value -> value.replace("|", ","));
        /**
         * A forced address goes to both the Wi-Fi and cellular setters. onMissileServerAddress
         * also checks this setting, so a non-empty force address overrides both per-network
         * values.
         */
        public final CmsValue<String> UNET_MSL_FORCE_SERVER_ADDR = createValue("unet_msl_force_server_addr", (UnetSettingValue.Handler<String>) value -> onMissileServerAddressByForce(value));
        public final CmsValue<String> UNET_MSL_FORCE_HOSTS = createValue("unet_msl_force_hosts", UNetSettingsJni::native_set_missile_force_hosts);
        public final CmsValue<Long> UNET_MSL_DIRECT_VERIFY_FLAG = createValue("crjz_msl_drvf", UNetSettingsJni::native_set_missile_direct_verify_policy);
        public final CmsValue<String> UNET_MSL_DIRECT_VERIFY_FORBID_CONFIG = createValue("crjz_msl_drvf_forbid", UNetSettingsJni::native_set_missile_direct_verify_forbid_config);
        public final CmsValue<String> UNET_MSL_FORBID_PAGE_URL = createValue("crjz_msl_drvf_url", UNetSettingsJni::native_set_missile_forbid_page_url)
                .setDefaultValue("https://image.primary.example/s/uae/g/4u/forbid_page");
        /**
         * Like the two enable flags in Values, its argument is ignored in favour of
         * checkMissileEnable, so any one of the three can switch boost on.
         */
        public final CmsValue<Boolean> UNET_MSL_BOOST_FORCE_ENABLE = createValue("crjz_msl_igcbs", (BooleanHandler) value -> checkMissileEnable()).setDefaultValue(true);
        public final CmsValue<Boolean> UNET_MSL_ENABLE_PRECONNECT = createValue("unet_msl_enable_preconnect", UNetSettingsJni::native_set_missile_enable_preconnect).setDefaultValue(true);
        public final CmsValue<Long> UNET_MSL_PRECONNECT_NUM_AFTER_MAIN_FRAME = createValue("unet_msl_preconnect_num_after_main_frame", UNetSettingsJni::native_set_missile_preconnect_num_after_main_frame).setDefaultValue(6L);
        /**
         * 10 * 60L is 600 seconds, stored as "600".
         */
        public final CmsValue<Long> UNET_MSL_TCP_SOCKET_KEEPING_TIMEOUT = createValue("unet_msl_tcp_socket_keeping_timeout_seconds", UNetSettingsJni::native_set_missile_tcp_socket_keeping_timeout_seconds).setDefaultValue(10 * 60L);
        public final CmsValue<Boolean> UNET_MSL_DISABLE_TCP_SOCKET_GROUP_LIMITS = createValue("unet_msl_disable_tcp_socket_group_limits", UNetSettingsJni::native_set_missile_disable_tcp_socket_group_limits).setDefaultValue(true);
        public final CmsValue<Boolean> UNET_DIAG_ENABLE = createValue("unet_diagnostic_enable", UNetSettingsJni::native_set_diagnostic_enable).setDefaultValue(true);
        public final CmsValue<Boolean> UNET_USER_DIAG_ENABLE = createValue("unet_udiag_enable", (BooleanHandler) value -> mDiagnoseEnable = value);
        public final CmsValue<Boolean> UNET_USER_DIAG_SHOW_RESULT_FOR_SUC = createValue("unet_udiag_sr_suc", (BooleanHandler) value -> mDiagnoseShowSuccessTipEnable = value);
        public final CmsValue<String> UNET_USER_DIAG_URL = createValue("unet_udiag_url", (UnetSettingValue.Handler<String>) value -> mDiagnoseUrl = value)
                .setDefaultValue(() -> mIsQuarkHost ? "https://config.secondary.example/v1/api/netdiag_tool_conf/pull" : "https://config.primary.example/v1/api/netdiag_tool_conf/pull")
                .setEnvValue(UnetSettingValue.EnvType.TEST, "http://config-test.internal.example/v1/api/netdiag_tool_conf/pull");
        public final CmsValue<Boolean> UNET_COOKIE_DISABLE_SITE_CHECK = createValue("unet_cookie_disable_site_check", UNetSettingsJni::native_set_cookie_disable_same_site_check).setDefaultValue(true);
        public final CmsValue<String> UNET_HOST_RESOLVE_MAPPING_RULES = createValue("unet_host_resolve_mapping_rules", UNetSettingsJni::native_set_host_resolve_mapping_rules);
        public final CmsValue<String> UNET_HTTP_SESSION_MAPPING_RULES = createValue("unet_http_session_mapping_rules", UNetSettingsJni::native_set_http_session_mapping_rules);
        public final CmsValue<String> UNET_HTTP_ALTER_SERVICES = createValue("unet_http_alt_svc", UNetSettingsJni::native_set_http_server_properties_alter_services);
        public final CmsValue<String> UNET_TRANSPORT_SECURITY_HSTS_HOSTS = createValue("unet_hsts_hosts", UNetSettingsJni::native_set_transport_security_hsts_hosts);
        public final CmsValue<Boolean> UNET_H3_EXPERIMENTAL_ENABLE = createValue("unet_h3_experimental_enable", UNetSettingsJni::native_set_h3_experimental_enable);
        public final CmsValue<String> UNET_H3_EXPERIMENTAL_CLIENT_OPTIONS = createValue("unet_h3_experimental_client_options", UNetSettingsJni::native_set_h3_experimental_client_options);
        public final CmsValue<Long> UNET_H3_MAIN_JOB_BLOCK_TIME = createValue("unet_h3_main_job_block_time_ms", UNetSettingsJni::native_set_h3_main_job_block_time_ms);
        public final CmsValue<String> UNET_H3_DISABLE_HOSTS = createValue("unet_h3_disable_hosts", UNetSettingsJni::native_set_h3_disable_hosts);
        public final CmsValue<Boolean> UNET_H3_PRECONNECT_BOTH_TCP = createValue("unet_h3_preconnect_both_tcp", UNetSettingsJni::native_set_h3_preconnect_both_tcp);
        public final CmsValue<Boolean> UNET_DISABLE_IPV6 = createValue("unet_disable_ipv6", UNetSettingsJni::native_set_dns_ipv6_disable).setDefaultValue(false);
        public final CmsValue<Long> UNET_DUAL_IP_STACK_IPV4_FALLBACK_DELAY = createValue("unet_dual_ip_stack_ipv4_fallback_delay_ms", UNetSettingsJni::native_set_dual_ip_stack_ipv4_fallback_delay_ms);
        public final CmsValue<String> UNET_DUAL_IP_STACK_IPV4_FALLBACK_HOSTS = createValue("unet_dual_ip_stack_ipv4_fallback_hosts", UNetSettingsJni::native_set_dual_ip_stack_ipv4_fallback_hosts);
        public final CmsValue<String> UNET_IPV4_BALANCE_HOSTS = createValue("unet_ipv4_balance_hosts", UNetSettingsJni::native_set_ipv4_balance_hosts);
        /**
         * The handler parses the string into mTcpSocketPoolConfig; empty or invalid JSON leaves
         * any earlier parsed object in place.
         */
        public final CmsValue<String> UNET_TCP_SOCKET_POOL_CONFIG = createValue("unet_tcp_socket_pool_config", (UnetSettingValue.Handler<String>) value -> onTcpSocketPoolConfig(value));
        public final CmsValue<String> UNET_H2_KEEPALIVE_HOSTS = createValue("unet_h2_keepalive_hosts", UNetSettingsJni::native_set_h2_keepalive_hosts);
        public final CmsValue<String> UNET_TCP_SOCKET_KEEPALIVE_HOSTS = createValue("unet_tcp_socket_keepalive_hosts", UNetSettingsJni::native_set_tcp_socket_keepalive_seconds_hosts);
        public final CmsValue<String> UNET_TCP_SOCKET_SEND_BUFFER_HOSTS = createValue("unet_tcp_socket_send_buffer_hosts", UNetSettingsJni::native_set_tcp_socket_send_buffer_bytes_hosts);
        public final CmsValue<String> UNET_TCP_SOCKET_RECV_BUFFER_HOSTS = createValue("unet_tcp_socket_recv_buffer_hosts", UNetSettingsJni::native_set_tcp_socket_receive_buffer_bytes_hosts);
        public final CmsValue<Boolean> UNET_TCP_SOCKET_KEEPING_ENABLE = createValue("unet_tcp_socket_keeping_enable", UNetSettingsJni::native_set_tcp_socket_keeping_enable).setDefaultValue(true);
        public final CmsValue<Long> UNET_TCP_SOCKET_KEEPING_TIMEOUT = createValue("unet_tcp_socket_keeping_timeout_seconds", UNetSettingsJni::native_set_tcp_socket_keeping_timeout_seconds);
        public final CmsValue<String> UNET_TCP_SOCKET_KEEPING_HOSTS = createValue("unet_tcp_socket_keeping_timeout_seconds_hosts", UNetSettingsJni::native_set_tcp_socket_keeping_timeout_seconds_hosts);
        public final CmsValue<String> UNET_TCP_SOCKET_GROUP_LIMITS_DISABLE_HOSTS = createValue("unet_tcp_socket_group_limits_disable_hosts", UNetSettingsJni::native_set_tcp_socket_group_limits_disable_hosts);
        public final CmsValue<Boolean> UNET_VSIBKRE = createValue("u_vsibkre", UNetSettingsJni::native_set_vsibkre).setDefaultValue(true);
        public final CmsValue<String> UNET_VSIBKRH = createValue("u_vsibkrh", UNetSettingsJni::native_set_vsibkrh);
        public final CmsValue<String> UNET_SUBU = createValue("u_subu", UNetSettingsJni::native_set_subu);
        public final CmsValue<Boolean> UNET_PREDICTOR_ENABLE = createValue("unet_predictor_enable", UNetSettingsJni::native_set_predictor_enable);
        public final CmsValue<Boolean> UNET_PREDICTOR_PRECONNECT_URLS_ENABLE = createValue("unet_preconnect_urls_enable", UNetSettingsJni::native_set_preconnect_urls_enable);
        public final CmsValue<String> UNET_PREDICTOR_PRECONNECT_URLS = createValue("unet_preconnect_urls", UNetSettingsJni::native_set_preconnect_urls);
        public final CmsValue<String> UNET_HTTP_CACHE_NO_VARY_SEARCH_BY_REF_HOSTS = createValue("unet_http_cache_no_vary_search_by_ref_hosts", UNetSettingsJni::native_set_http_cache_no_vary_search_by_ref_hosts);
        public final CmsValue<String> UNET_DEEP_PREFETCH_DISABLE_HOSTS = createValue("unet_deep_prefetch_disable_hosts", UNetSettingsJni::native_set_deep_prefetch_disable_hosts);
        /**
         * 30 * 1000L, 5 * 1000L and 60 * 1000L give defaults of 30000, 5000 and 60000, stored in
         * the manager for the timeout getters.
         */
        public final CmsValue<Long> RMB_GMS_PULLER_CONNECT_TIMEOUT = createValue("rmb_gms_connect_timeout", (LongHandler) value -> mGmsPullerConnectTimeout = value).setDefaultValue(30 * 1000L);
        public final CmsValue<Long> RMB_GMS_PULLER_READ_TIMEOUT_MIN = createValue("rmb_gms_read_timeout_min", (LongHandler) value -> mGmsPullerReadTimeoutMin = value).setDefaultValue(5 * 1000L);
        public final CmsValue<Long> RMB_GMS_PULLER_READ_TIMEOUT_MAX = createValue("rmb_gms_read_timeout_max", (LongHandler) value -> mGmsPullerReadTimeoutMax = value).setDefaultValue(60 * 1000L);

        public final CmsValue<String> UNET_PREFETCH_DISABLE_FUZZ_MATCH_TAGS = createValue("unet_prefetch_disable_fuzz_match_tags", UNetSettingsJni::native_set_prefetch_disable_fuzz_match_tags);
        public final CmsValue<String> UNET_PREFETCH_DISABLE_FUZZ_MATCH_IGNORE_QUERY_URIS = createValue("unet_prefetch_disable_fuzz_match_ignore_query_uris", UNetSettingsJni::native_set_prefetch_disable_fuzz_match_ignore_query_uris);
        public final CmsValue<Boolean> UNET_LIVE_CHAT_IGNORE_UNKNOWN_MESSAGE = createValue("unet_live_chat_ignore_unknown_message", UNetSettingsJni::native_set_live_chat_ignore_unknown_message);

        /**
         * Maps each CMS key to its value. It is a HashMap, so two fields sharing a key would leave
         * only one entry, and iteration order is unspecified.
         */
        private final Map<String, CmsValue<?>> mKeyValue;

        /**
         * As in Values, the loop runs after every field initializer, so each CmsValue already
         * exists and has its key.
         */
        CmsValues() {
            mKeyValue = new HashMap<>();
            // Index every declared setting field by its key.
            for (Field field : this.getClass().getDeclaredFields()) {
                // Matches fields whose declared type CmsValue can be assigned to, which excludes
                // this map and the outer-instance field.
                if (field.getType().isAssignableFrom(CmsValue.class)) {
                    try {
                        CmsValue<?> value = (CmsValue) field.get(this);
                        // Entries are keyed by the string given at construction, the same key
                        // update(String) is called with.
                        mKeyValue.put(value.getKey(), value);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns the map's live values view, not a copy.
         */
        public Collection<CmsValue<?>> getValues() {
            return mKeyValue.values();
        }

        /**
         * Order follows the HashMap, so no setting can depend on another being updated first here.
         */
        public void update() {
            for (CmsValue<?> value: mKeyValue.values()) {
                value.update();
            }
        }

        /**
         * Unknown keys are ignored silently.
         */
        public void update(String key) {
            CmsValue<?> value = mKeyValue.get(key);
            if (value != null) {
                value.update();
            }
        }
    }

    /**
     * Called by every Value and CmsValue as their environment provider, so all of them see the
     * same environment type.
     */
    @Override
    public UnetSettingValue.EnvType getEnvType() {
        return mEnvType;
    }

    /**
     * Gives a BCP 47 tag such as "en-US" for the default locale.
     */
    private String getDefaultAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Returns whatever the http.agent system property holds, or null if it is not set.
     */
    private String getDefaultUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Called with the per-network address from Values. The forced CMS address, if present, takes
     * priority and goes to both networks.
     */
    private void onMissileServerAddress(boolean wifi, String address) {
        // Read fresh on every call, so a later change to the forced address applies the next time
        // either per-network address updates.
        String forceAddr = mCmsValues.UNET_MSL_FORCE_SERVER_ADDR.getValue();
        if (!TextUtils.isEmpty(forceAddr)) {
            onMissileServerAddressByForce(forceAddr);
            return;
        }
        // With no forced address, only the named network's setter receives the address; the other
        // network keeps its previous value.
        if (wifi) {
            UNetSettingsJni.native_set_missile_server_address_wifi(address);
        } else {
            UNetSettingsJni.native_set_missile_server_address_cellular(address);
        }
    }

    /**
     * Sets Wi-Fi and cellular to the same address.
     */
    private void onMissileServerAddressByForce(String address) {
        UNetSettingsJni.native_set_missile_server_address_wifi(address);
        UNetSettingsJni.native_set_missile_server_address_cellular(address);
    }

    /**
     * Combines three flags: mobile false, Wi-Fi false and force boost true still yield true. Boost
     * is off only when all three are false.
     */
    private void checkMissileEnable() {
        boolean mobile = mValues.NetworkFoxyEnable.getValue();
        boolean wifi = mValues.NetworkWifiFoxyEnable.getValue();
        boolean forceBoost = mCmsValues.UNET_MSL_BOOST_FORCE_ENABLE.getValue();
        NetLog.d(TAG, "checkMissileEnable mobileEnable:" + mobile + " wifiEnable:" + wifi + " globalEnable:" + forceBoost);
        // One native switch covers both networks, so disabling only mobile does not turn boost off
        // while Wi-Fi stays enabled.
        UNetSettingsJni.native_set_missile_enable_boost( forceBoost || wifi || mobile);
    }

    /**
     * Empty input returns at once without clearing an earlier parsed config.
     */
    private void onTcpSocketPoolConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            // A parse failure is printed and swallowed, leaving mTcpSocketPoolConfig unchanged.
            mTcpSocketPoolConfig = new JSONObject(config);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stores the URL before pushing it natively, so getRmbGmsUrl matches what native code
     * received.
     */
    private void setRmbGmsUrl(String url) {
        mRmbGmsUrl = url;
        UNetSettingsJni.native_set_rmb_gms_url(url);
    }

    private void setRmbSyncUrl(String url) {
        mRmbSyncUrl = url;
        UNetSettingsJni.native_set_rmb_sync_url(url);
    }

    /**
     * Only records the type and re-applies nothing; values resolve against it the next time they
     * consult getEnvType, so call update afterwards.
     */
    public void setEnvType(UnetSettingValue.EnvType envType) {
        if (envType == null) {
            throw new IllegalArgumentException("envType cant not be null");
        }
        mEnvType = envType;
    }

    /**
     * Only stored here. URL providers that branch on it read it when they next run, so it should
     * be set before update.
     */
    public void setQuarkHost(boolean quarkHost) {
        mIsQuarkHost = quarkHost;
    }

    public void setMainProcess(boolean value) {
        mIsMainProcess = value;
    }

    /**
     * Returns the shared instance, so callers that update through it affect the same settings that
     * this manager's update() refreshes.
     */
    public CmsValues getCmsValues() {
        return mCmsValues;
    }

    public Values getValues() {
        return mValues;
    }

    /**
     * These getters return fields that only CMS handlers write, so they show defaults such as
     * false, null or 0 until an update delivers a value.
     */
    public boolean isDiagnoseEnable() {
        return mDiagnoseEnable;
    }

    public boolean isRmbDetectEnable() {
        return mRmbDetectEnable;
    }

    public boolean isDiagnoseShowSuccessTipEnable() {
        return mDiagnoseShowSuccessTipEnable;
    }

    public String getRmbSyncUrl() {
        return mRmbSyncUrl;
    }

    public String getRmbGmsUrl() {
        return mRmbGmsUrl;
    }

    public String getDiagnoseUrl() {
        return mDiagnoseUrl;
    }

    public boolean isRmbJsPluginEnable() {
        return mRmbJsPluginEnable;
    }

    public boolean isQuarkHost() {
        return mIsQuarkHost;
    }

    public boolean isMainProcess() {
        return mIsMainProcess;
    }

    public long getRmbGmsPullerConnectTimeout() {
        return mGmsPullerConnectTimeout;
    }

    public long getRmbGmsPullerReadTimeoutMax() {
        return mGmsPullerReadTimeoutMax;
    }

    public long getRmbGmsPullerReadTimeoutMin() {
        return mGmsPullerReadTimeoutMin;
    }

    /**
     * Lazily falls back to parsing the current CMS string when no config has been parsed yet.
     */
    public JSONObject getTcpSocketPoolConfig() {
        // Null is also the state after an empty or invalid string, so such calls reparse each time
        // and may keep returning null.
        if (mTcpSocketPoolConfig == null) {
            onTcpSocketPoolConfig(mCmsValues.UNET_TCP_SOCKET_POOL_CONFIG.getValue());
        }
        return mTcpSocketPoolConfig;
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * With multiline true, each field is followed by a newline; otherwise the pieces join on one
     * line.
     */
    public String toString(boolean multiline) {
        String line = multiline ? "\n" : "";
        // The native debug string is appended only once the engine factory reports itself
        // initialized; before that a fixed placeholder is used.
        return "UnetSettingManager " + line + "{ EnvType:" + mEnvType + line
                + ", IsMainProcess:" + mIsMainProcess + line
                + ", IsQuarkHost:" + mIsQuarkHost + line
                + ", RmbDetectEnable:" + mRmbDetectEnable + line
                + ", RmbJsPluginEnable:" + mRmbJsPluginEnable + line
                + ", RmbSyncUrl:" + mRmbSyncUrl + line
                + ", RmbGmsUrl:" + mRmbGmsUrl + line
                + ", DiagnoseEnable:" + mDiagnoseEnable + line
                + ", DiagnoseUrl:" + mDiagnoseUrl + line
                + ", DiagnoseShowSuccessTipEnable:" + mDiagnoseShowSuccessTipEnable + line
                + ", TcpSocketPoolConfig:" + mTcpSocketPoolConfig + line
                + " } " + line + (UnetEngineFactory.getInstance().isInit() ? UNetSettingsJni.nativeDebugString(multiline) : "UNetSettings <uninitialized>");
    }

    /**
     * Values are pushed before CMS values, but the CMS group is itself iterated in HashMap order.
     */
    public void update() {
        mValues.update();
        mCmsValues.update();
    }

    /**
     * Keys found in mKeyMap with a non-empty set are expanded to that set; any other key is
     * updated directly. This reaches only Value entries registered through setKey, not CmsValues.
     */
    public void update(String key) {
        Set<String> keys = mKeyMap.get(key);
        // A null or empty mapping falls back to the key itself, so a key with no alias still
        // updates its own values.
        if (keys == null || keys.isEmpty()) {
            updateKey(key);
            return;
        }
        for (String s: keys) {
            updateKey(s);
        }
    }

    /**
     * Updates every Value registered under the key; the set's iteration order is unspecified.
     */
    private void updateKey(String key) {
        Set<Value<?>> values = mKeyValue.get(key);
        // A key that no Value ever registered does nothing.
        if (values == null) {
            return;
        }
        for (Value<?> value: values) {
            value.update();
        }
    }
}
