/*
 * Process-wide hub that relays CMS events to listeners. It keeps any number of timer-check
 * listeners, plus one slot each for a data-change and a data-receive listener, where each setter
 * call replaces the previous listener. The notify methods call listeners on the caller's thread
 * and log any exception instead of throwing it. The two data notify methods are package-private.
 */
package com.uc.sdk.cms.model;

import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CMSMonitor {
    /**
     * The list has no locking. If a listener is removed while notifyCMSTimerCheckUpdate loops, the
     * resulting ConcurrentModificationException is caught and logged by that method.
     */
    private List<CMSCheckerListener> cmsCheckerListenerList = new ArrayList<>();
    private CMSDataChangeListener cmsDataChangeListener;
    private CMSDataReceiveListener cmsDataReceiveListener;

    public interface CMSCheckerListener {
        void onCMSTimerCheckUpdate();
    }

    public interface CMSDataChangeListener {
        void onCMSDataChanged(String str, boolean z);
    }

    public interface CMSDataReceiveListener {
        void onCMSDataReceive(String str, List<CMSDataItem> list);
    }

    private CMSMonitor() {
    }

    public static CMSMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public void addCMSCheckerListener(CMSCheckerListener cMSCheckerListener) {
        this.cmsCheckerListenerList.add(cMSCheckerListener);
    }

    void notifyCMSDataChanged(String str, boolean z) {
        // Reads the field once into a local, so a concurrent setter call cannot change it between
        // the null check and the call.
        CMSDataChangeListener cMSDataChangeListener = this.cmsDataChangeListener;
        if (cMSDataChangeListener != null) {
            try {
                cMSDataChangeListener.onCMSDataChanged(str, z);
            } catch (Throwable th) {
                Logger.e("notifyCMSDataChanged", th);
            }
        }
    }

    void notifyCMSDataReceive(String str, List<CMSDataItem> list) {
        CMSDataReceiveListener cMSDataReceiveListener = this.cmsDataReceiveListener;
        if (cMSDataReceiveListener != null) {
            try {
                cMSDataReceiveListener.onCMSDataReceive(str, list);
            } catch (Throwable th) {
                Logger.e("notifyCMSDataReceive", th);
            }
        }
    }

    public void notifyCMSTimerCheckUpdate() {
        if (!this.cmsCheckerListenerList.isEmpty()) {
            // The try wraps the whole loop, so one listener throwing stops all the listeners after
            // it.
            try {
                for (CMSCheckerListener cMSCheckerListener : this.cmsCheckerListenerList) {
                    cMSCheckerListener.onCMSTimerCheckUpdate();
                }
            } catch (Throwable th) {
                Logger.e("notifyCMSTimerCheckUpdate", th);
            }
        }
    }

    public void removeCMSCheckerListener(CMSCheckerListener cMSCheckerListener) {
        this.cmsCheckerListenerList.remove(cMSCheckerListener);
    }

    public void setCMSDataChangeListener(CMSDataChangeListener cMSDataChangeListener) {
        this.cmsDataChangeListener = cMSDataChangeListener;
    }

    public void setCMSDataReceiveListener(CMSDataReceiveListener cMSDataReceiveListener) {
        this.cmsDataReceiveListener = cMSDataReceiveListener;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static final class Holder {
        private static final CMSMonitor INSTANCE = new CMSMonitor();
    }
}
