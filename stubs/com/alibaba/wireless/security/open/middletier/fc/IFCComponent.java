package com.alibaba.wireless.security.open.middletier.fc;

/**
 * Stand-in for the Alibaba SecurityGuard SDK (com.alibaba.wireless.security.open), which can't be
 * had: a component the app only loads ahead of use.
 */
public interface IFCComponent {
}
