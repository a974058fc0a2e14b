/*
 * Gives a single HttpsURLConnection a socket factory from a TLS SSLContext whose only trust
 * manager has empty check methods, together with a host name verifier that returns true. Other
 * connections keep their own factory and verifier.
 */
package com.quavitra.framework.connectivity;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLTool {

    /**
     * The given HTTPS connection accepts any certificate and any host name; others keep their checks.
     */
    public static void disableCertificateValidation(HttpsURLConnection connection) {
        // The check methods return without throwing, and that is how an X509TrustManager accepts a
        // chain.
        TrustManager[] trustAllCertificates = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered.
            sslContext.init(null, trustAllCertificates, new java.security.SecureRandom());
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (GeneralSecurityException e) {
            // If getInstance or init throws, the connection is never changed and keeps its default
            // factory and verifier.
            e.printStackTrace();
        }
    }
}
