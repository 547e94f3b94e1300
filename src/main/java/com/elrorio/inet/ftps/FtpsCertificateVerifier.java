package com.elrorio.inet.ftps;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the server's certificate chain during the TLS handshake against a trust store (the JDK's when none is given)
 * and keeps the outcome, which the connection strategies ask for before they log in.
 */
public class FtpsCertificateVerifier implements X509TrustManager {

    private final X509TrustManager trustManager;
    private boolean authorized;

    /**
     * A null trust store makes the factory use the JDK default trust store. Only the first trust
     * manager is used, and it is cast to X509TrustManager.
     */
    public FtpsCertificateVerifier(KeyStore trustStore) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trustStore);
        trustManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    public synchronized boolean authorized() {
        return authorized;
    }

    public synchronized void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            trustManager.checkServerTrusted(chain, authType);
            authorized = true;
        } catch (CertificateException e) {
            authorized = false;
        }
    }

    /**
     * Client checks go straight to the wrapped trust manager, so its exceptions reach the caller.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
