/*
 * A callback that receives each log line together with the player instance that produced it.
 */
package logging;

import com.MelvaLor.Apollo.MediaPlayer;

/** Receives the player engine's log lines (ApolloSDK.setApolloLogListener). */
public interface ApolloLogListener {
    void onReceiverLog(String log, MediaPlayer mediaPlayer);
}
