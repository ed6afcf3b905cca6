/*
 * Callback that receives each PushMsg that DefaultPushService parses from an appId's push channel.
 */
package com.uc.platform.base.service.push;

public interface IPushHandler {
    void onPushMessage(PushMsg msg);
}
