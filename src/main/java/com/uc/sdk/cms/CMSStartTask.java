/*
 * Runnable that registers the connectivity receiver; CMSServiceImpl.init posts it to the UI thread
 * in the main process.
 */
package com.uc.sdk.cms;

import app.cms.ConnectivityReceiverRegistrar;

class CMSStartTask implements Runnable {
    CMSStartTask(CMSServiceImpl cmsService) {

    }

    @Override
    public void run() {
        ConnectivityReceiverRegistrar.registerConnectivityReceiver();
    }
}
