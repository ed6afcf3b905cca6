/*
 * Builds an SSLSocketFactory whose context accepts any peer certificate chain, and passes every
 * socket and cipher-suite call straight to the factory that context produced. The constructor
 * tries a "TLS" context first and a "SSL" one second. If neither can be had, or init throws, no
 * inner factory is set and isValidFactory stays false. Callers must check isValidFactory before
 * use, because every other method dereferences the inner factory.
 */
package com.uc.platform.base.service.net.sysimpl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class EnableTLSV12SocketFactory extends SSLSocketFactory {
    /**
     * Produced by the initialised context; it stays null when setup fails, so the delegating
     * overrides below need a valid factory.
     */
    private SSLSocketFactory innerFactory;
    /**
     * Set only after init succeeds and innerFactory is assigned.
     */
    private boolean mIsValidFactory;

    public EnableTLSV12SocketFactory() {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            sslContext = null;
        }
        // Reached only when the "TLS" lookup threw, leaving sslContext null.
        if (sslContext == null) {
            try {
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        // Neither protocol is available, so the object is left with no inner factory and reports
        // itself invalid.
        if (sslContext == null) {
            return;
        }

        TrustManager[] tm = new TrustManager[] { new TrustAllManager() };
        try {
            // Null key managers and a null SecureRandom make SSLContext use its defaults; only the
            // trust managers are supplied here.
            sslContext.init(null, tm, null);
            innerFactory = sslContext.getSocketFactory();
            mIsValidFactory = true;
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private Socket enableTLSOnSocket(Socket socket) {
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Every createSocket overload delegates to innerFactory and passes the new socket through
        // enableTLSOnSocket before returning it.
        return enableTLSOnSocket(innerFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // TLS socket also closes s.
        return enableTLSOnSocket(innerFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return innerFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return innerFactory.getSupportedCipherSuites();
    }

    public boolean isValidFactory() {
        return mIsValidFactory;
    }

    /**
     * Both check methods return without throwing, so the handshake rejects no chain through this
     * manager.
     */
    static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        /**
         * Boolean checks that are not part of X509TrustManager; both report every chain as
         * trusted.
         */
        public boolean isClientTrusted(X509Certificate[] chain) {
            return true;
        }

        public boolean isServerTrusted(X509Certificate[] chain) {
            return true;
        }
    }
}
