/*
 * HostnameVerifier that logs each hostname it is asked about and returns true for every one,
 * whatever the session.
 */
package jp.co.dalvolor.sdk.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class MfpHostNameVerifier implements HostnameVerifier{

	private static final String logTag = MfpHostNameVerifier.class.getSimpleName();
	
	public boolean verify(String hostname, SSLSession session) {
		Logger.info(logTag, "MfpHostNameVerifier:verify hostname : " + hostname);
		return true;
	}

}
