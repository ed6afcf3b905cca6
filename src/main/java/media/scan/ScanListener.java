/*
 * Called on the main thread with the file count once a storage scan ends.
 */
package media.scan;

public interface ScanListener {
    void onScanFinish(int count);
}
