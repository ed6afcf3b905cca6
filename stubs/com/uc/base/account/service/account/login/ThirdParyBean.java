package com.uc.base.account.service.account.login;

/** Stand-in for the UC account SDK: the third-party account kinds a profile may be bound to. */
public enum ThirdParyBean {
    TAOBAO, ZHIFUBAO
}
