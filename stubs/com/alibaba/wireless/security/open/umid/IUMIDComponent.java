package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

/**
 * Stand-in for the Alibaba SecurityGuard SDK (com.alibaba.wireless.security.open), which can't be
 * had: the device token (UMID).
 */
public interface IUMIDComponent {
    int initUMIDSync(int env) throws SecException;

    String getSecurityToken(int env) throws SecException;
}
