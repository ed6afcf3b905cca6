/*
 * A single method that starts a request and reports its outcome to the listener.
 */
package listener;

/**
 * Starts downloads; the listener hears onStop when the file is complete and onStart when it
 * failed.
 */
public interface Downloader {
    void download(DownloadRequest request, StateListener listener);
}
