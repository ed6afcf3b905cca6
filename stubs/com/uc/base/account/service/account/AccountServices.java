package com.uc.base.account.service.account;

import app.services.StatsCallback;

/** Stand-in for the UC account SDK: holds the stats callback handed to AccountService.init. */
public class AccountServices {
    static StatsCallback statsCallback;

    public static StatsCallback getStatsCallback() {
        return statsCallback;
    }
}
