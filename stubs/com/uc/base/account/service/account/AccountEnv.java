package com.uc.base.account.service.account;

import android.content.Context;

/** Stand-in for the UC account SDK: the application context given to AccountService.init. */
public class AccountEnv {
    private static final AccountEnv INSTANCE = new AccountEnv();
    Context context;

    public static AccountEnv getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
