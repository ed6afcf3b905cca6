package com.alibaba.wireless.security.open;

import java.util.Map;

/**
 * Stand-in for the Alibaba SecurityGuard SDK (com.alibaba.wireless.security.open), which can't be
 * had: the parameters of a signing request (INPUT in paramMap is what is signed).
 */
public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
