package com.uc.encrypt;

/**
 * Stand-in for the UC encrypt SDK (com.uc.encrypt), which can't be had: the cipher a caller asks for.
 */
public enum EncryptMethod {
    SECURE_AES128
}
