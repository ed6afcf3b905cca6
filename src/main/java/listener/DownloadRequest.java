/*
 * An immutable value passed to Downloader.download; each field is set once in the constructor and
 * only read through the getters.
 */
package listener;

/**
 * A file to download: its URL, the folder to save it in (savePath), the file name and the
 * priority it was asked with.
 */
public class DownloadRequest {
    private final String url;
    private final String savePath;
    private final String fileName;
    /**
     * The priority is stored as given, with no range check.
     */
    private final int priority;

    public DownloadRequest(String url, String savePath, String fileName, int priority) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPriority() {
        return priority;
    }
}
