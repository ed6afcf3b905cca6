package com.uc.encrypt;

/**
 * Stand-in for the UC encrypt SDK (com.uc.encrypt): told how the key install (EncryptHelper.j) ended.
 */
public interface c_2 {
    void onSuccess();

    void onError();
}
