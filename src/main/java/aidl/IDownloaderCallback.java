/*
 * The callback's Stub is a Binder that hands itself out from asBinder, so one object serves as
 * both callback and binder.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** A playing downloader as the downloader service sees it. */
public interface IDownloaderCallback extends IInterface {
    abstract class Stub extends Binder implements IDownloaderCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
