package com.bririlin.clouddrive.watch.base.account.data;

import n7.BaseCallback;

import r7.TokenData;

/**
 * Callback that receives the token data result.
 */
public interface TokenResultCallback extends BaseCallback {
    void onResult(TokenData result);
}
