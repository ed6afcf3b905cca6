/*
 * Contract for adding and removing downloader callbacks. When a Stub is built it attaches itself
 * under DESCRIPTOR, and that attachment is what lets asInterface find it again from an IBinder.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The downloader service the players bind to: it keeps the callbacks of the playing downloaders. */
public interface IDownloaderService extends IInterface {
    /**
     * Used both when the Stub attaches itself and when asInterface looks it up, so the two always
     * match.
     */
    String DESCRIPTOR = "aidl.IDownloaderService";

    void registerCallback(IDownloaderCallback callback) throws RemoteException;

    void unregisterCallback(IDownloaderCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDownloaderService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind binder (the service runs in the app's process); null for null. */
        public static IDownloaderService asInterface(IBinder binder) {
            // queryLocalInterface returns null when no object is attached under DESCRIPTOR, so a
            // binder from another process yields null here rather than a proxy.
            return binder == null ? null : (IDownloaderService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
