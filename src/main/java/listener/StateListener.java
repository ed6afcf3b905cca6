/*
 * Listener told when a download request starts and when it stops.
 */
package listener;

import androidx.annotation.NonNull;

/**
 * State listener
 */
public interface StateListener {
    void onStart(@NonNull DownloadRequest owner);

    void onStop(@NonNull DownloadRequest owner);
}
