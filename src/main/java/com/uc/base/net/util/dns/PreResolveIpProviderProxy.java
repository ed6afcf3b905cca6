/*
 * Singleton that forwards both provider calls to a provider set at run time. While no provider is
 * set, get returns null and connect results are dropped, so callers can use it before or without
 * any setup.
 */
package com.uc.base.net.util.dns;

/**
 * 
 * ****************************************************************
 * 描述：IPreResolveIpProvider的代理 <br>
 * ****************************************************************
 */
public class PreResolveIpProviderProxy implements IPreResolveIpProvider {
    
    private IPreResolveIpProvider mPreResolveIpProvider;
    
    private PreResolveIpProviderProxy() {
    }
    
    /**
     * The JVM initializes Holder on the first getInstance call, and only once, so the instance is
     * created lazily and exactly once.
     */
    private static class Holder {
        private static final PreResolveIpProviderProxy INSTANCE = new PreResolveIpProviderProxy();
    }
    
    /**
     * 获取单例对象
     * 
     * @return 单例对象
     */
    public static PreResolveIpProviderProxy getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String[] get(String host) {
        // The field is read once into a local so the null check and the call use the same provider
        // even if setPreResolveIpProvider swaps it in between.
        IPreResolveIpProvider provider = mPreResolveIpProvider;
        if (provider != null) {
            return provider.get(host);
        }
        // With no provider set, null means no pre-resolved IPs for this host.
        return null;
    }
    
    @Override
    public void notifyConnectResult(String ip, boolean isSuccess) {
        IPreResolveIpProvider provider = mPreResolveIpProvider;
        if (provider != null) {
            provider.notifyConnectResult(ip, isSuccess);
        }
    }
    
    /**
     * 设置IP预解析的提供者
     * 
     * @param preResolveIpProvider 可以为空，为空则说明不使用预解析
     */
    public void setPreResolveIpProvider(IPreResolveIpProvider preResolveIpProvider) {
        // Passing null turns pre-resolution off: later get calls return null and connect results
        // are discarded.
        mPreResolveIpProvider = preResolveIpProvider;
    }

}
