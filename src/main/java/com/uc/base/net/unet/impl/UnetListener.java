/*
 * Callback interface through which the manager forwards engine events to each registered listener.
 * These events are connection changes, HTTP DNS results, exception messages reported from native
 * code, log and tracking messages, and per-request statistics. IRequestStat is the read-only view
 * of one request's figures passed to onRequestStat.
 */
package com.uc.base.net.unet.impl;

import java.util.List;
import java.util.Map;

public interface UnetListener {
    /**
     * Receives a name such as wifi or 4g from UnetManager.getConnectionType, not the raw numeric
     * code.
     */
    void onConnectionTypeChanged(String connectionType);
    
    void onHttpDnsResolved(String host, List<String> endpoints, int useTime_ms);
    
    void onJavaExceptionOccured(String callByNativeJavaThrowable);
    
    void onLogMessage(String name, String message);
    
    void onRequestStat(IRequestStat stat);
    
    void onUserLog(int priority, String module, String log);
    
    void onUnetUserTrack(String page, int eventId, String value1, String value2, String value3, Map<String, String> properties);
    
    public interface IRequestStat {
        long getContentLength();
        
        int getHttpResponseCode();
        
        int getNetError();
        
        long getPreStartTimeMS();
        
        long getQueueTimeMS();
        
        long getRecvBytes();
        
        String getRemoteIp();
        
        int getRemotePort();
        
        long getRequestId();
        
        String getRootCAIssuer();
        
        String getRootCASubject();
        
        int getSibkr();
        
        int getSSLResult();
        
        long getSendBytes();
        
        int getStaticRoute();
        
        long getTotalTimeMS();
        
        String getUrl();
        
        int getVsibkr();
    }
}
