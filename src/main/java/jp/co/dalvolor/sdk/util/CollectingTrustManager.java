/*
 * X509TrustManager that adds every certificate of each client or server chain it is given to one
 * shared list. Neither check method throws. getAcceptedIssuers returns all certificates gathered
 * so far.
 */
package jp.co.dalvolor.sdk.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.X509TrustManager;

public class CollectingTrustManager implements X509TrustManager{
	/**
	 * Grows across handshakes and is never cleared, so repeated chains add duplicate entries.
	 */
	private ArrayList<X509Certificate> certificates = new ArrayList<X509Certificate>();
	
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	        throws CertificateException {
		if (chain == null) return;

		
		for (int i = 0; i < chain.length; i++) {
			certificates.add(chain[i]);
		}
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    	if (chain == null) return;

    	
		for (int i = 0; i < chain.length; i++) {
			certificates.add(chain[i]);
		}
    }

    /**
     * Returns a new array of everything collected so far; it is empty before the first check.
     */
    public X509Certificate[] getAcceptedIssuers() {
		return certificates.toArray(new X509Certificate[0]);
    }
}
