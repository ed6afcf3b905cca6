/*
 * Holds LoginType, whose only value is OTHER_PHONE, for login events.
 */
package com.bririlin.clouddrive.watch.stat;

/**
 * Account constants posted with the login events.
 */
public final class AccountDefine {
    public enum LoginType {
        OTHER_PHONE
    }
}
