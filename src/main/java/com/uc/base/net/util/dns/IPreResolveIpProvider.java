/*
 * Contract for a source of pre-resolved IP addresses for a host, which is also told whether
 * connecting to a given IP succeeded.
 */
package com.uc.base.net.util.dns;

/**
 * 
 * ****************************************************************
 * 描述：IP预解析提供者 <br>
 * ****************************************************************
 */
public interface IPreResolveIpProvider {
    
    String[] get(String host);
    
    void notifyConnectResult(String ip, boolean isSuccess);

}
