/*
 * Enumerates the kinds of security component; DUMMY is marked deprecated.
 */
package com.uc.encrypt.component;

public enum SecurityComponentType {
    @Deprecated
    DUMMY,

    SECURITY_GUARD
}
