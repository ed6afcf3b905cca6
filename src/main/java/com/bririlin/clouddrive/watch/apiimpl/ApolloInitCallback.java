/*
 * Once the network engine initialises, this logs the engine's native bind-callback pointer and
 * hands it to ApolloSDK. A null engine leaves the SDK untouched.
 */
package com.bririlin.clouddrive.watch.apiimpl;

import com.MelvaLor.Apollo.ApolloSDK;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;

public final class ApolloInitCallback implements UnetEngineFactory.CallAfterInit {
    @Override
    public final void run(UnetEngine unetEngine) {
        if (unetEngine != null) {
            com.uc.sdk.ulog.LogFacade.info("VideoPlayer", "ApolloSDKInit an_nmt int unetPtr: " + unetEngine.getNativeBindCallbackPointer());
            ApolloSDK.setUnetNativeBindCallbackPointer(unetEngine.getNativeBindCallbackPointer());
        }
    }
}
