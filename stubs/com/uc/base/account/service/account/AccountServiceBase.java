package com.uc.base.account.service.account;

/** Stand-in for the UC account SDK: base of the account API services (no behaviour of its own). */
public class AccountServiceBase implements app.services.AccountInterface {
}
