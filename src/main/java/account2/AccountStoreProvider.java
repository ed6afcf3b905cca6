/*
 * Builds one shared AccountStore when getInstance is first called, and returns that same store on
 * every later call. The JVM initializes Holder only on first access, and that step creates a
 * SharedPrefAccountStore from the AccountEnv context.
 */
package account2;

import com.uc.base.account.service.account.AccountEnv;

public class AccountStoreProvider {
    public static AccountStore getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        static final AccountStore instance = new SharedPrefAccountStore(AccountEnv.getInstance().getContext());
    }

}
