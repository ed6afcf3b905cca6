/*
 * Starts the CMS SDK once per process through a shared CMSServiceWrapper. init registers the
 * service and the app-facing CMS API, attaches a data-request listener with empty callbacks to
 * CmsListenerHub, sets up install flags and schedules the later stage through CmsManager.
 * initDelayed then sets the CMS environment. Exceptions from the wrapper are logged rather than
 * thrown.
 */
package com.bririlin.clouddrive.watch.base.cms;

import android.app.Application;

import b4.AppStartTimes;

import com.uc.sdk.cms.listener.CmsDataRequestListener;
import com.uc.sdk.cms.ut.CMSStatHelper;

import install.InstallFlags;

import app.cms.CmsManager;

import app.logging.Logger2;

import cms.core.CmsListenerHub;

public class CMSInitManager {

    private CMSServiceWrapper serviceWrapper = new CMSServiceWrapper();

    private final CmsDataRequestListener requestListener = new CmsDataRequestListener() {
        @Override
        public void onStart(String moduleId, String accountId) {

        }

        @Override
        public void onResponse(String moduleId, int statusCode, String response, String extData) {

        }
    };

    private CMSInitManager() {
    }

    /**
     * The holder class defers creating the singleton until getInstance is first called; JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final CMSInitManager instance = new CMSInitManager();

        static CMSInitManager get() {
            return instance;
        }
    }

    public static CMSInitManager getInstance() {
        return CMSInitManager.InstanceHolder.get();
    }

    public enum State {
        UNINITIALIZED,
        ENV_INI,
        REQUEST_INIT
    }


    public void init(Application application) {
        CMSStatHelper.setFirstDrawTime(AppStartTimes.firstDrawTime);
        synchronized (this) {
        }
        try {
            long startTime = System.currentTimeMillis();
            // A repeated init is ignored by the wrapper's own flag.
            serviceWrapper.initService(application, getEnv());
            long endTime = System.currentTimeMillis();

        } catch (Exception e) {
            Logger2.error("", e);
        }
        CmsListenerHub.getInstance().addListener(requestListener);

        InstallFlags.init();
        CmsManager.getInstance().scheduleDelayedInit();
    }

    private int getEnv() {
        // Environment 0 is passed to both init stages.
        return 0;
    }

    public void initDelayed(Application application) {
        try {
            long startTime = System.currentTimeMillis();
            serviceWrapper.initEnv(application, getEnv());
            long endTime = System.currentTimeMillis();

            synchronized (this) {
            }

            InstallFlags.init();
        } catch (Exception e) {
            Logger2.error("", e);
        }
    }
}
