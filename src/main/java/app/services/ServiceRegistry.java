/*
 * Maps service key classes to handler instances, which are created once in the constructor.
 * Lookups are exact-key matches on the class.
 */
package app.services;

import account.AccountService;
import account.DefaultAccountService;
import account.api.AccountServiceApi;
import account.profile.UcProfileFetcher;
import account.profile.ProfileProvider;
import login.LoggerFactory;
import login.LoggerKey;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry implements ServiceLookup {

    private Map<Class<?>, AccountInterface> handlers;

    public ServiceRegistry () {
        handlers = new HashMap<Class<?>, AccountInterface>(20);
        handlers.put(LoggerKey.class, new LoggerFactory());
        handlers.put(AccountService.class, new DefaultAccountService());
        handlers.put(AccountServiceApi.class, new account.api.AccountService());
        handlers.put(ProfileProvider.class, new UcProfileFetcher());
    }


    @Override
    public AccountInterface findHandler(Class<?> serviceClass) {
        // Returns null for any class not among the four registered keys; subclasses and
        // implemented interfaces are not matched.
        return handlers.get(serviceClass);
    }
}
