/*
 * Declares the callbacks for one transfer request, each keyed by a request id and a method string,
 * covering start, headers, written chunks, redirects, pauses, completion and a ready file.
 */
package app.download2;

import java.io.File;
import java.util.Map;

public interface UploadCallback {
    void onStart(String requestId, String method, String url);
    void onHeaders(String requestId, String method, Map<String, String> headers);
    /**
     * Only this callback also receives a status code, alongside the cache file the chunk went to.
     */
    void onChunkWritten(File cacheFile, String requestId, String method, int statusCode, Map<String, String> headers);
    void onComplete(String requestId, String method, Map<String, String> headers);
    void onRedirect(String requestId, String method, String url, String location);
    void onPause(String requestId, String method, Map<String, String> headers);
    void onFileReady(File file, String requestId, String method, Map<String, String> headers);
}
