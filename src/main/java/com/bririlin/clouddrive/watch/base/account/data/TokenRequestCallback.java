package com.bririlin.clouddrive.watch.base.account.data;

import q7.TokenRequest;

import r7.TokenData;

/**
 * Receives either an error or the token data together with its request.
 */
public interface TokenRequestCallback {
    void onError(int errorCode, String errorMsg);
    void onResponse(TokenData tokenData, TokenRequest request);
}
