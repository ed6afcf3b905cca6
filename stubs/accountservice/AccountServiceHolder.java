package accountservice;

import android.app.Application;

/**
 * Stand-in for the UC account SDK's bootstrap (its service holder), which can't be had here. It
 * keeps the state the app's start moves it through: set up in every process, then started and
 * bound to the application in the main process. Sign-in itself goes through the account SDK
 * stand-in (com.uc.base.account.service.account.AccountService).
 */
public class AccountServiceHolder {
    private static final AccountServiceHolder INSTANCE = new AccountServiceHolder();
    private final AccountBootstrap service = new AccountBootstrap();

    public static AccountServiceHolder getInstance() {
        return INSTANCE;
    }

    public AccountBootstrap getAccountService() {
        return service;
    }

    public static class AccountBootstrap {
        private Application application;
        private boolean started;
        private boolean bound;

        public synchronized void init(Application app) {
            application = app;
        }

        public synchronized void start(Application app) {
            if (application == null) throw new IllegalStateException("account service not initialized");
            started = true;
        }

        public synchronized void bind(Application app) {
            if (!started) throw new IllegalStateException("account service not started");
            bound = true;
        }

        public synchronized boolean isBound() {
            return bound;
        }
    }
}
