/*
 * SSLSocketFactory that builds its own TLS context, falling back to SSL, and forwards every socket
 * and cipher-suite call to that context's factory. Certificate checks go through TrustAllManager,
 * which looks up the platform's default X509 trust manager on each call and delegates to it. When
 * no context can be created or initialized, the constructor returns quietly with delegate null and
 * initialized false.
 */
package com.uc.browser.download.downloader.impl.connection;

import app.download.DownloadLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllSSLSocketFactory
  extends SSLSocketFactory
{
  /**
   * Set only when the constructor fully succeeds. Otherwise it stays null.
   */
  private SSLSocketFactory delegate;
  /**
   * Callers check this before use: when false, every delegating method dereferences a null
   * delegate and throws NullPointerException.
   */
  private boolean initialized;
  
  public TrustAllSSLSocketFactory()
  {
    SSLContext sslContext = null;
    try
    {
      sslContext = SSLContext.getInstance("TLS");
    }
    catch (NoSuchAlgorithmException e)
    {
      DownloadLog.warn("SSLContext get TLS failed, try SSL:" + e);
      e.printStackTrace();
    }
    // Reached only when getInstance for TLS threw. The SSL context is a second attempt.
    if (sslContext == null) {
      try
      {
        sslContext = SSLContext.getInstance("SSL");
      }
      catch (NoSuchAlgorithmException e)
      {
        DownloadLog.warn("SSLContext get SSL failed");
        e.printStackTrace();
      }
    }
    // Neither protocol is available, so the factory stays uninitialized.
    if (sslContext == null) {
      return;
    }
    TrustManager[] trustManagers = { new TrustAllSSLSocketFactory.TrustAllManager() };
    try
    {
      // Null key managers mean no client certificate is offered. A null SecureRandom leaves the
      // choice to the platform default.
      sslContext.init(null, trustManagers, null);
      this.delegate = sslContext.getSocketFactory();
      this.initialized = true;
    }
    catch (KeyManagementException e)
    {
      e.printStackTrace();
      DownloadLog.debug("SSLContext init failed");
    }
  }
  
  /**
   * All five createSocket overloads pass their arguments through unchanged, so timeouts and socket
   * options come from the delegate's behaviour.
   */
  public Socket createSocket(String host, int port)
    throws IOException
  {
    return this.delegate.createSocket(host, port);
  }
  
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
    throws IOException
  {
    return this.delegate.createSocket(host, port, localHost, localPort);
  }
  
  public Socket createSocket(InetAddress host, int port)
    throws IOException
  {
    return this.delegate.createSocket(host, port);
  }
  
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
    throws IOException
  {
    return this.delegate.createSocket(address, port, localAddress, localPort);
  }
  
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    // Layers TLS over an already connected socket. With autoClose true, closing the returned
    // socket also closes the given one.
    return this.delegate.createSocket(socket, host, port, autoClose);
  }
  
  public String[] getDefaultCipherSuites()
  {
    return this.delegate.getDefaultCipherSuites();
  }
  
  public String[] getSupportedCipherSuites()
  {
    return this.delegate.getSupportedCipherSuites();
  }
  
  public boolean isInitialized()
  {
    return this.initialized;
  }
  
  // Validates certificates with the platform's default trust manager
  static class TrustAllManager
    implements X509TrustManager
  {
    /**
     * Builds a fresh factory initialized with a null KeyStore, which selects the platform's
     * default trust store, and returns the first X509TrustManager it offers. A lookup failure is
     * wrapped as CertificateException, so the caller's check fails rather than passing.
     */
    private static X509TrustManager defaultTrustManager()
      throws CertificateException
    {
      try
      {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore)null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
          if ((trustManager instanceof X509TrustManager)) {
            return (X509TrustManager)trustManager;
          }
        }
      }
      catch (GeneralSecurityException e)
      {
        throw new CertificateException(e);
      }
      throw new CertificateException("No default X509TrustManager");
    }
    
    public void checkClientTrusted(X509Certificate[] certificates, String authType)
      throws CertificateException
    {
      // The default trust manager is looked up again on every check, with no caching between
      // calls.
      defaultTrustManager().checkClientTrusted(certificates, authType);
    }
    
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
      throws CertificateException
    {
      defaultTrustManager().checkServerTrusted(certificates, authType);
    }
    
    /**
     * Returns an empty array instead of throwing when the default trust manager cannot be
     * obtained.
     */
    public X509Certificate[] getAcceptedIssuers()
    {
      try
      {
        return defaultTrustManager().getAcceptedIssuers();
      }
      catch (CertificateException e)
      {
        return new X509Certificate[0];
      }
    }
  }
}
