/*
 * Batch-completion notification carrying a single completeness flag.
 */
package callback;

/**
 * Told when a batch of CMS items has been stored; complete is false while an image pack delivery
 * is still pending.
 */
public interface CmsParamCallback {
    void onFinish(boolean complete);
}
