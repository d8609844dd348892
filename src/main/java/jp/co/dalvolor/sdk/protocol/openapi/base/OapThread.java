/*
 * Sends one SOAP message to a device as an HTTP POST and keeps the reply text for getResponse.
 * sendRequest uses HTTPS on the SSL port only when encryption is enabled with type 2, and plain
 * HTTP on the non-SSL port otherwise. It clears the stored reply first, so after any failure
 * getResponse returns null. apiVersion is only stored here, for subclasses.
 */
package jp.co.dalvolor.sdk.protocol.openapi.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.util.CollectingTrustManager;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.MfpHostNameVerifier;
import jp.co.dalvolor.sdk.util.TlsSocketFactory;

//----------------------------------------------------------
// OpenAPI sender: one SOAP request over HTTP or HTTPS
//----------------------------------------------------------
public class OapThread extends Thread {
	/**
	 * Limits in milliseconds: 10 s to connect and 30 s per blocking read. They are fixed for every
	 * request.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	protected final Version apiVersion;
	/**
	 * Reply text of the last sendRequest; it is set only on the path that returns 0.
	 */
	private String response;

	public OapThread(Version apiVersion) {
		this.apiVersion = apiVersion;
	}

	//----------------------------------------------------------------
	// OapThread#sendRequest
	// POSTs soapXml to the device: HTTPS on the SSL port when the device takes SSL only
	// (encryption type 2), HTTP on the non-SSL port otherwise.
	// Return values:
	//   0: a reply came (HTTP 200, or 500 with a SOAP Fault); see getResponse
	//   -1: no host or message
	//   -3: connection, TLS or HTTP failure
	//----------------------------------------------------------------
	public int sendRequest(String host, OapAbility.PortInfo portInfo, String soapXml, String soapAction) {
		// Cleared first so that a failed call never leaves an earlier reply behind.
		response = null;
		if (host == null || soapXml == null || portInfo == null) {
			return -1;
		}
		// Example: encryption enabled with type 1 still goes over http to portInfo.port.nonSsl.
		boolean ssl = portInfo.encryption.enabled && portInfo.encryption.type == 2;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(ssl ? "https" : "http", host, ssl ? portInfo.port.ssl : portInfo.port.nonSsl, "/");
			conn = (HttpURLConnection) url.openConnection();
			if (ssl) {
				SSLContext context = SSLContext.getInstance("TLS");
				// Null key managers mean no client certificate is offered, and a null SecureRandom
				// lets the JDK pick its default.
				context.init(null, new TrustManager[] {new CollectingTrustManager()}, null);
				((HttpsURLConnection) conn).setSSLSocketFactory(new TlsSocketFactory(context));
				((HttpsURLConnection) conn).setHostnameVerifier(new MfpHostNameVerifier());
			}
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The action is sent inside double quotes, so a null soapAction goes out as "null" in
			// quotes.
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(soapXml.getBytes(StandardCharsets.UTF_8));
			}
			int status = conn.getResponseCode();
			// 500 is accepted because a SOAP Fault comes with that status; the caller's parsing of
			// the body decides the outcome.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				Logger.d("OapThread", "HTTP status " + status);
				return -3;
			}
			InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			// The error stream can be null when the server sent no body.
			if (in == null) {
				return -3;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream stream = in) {
				byte[] buf = new byte[4096];
				// Copies the body in 4 KB chunks until read returns -1 (or 0).
				for (int n; (n = stream.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			response = body.toString("UTF-8");
			return 0;
		} catch (IOException | java.security.GeneralSecurityException e) {
			Logger.d("OapThread", "send failed: " + e);
			return -3;
		} finally {
			if (conn != null) {
				// Runs on every path, the early returns included.
				conn.disconnect();
			}
		}
	}

	public String getResponse() {
		return response;
	}
}
