/*
 * Called with the Application at start-up. The delegate is set before initialize, so it is already
 * in place while the engine starts.
 */
package apollo;

import android.app.Application;

import com.MelvaLor.Apollo.ApolloSDK;

import apollo.delegate.ApolloSdkDelegateImpl;

/** Start-up of the player SDK: the app's delegate is registered, then the engine is loaded. */
public final class ApolloInitializer {
    private ApolloInitializer() {
    }

    public static void init(Application application) {
        ApolloSDK.setApolloSDKDelegate(ApolloSdkDelegateImpl.INSTANCE);
        ApolloSDK.initialize(application);
    }
}
