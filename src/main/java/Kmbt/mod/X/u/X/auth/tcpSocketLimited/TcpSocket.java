/*
 * A Java front for a native library, loaded when the class is first initialized, that does all of
 * its work in native code. Each method is declared native, so the Java side holds only int
 * constants and one public field. The language constants are passed as the lang argument, and the
 * login-screen methods return controlBodyData objects that describe the controls to show.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited;

import Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData.controlBodyData;

public class TcpSocket {
	static {
		// This runs once, before any native method can be called; if the library cannot be found,
		// class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("nmtcpsock");
	}

	/**
	 * These codes 0 to 9 carry the same values as the LANG_ constants in IControlDetail, so either
	 * set can be passed as lang.
	 */
	public static final int LANGUAGE_DEF = 0;
	public static final int LANGUAGE_EN = 1;
	public static final int LANGUAGE_JA = 2;
	public static final int LANGUAGE_FR = 3;
	public static final int LANGUAGE_IT = 4;
	public static final int LANGUAGE_DE = 5;
	public static final int LANGUAGE_ES = 6;
	public static final int LANGUAGE_ZHS = 7;
	public static final int LANGUAGE_ZHT = 8;
	public static final int LANGUAGE_KO = 9;

	public static final int LOGIN_TYPE_NONE = 0;
	public static final int LOGIN_TYPE_CUSTOM = 3;
	public static final int LOGIN_TYPE_USER_AND_CUSTOM = 8;
	public static final int LOGIN_TYPE_CUSTOM_AND_USER = 9;

	public static final int TIME_OUT_TYPE_SEND = 0;
	public static final int TIME_OUT_TYPE_RECV = 1;
	public static final int TIME_OUT_TYPE_CONNECT = 2;

	public static final int TRANS_MODE_TCP = 0;
	public static final int TRANS_MODE_SSL = 1;

	public int possock = 0;

	public native boolean uninitialize();

	public native boolean initialize(int transmode, String ipAddr,
			int portNumber, int timeoutms);

	public native int getTCPSocketIFMajorVersion();

	public native int getUserLoginType();

	public native controlBodyData getCustomizedLoginScreenInfo(int lang);

	public native controlBodyData getBin2controlBodyData(byte[] clbytes);

	public native controlBodyData getTestCustomizedLoginScreenInfo(int lang);

	public native int test();

	public native int testssl();
}
