/*
 * SSLSocketFactory that builds sockets from the SSLContext it is given and enables that context's
 * default protocols and cipher suites on each. It keeps the most recent socket so closeSocket can
 * close it, and logs the enabled protocols. Only the layered createSocket(Socket, ...) and the
 * no-argument createSocket return sockets; the host and address variants and both cipher-suite
 * getters return null.
 */
package jp.co.dalvolor.sdk.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory{
	
	private static final String logTag = TlsSocketFactory.class.getSimpleName();
	
	/**
	 * The initializer runs before the constructor body, so its NoSuchAlgorithmException is why the
	 * constructor declares it; the body then replaces it with the caller's context.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	
	/**
	 * Only the latest socket is held; each create call overwrites it, so closeSocket reaches only
	 * that one.
	 */
	SSLSocket lastSocket ;
	
	public TlsSocketFactory(SSLContext sslContext) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
		this.sslContext = sslContext;
	}
	
	/**
	 * Returns null rather than a list of suites.
	 */
	@Override
	public String[] getDefaultCipherSuites() {
        return null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return null;
    }

	/**
	 * Wraps an already connected socket for host and port; when autoClose is true, closing the SSL
	 * socket also closes the one underneath. Protocols and suites are set explicitly from the
	 * context's default parameters.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		SSLSocketFactory factory = sslContext.getSocketFactory();
		SSLSocket ret = (SSLSocket)factory.createSocket(socket,host,port,autoClose);
		String[] protocols =
				sslContext.getDefaultSSLParameters().getProtocols();
		ret.setEnabledProtocols(protocols);

		//既定のCipherSuitesを有効にする
		String[] ciphers = sslContext.getDefaultSSLParameters().getCipherSuites();
		ret.setEnabledCipherSuites(ciphers);

		lastSocket = ret;
		logEnabledProtocols(lastSocket);
		return ret;
	}

    /**
     * Returns an unconnected SSL socket that the caller must connect before use, set up the same
     * way as the layered variant.
     */
    @Override
    public Socket createSocket() throws IOException {
        SSLSocketFactory factory = sslContext.getSocketFactory();
        SSLSocket ret = (SSLSocket)factory.createSocket();

		String[] protocols =
				sslContext.getDefaultSSLParameters().getProtocols();
		ret.setEnabledProtocols(protocols);
		//既定のCipherSuitesを有効にする
		String[] ciphers = sslContext.getDefaultSSLParameters().getCipherSuites();
		ret.setEnabledCipherSuites(ciphers);

		lastSocket = ret;
        logEnabledProtocols(lastSocket);
        return ret;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
            int localPort) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        return null;
    }

	/**
	 * The finally block clears lastSocket even when close throws, so a second call does nothing.
	 */
	public void closeSocket(){
		try {
			if(lastSocket != null) lastSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			lastSocket = null;
		}
	}


	/**
	 * enabled protocol をログ出力する
	 * @param socket　SSLSocket
	 */
	public void logEnabledProtocols(SSLSocket socket){
		// Does nothing unless Logger.isEnabled() is true, so no log strings are built when logging
		// is off.
		if(Logger.isEnabled()){
			if(socket == null){
				Logger.debug(logTag , "!!!!!! SSLSocket is null !!!!!!!");
			}else{
				String[] enabledProtocols = socket.getEnabledProtocols();
				for(int i = 0;i < enabledProtocols.length;i++){
					Logger.debug(logTag , "!!!!!!(" + i + ")"+ enabledProtocols[i] + " !!!!!!!");
				}

			}
		}

	}

}
