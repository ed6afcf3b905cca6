/*
 * Event dispatcher that is also handed the result event of a token request.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import app.services.EventDispatcher;
import network.Event;

public interface TokenResultCallback extends EventDispatcher {
    void onResult(Event result);
}
