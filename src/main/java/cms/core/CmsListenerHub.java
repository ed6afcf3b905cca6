/*
 * Singleton that fans out request start and response events to registered listeners, calling each
 * one synchronously on the notifying thread in registration order. The copy-on-write list lets a
 * listener be added while a notification loop is running without a concurrent modification error.
 */
package cms.core;

import com.uc.sdk.cms.listener.CmsDataRequestListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class CmsListenerHub {
    /**
     * Holder class defers building the instance until getInstance first runs, and class
     * initialization ensures only one is created across threads.
     */
    private static class ListenerHubHolder {
        private static final CmsListenerHub instance = new CmsListenerHub();
    }

    private final CopyOnWriteArrayList<CmsDataRequestListener> listener_list = new CopyOnWriteArrayList<>();

    private CmsListenerHub() {
    }

    public static CmsListenerHub getInstance() {
        return ListenerHubHolder.instance;
    }
    /**
     * Null listeners are dropped, but the same listener added twice is notified twice.
     */
    public void addListener(CmsDataRequestListener cmsDataRequestListener) {
        if (cmsDataRequestListener != null) {
            listener_list.add(cmsDataRequestListener);
        }
    }

    public void notifyResponse(String str, int i, String str2, String str3) {
        for (int i2 = 0; i2 < this.listener_list.size(); i2++) {
            CmsDataRequestListener cmsDataRequestListener = this.listener_list.get(i2);
            if (cmsDataRequestListener != null) {
                cmsDataRequestListener.onResponse(str, i, str2, str3);
            }
        }
    }

    public void notifyStart(String str, String str2) {
        for (int i = 0; i < this.listener_list.size(); i++) {
            CmsDataRequestListener cmsDataRequestListener = this.listener_list.get(i);
            if (cmsDataRequestListener != null) {
                cmsDataRequestListener.onStart(str, str2);
            }
        }
    }
}
