/*
 * Process-wide service registry keyed by interface class. init creates the single instance holding
 * the four host services, and every accessor fails until that has happened. get looks in the map
 * first. On a miss it creates a default through DefaultServiceFactory under the class lock and
 * stores it, so later calls reuse that object. register can replace any entry, including the ones
 * set by init. encrypt, decrypt and sign delegate to whichever ISecurityGuardService is
 * registered.
 */
package com.uc.platform.base;

import android.app.Application;
import android.support.annotation.Nullable;

import com.uc.platform.base.service.DefaultServiceFactory;
import com.uc.platform.base.service.IService;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.service.stat.IStatService;
import com.uc.platform.base.service.stat.StatMapBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformInnerAPI {
    private final static String TAG = "Platform.PlatformInnerAPI";
    private final Application application;

    /**
     * ConcurrentHashMap rejects null values, so a null service passed to the constructor would
     * throw NullPointerException. MobilePlatform.Builder only passes non-null services.
     */
    private final Map<Class<?>, Object> mCache = new ConcurrentHashMap<>(4);

    /**
     * Volatile for the double-checked locking in init and for the unlocked reads in every
     * accessor.
     */
    private static volatile PlatformInnerAPI clientAPI;


    private PlatformInnerAPI(Application application, IStatService statService, IHttpService httpService, IApkInfoService apkInfoService, ISecurityGuardService iSecurityGuardService) {
        this.application = application;
        mCache.put(IStatService.class, statService);
        mCache.put(IHttpService.class, httpService);
        mCache.put(IApkInfoService.class, apkInfoService);
        mCache.put(ISecurityGuardService.class, iSecurityGuardService);
    }


    public static IApkInfoService apkInfo() {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(IApkInfoService.class);
    }


    public static byte[] decrypt(byte[] param) throws Exception {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(ISecurityGuardService.class).decrypt(param);
    }


    public static byte[] encrypt(String key, byte[] value) throws Exception {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(ISecurityGuardService.class).encrypt(key, value);
    }


    public static byte[] encrypt(byte[] param) throws Exception {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(ISecurityGuardService.class).encrypt(param);
    }


    public static <T extends IService> T get(Class<T> clazz) {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        // Fast path without the lock; most lookups hit one of the services stored by the
        // constructor.
        IService service = (IService) clientAPI.mCache.get(clazz);
        if (service == null) {
            synchronized (PlatformInnerAPI.class) {
                // Re-checks inside the lock so that two threads missing at once do not both create
                // a default.
                service = (IService) clientAPI.mCache.get(clazz);
                if (service == null) {
                    // Only ICmsService and IPushService have defaults. For example, the first
                    // get(ICmsService.class) stores a DefaultCmsService, while any other
                    // unregistered class throws from the factory.
                    register(clazz, DefaultServiceFactory.newInstance(clazz));
                    service = (IService) clientAPI.mCache.get(clazz);
                }
            }
        }

        //noinspection unchecked
        return (T) service;
    }


    public static Application getApplication() {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return clientAPI.application;
    }


    public static IHttpService httpClient() {
        return get(IHttpService.class);
    }


    static PlatformInnerAPI init(Application application, IStatService IStatService, IHttpService httpService, IApkInfoService apkInfoService, ISecurityGuardService iSecurityGuardService) {
        // A repeated init throws here, so the double check below only guards concurrent first
        // calls.
        if (clientAPI != null) {
            throw new RuntimeException("platform clientAPI is already init");
        }

        if (clientAPI == null) {
            synchronized (PlatformInnerAPI.class) {
                if (clientAPI == null) {
                    clientAPI = new PlatformInnerAPI(application, IStatService, httpService, apkInfoService, iSecurityGuardService);
                }
            }
        }

        return clientAPI;
    }


    public static <T extends IService> void register(Class<T> clazz, T t) {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        synchronized (PlatformInnerAPI.class) {
            // Uses the same lock as get's slow path, so a registration cannot interleave with
            // default creation. An existing entry is overwritten.
            clientAPI.mCache.put(clazz, t);
        }
    }


    public static String sign(String param) throws Exception {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(ISecurityGuardService.class).sign(param);
    }


    /**
     * No init check is needed here, because get performs it; the event id is always "2905".
     */
    public static void statSdk(String stat, String pageStatName, String switchSDK, boolean statResult, @Nullable StatMapBuilder statMapBuilder) {
        get(IStatService.class).statEvent("2905", stat, pageStatName, switchSDK, statResult, statMapBuilder);
    }

}
