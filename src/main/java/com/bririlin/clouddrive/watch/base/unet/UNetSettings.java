/*
 * Central source of settings for the network engine. init wires a provider to each engine setting
 * and each CMS value. It also adds a state listener that loads an ini config from external storage
 * or the bundled assets when the engine starts initializing. Most lookups go through getSetting,
 * which prefers the ini, then CMS, then the caller's default. The encrypted device id is computed
 * lazily on the main thread and then pushed into its setting.
 */
package com.bririlin.clouddrive.watch.base.unet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import buildinfo.BuildConfig;
import appenv.ChannelInfo;
import app.log.AppContextHolder;
import app.init.FeatureFlags;
import prefs.PreferenceStore;
import runtime.RuntimeOverrides;
import dispatch.MainThreadDispatcher;
import app.utdid.UtdidProvider;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetManager;
import com.uc.base.net.unet.impl.UnetSettingCast;
import com.uc.base.net.unet.impl.UnetSettingManager;
import com.uc.platform.base.MobilePlatform;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.listener.ParamConfigListener;
import ini.IniConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public class UNetSettings {
    /**
     * Static and read without a lock on the fast path: null means not yet requested, empty means
     * pending or unusable, and anything else is the final encoded id.
     */
    private static volatile String cachedEnUtdId;
    /**
     * Parsed ini file; null until loadConfig completes a parse, and only replaced whole.
     */
    private IniConfig config;
    private Context context;
    private UnetEngineFactory.EngineStateListener engineStateListener;
    private ParamConfigListener paramConfigListener;



    public static UNetSettings getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UNetSettings() {
        this.engineStateListener = state -> loadConfigOnInit(this, state);
        this.paramConfigListener = new CmsParamChangeListener();
    }

    /**
     * The context is stored before the state listener is added, since loadConfigOnInit opens the
     * bundled asset through it.
     */
    public void init(Context context) {
        this.context = context;
        UnetEngineFactory.getInstance().addListener(engineStateListener);
        //NOTE:在unet初始化时配置判断，请尽量在这里集中处理
        UnetSettingManager settingManager = UnetSettingManager.getInstance();
        UnetSettingManager.Values values = settingManager.getValues();
        values.PageEnableAdBlock.setKey("setting_ad_filter_level").setValueProvider(new ConfigFlagProvider());
        values.PageEnableSmartReader.setKey("setting_smart_reader").setValueProvider(new BooleanSettingProvider());
        values.PageImageQuality.setKey("setting_enable_smart_no_image").setValueProvider(new ImageQualityValueProvider(this));
        // Both proxy switches share one preference key and one provider, so they always report the
        // same value.
        values.NetworkFoxyEnable.setKey("setting_webcore_network_proxy").setValueProvider(this::isNetworkProxyEnabled);
        values.NetworkWifiFoxyEnable.setKey("setting_webcore_network_proxy").setValueProvider(this::isNetworkProxyEnabled);
        values.UBIMiScreenWidth.setValueProvider(new ScreenMinValueProvider());
        values.UBIMiScreenHeight.setValueProvider(new ScreenMaxValueProvider());
        values.UBIUtdId.setValueProvider(new UtdIdValueProvider(this));
        // Guarded by EnUtdIdValueCondition. The lock lets exactly one caller see null and mark the
        // id pending with an empty string, so the computation is posted only once.
        values.UBIEnUtdId.setValueConditionProvider(new EnUtdIdValueCondition()).setValueProvider(() -> {
            synchronized (UNetSettings.this) {
                if (cachedEnUtdId != null) {
                    return cachedEnUtdId;
                }
                cachedEnUtdId = "";
            }
            // Posted outside the lock; this first caller returns the empty pending value.
            MainThreadDispatcher.post(() -> initEnUtdId(this, values));
            return cachedEnUtdId;
        });
        values.UBISiLang.setValueProvider(new LocaleTagProvider());
        values.UBISiBrandId.setValueProvider(ChannelInfo::getBrandId);
        values.UBISiProfileId.setValueProvider(new FixedStringProvider());

        values.UBISiBuildSeq.setValueProvider(new BuildTimeProvider());
        values.UBISiPrd.setValueProvider(new ProductNameProvider());
        values.UBISiBtype.setValueProvider(ChannelInfo::getBtype).setDefaultValue("UC");
        values.UBISiCh.setValueProvider(ChannelInfo::getChannel);
        values.UBISiBmode.setValueProvider(ChannelInfo::getBmode).setDefaultValue("WWW");
        values.UBISiPver.setValueProvider(new VersionProvider());
        values.UBIMiGi.setKey("UBIMiGi").setValueProvider(PreferenceStore.getInstance()::getMiGi);
        values.UBIMiModel.setValueProvider(new DeviceModelProvider());
        values.PlatformBuildSequence.setValue("251230193057");
        values.AbTestTag.setValueProvider(new AbTestIdsProvider());

        UnetSettingManager.CmsValues cmsValues = settingManager.getCmsValues();
        // Every CMS value gets the shared change listener and a getSetting provider; the providers
        // set below replace that default for specific values, so this loop must run first.
        for (UnetSettingManager.CmsValue<?> value : cmsValues.getValues()) {
            CMSService.getInstance().addParamConfigListener(value.getKey(), paramConfigListener);
            value.setValueProvider(this::getSetting);
        }

        cmsValues.UCDC_HOSTS.setDefaultValue("m.cloudapp.example,portal.search.example,h3-v1.paas.example");
        cmsValues.DOH_HOSTS.setDefaultValue("vt.cloudapp.example,s2.imgcdn.example,kkimgs.findimg.example,souti-ims.search.example,cdn.search.example,image.cloudapp.example,g.assetcdn.example,aippt.cloudapp.example,e.cdn.mycloudapp.example,at.assetcdn.example");
        cmsValues.UNET_MSL_FORCE_HOSTS.setDefaultValue("*.search.example:0,*.cloudapp.example:0,*.mycloudapp.example:0");
        cmsValues.UNET_MSL_FORCE_SERVER_ADDR.setValueProvider(((key, defValue) -> getStringOrDefault(this, key, defValue)));
        cmsValues.UNET_PREDICTOR_ENABLE.setValueProvider((key, defValue) -> getSettingIfEnabled(this, key, defValue));
        cmsValues.UNET_PREDICTOR_PRECONNECT_URLS_ENABLE.setValueProvider(new SettingsValueProvider(this));
        // Debug builds default to true and read the setting; release builds get null from
        // getSettingIfEnabled.
        cmsValues.DOH_PROBE.setDefaultValue(BuildConfig.debug).setValueProvider((key,defValue)->getSettingIfEnabled(this,key,defValue));
        cmsValues.UCDC_PROBE.setDefaultValue(BuildConfig.debug).setValueProvider((key,defValue)->getSettingIfEnabled(this,key,defValue));
        // A setting that casts to true is rewritten as "0" when the app is background-restricted
        // and as "1" otherwise; any other value passes through unchanged.
        cmsValues.UNET_VSIBKRE.setValueProvider((key, defValue) -> {
            final String value = getSetting(key, defValue);
            String ret = value;
            if (UnetSettingCast.ToBoolean(ret)) {
                ret = RuntimeOverrides.getInstance().isBackgroundRestricted() ? "0" : "1";
            }
            return ret;
        });
        cmsValues.UNET_VSIBKRH.setValueProvider((key, defValue) -> {
            String value = getSetting(key, defValue);
            // Appends the fixed host: "a.example" becomes "a.example,live.cloudapp.example", while
            // an empty setting yields the fixed host alone.
            return (TextUtils.isEmpty(value) ? "" : value + ",") + "live.cloudapp.example";
        });
        cmsValues.STAT_SAMPLING_WPK_BIDS.setDefaultValue("quark-ai-search:1,quark-ai-search2:1");
        cmsValues.UNET_HTTP_CACHE_NO_VARY_SEARCH_BY_REF_HOSTS.setDefaultValue("to-office-cdn.cloudapp.example,workspace-zb-cdn.cloudapp.example,cdn-scan-assets-dl.cloudapp.example");
    }

    /**
     * Returns the normal lookup only in debug builds; release builds get null, whatever the config
     * or CMS hold.
     */
    public static String getSettingIfEnabled(UNetSettings settings, final String key, final String defaultValue) {
        if (BuildConfig.debug) {
            return settings.getSetting(key, defaultValue);
        }
        return null;
    }

    /**
     * Order: an ini "unet" value wins even when empty, since only null falls through; next the CMS
     * parameter, asked only after the platform is initialized; otherwise the default. E.g. no ini,
     * CMS "" and default "0" gives "0".
     */
    private String getSetting(final String key, final String defaultValue) {
        String value = null;
        if (config != null) {
            value = config.getValue("unet", key);
            if (value != null) {
                return value;
            }
        }
        if (!TextUtils.isEmpty(value)) return value;
        if (MobilePlatform.isInitialize()) {
            value = CMSService.getInstance().getParamConfig(key, null);
        }
        if (!TextUtils.isEmpty(value)) return value;
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Always delegates to getSetting and swaps an empty result for defaultValue, so an empty ini
     * entry becomes the default here.
     */
    public static String getStringOrDefault(UNetSettings settings, final String key, final String defaultValue) {
        String value = "";
        if (TextUtils.isEmpty(value)) {
            value = settings.getSetting(key, defaultValue);
        }
        if (!TextUtils.isEmpty(value)) return value;
        return defaultValue;
    }

    /**
     * A null stream fails before anything changes. A failed parse keeps the previous config, and
     * the engine log level is reapplied after each successful load.
     */
    private void loadConfig(final InputStream in) throws IOException {
        if (null == in) {
            throw new IOException("InputStream(error:null)");
        }
        IniConfig cfg = new IniConfig();
        cfg.load(in);
        config = cfg;
        UnetManager.getInstance().setLogLevel(getLogLevel());
    }

    /**
     * Precedence: a runtime override level, then the ini "logLevel" parsed as an int, then 2; a
     * non-numeric entry prints its stack trace and falls back to 2.
     */
    public int getLogLevel() {
        if (RuntimeOverrides.getInstance().isLogOverridden())
            return RuntimeOverrides.getInstance().getOverrideLogLevel();
        if (hasConfig()) {
            final String s = config.getValue("unet", "logLevel");
            if (!TextUtils.isEmpty(s)) {
                try {
                    return Integer.parseInt(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
        return 2;
    }

    /**
     * URL-encodes the encrypted id as UTF-8; if encoding throws, the unencoded text gets an
     * "_encodefail" suffix instead.
     */
    public static void initEnUtdId(UNetSettings settings, UnetSettingManager.Values values) {
        String temp = UtdidProvider.getEncryptedUtdid();
        try {
            temp = URLEncoder.encode(temp, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            temp += "_encodefail";
        }
        synchronized (settings) {
            // Empty or one-character results are stored as empty, and later provider calls keep
            // returning that without posting again.
            cachedEnUtdId = (TextUtils.isEmpty(temp) || temp.length() == 1 ? "" : temp);
        }
        // Pushed into the setting directly, because the provider call that started this already
        // returned empty.
        values.UBIEnUtdId.setValue(cachedEnUtdId);
    }

    /**
     * A setting that casts to true forces the proxy on; otherwise the user preference decides, and
     * it defaults to true when unset.
     */
    public Boolean isNetworkProxyEnabled() {
        final Boolean b = UnetSettingCast.ToBoolean(getSetting("crjz_msl_igcbs", "0"));
        if (b != null && b) {
            return true;
        }
        return PreferenceStore.getInstance().getBoolean("setting_webcore_network_proxy", true);
    }

    /**
     * Acts only on the INITIALIZING state, with tracing enabled and config override not disabled.
     */
    public static void loadConfigOnInit(UNetSettings settings, UnetEngineFactory.EngineState state) {
        if (state != UnetEngineFactory.EngineState.INITIALIZING) return;
        if (!FeatureFlags.isTraceEnabled) return;
        if (RuntimeOverrides.getInstance().isConfigOverrideDisabled()) return;
        // An external config file is retried until it parses; otherwise the bundled asset is used.
        final File configFile = new File(AppContextHolder.getContext().getExternalFilesDir(null), "unet.config.ini");
        configFile.exists();
        configFile.toString();
        boolean isLoaded = false;
        if (configFile.exists()) {
            configFile.getAbsolutePath();
            // Retries until a parse succeeds, sleeping 500 ms after every attempt, the successful
            // one included; errors are logged and the next attempt follows.
            do {
                InputStream in = null;
                try {
                    in = new FileInputStream(configFile);
                    settings.loadConfig(in);
                } catch (Throwable e) {
                    Log.e("UNetSettings", "initConfigFromSdcard(init:error):" + e);
                } finally {
                    if (null != in) {
                        try {
                            in.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (Throwable e) {
                    Log.e("UNetSettings", "initConfigFromSdcard(sleep:error):" + e);
                }
            } while (null == settings.config);
            isLoaded = true;
        }
        // Used only when no external file exists; failures are swallowed and leave config null, so
        // lookups skip the ini and the log level stays 2.
        if (!isLoaded) {
            InputStream in = null;
            try {
                in = settings.context.getAssets().open("unet.config.ini");
                settings.loadConfig(in);
            } catch (Throwable e) {
                e.toString();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean hasConfig() {
        return null != config;
    }

    /**
     * ImageQualityValueProvider sends the ordinal, so NoImage is 0 and FullColor is 3; reordering
     * the constants changes the values sent.
     */
    enum PageImageQuality {
        ImageQualityNoImage,
        ImageQualityLowColor,
        ImageQualityStandard,
        ImageQualityFullColor
    }

    static class SingletonHolder {
        static UNetSettings INSTANCE = new UNetSettings();
    }
}
