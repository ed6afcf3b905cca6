package download.task2;

/**
 * Per-worker switches changed between retries; cloned so they can be saved and restored.
 */
public class WorkerConfig implements Cloneable {

    public boolean useOriginalUrl;
    public boolean useReferer;
    public boolean useProxy;

    public WorkerConfig() {
        this.useOriginalUrl = false;
        this.useReferer = true;
        this.useProxy = true;
    }

    protected WorkerConfig clone() {
        try {
            return (WorkerConfig)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
