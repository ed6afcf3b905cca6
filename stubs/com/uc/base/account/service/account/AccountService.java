package com.uc.base.account.service.account;

import access.AccessListener;
import account.profile.ProfileProvider;
import account2.AccountStoreProvider;
import account2.SharedPrefAccountStore;
import android.content.Context;
import app.services.HandlerProvider;
import app.services.ServiceRegistry;
import app.services.StatsCallback;
import app.services.StringTransformer;
import login.LoggerKey;

/**
 * Stand-in for the UC account SDK's entry point: init keeps the context and the stats callback,
 * the login and profile services come from the project's ServiceRegistry, and the service ticket
 * is the one kept in the account store.
 */
public class AccountService {
    private static final AccountService INSTANCE = new AccountService();
    private ServiceRegistry registry;

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, AccessListener listener, HandlerProvider handlerProvider,
                     StatsCallback statsCallback, StringTransformer config, boolean isTest, boolean quarkHost, boolean enable) {
        AccountEnv.getInstance().context = context.getApplicationContext();
        AccountServices.statsCallback = statsCallback;
        registry = new ServiceRegistry();
    }

    public Object getLoginService() {
        return registry.findHandler(LoggerKey.class);
    }

    public Object getProfileService() {
        return registry.findHandler(ProfileProvider.class);
    }

    public String getServiceTicket() {
        return ((SharedPrefAccountStore) AccountStoreProvider.getInstance()).getString("service_ticket");
    }
}
