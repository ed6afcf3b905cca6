/*
 * Passes every delegate registration straight on to MediaPlayer's static setter.
 */
package shadows.apollo;

import com.MelvaLor.Apollo.ApolloSDK;
import com.MelvaLor.Apollo.ApolloSDKDelegate;
import com.MelvaLor.Apollo.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for ApolloSDK's native side: the app's delegate is handed to the engine stand-in. */
@Implements(value = ApolloSDK.class, isInAndroidSdk = false)
public class ShadowApolloSDK {
    @Implementation
    protected static void _nativeSetApolloSDKDelegate(Object delegate) {
        MediaPlayer.setApolloSDKDelegate((ApolloSDKDelegate) delegate);
    }
}
