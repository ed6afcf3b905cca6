package com.uc.base.account.service.account;

/** Stand-in for the UC account SDK: base of its sub-services such as the profile fetcher. */
public class BaseAccountService {
}
