/*
 * Tests device discovery by GetVersionManager.getVersion against a StandInMfp on the loopback
 * address, both synchronously into a given MfpInfo and asynchronously through a callback. Each
 * test points the static GetAbilityFunc.defaultPort, where discovery sends its first OpenAPI
 * request, at a running StandInMfp, at a port with nothing listening, or at a socket that never
 * answers. tearDown closes the TCP connection that the ConnectionManager singleton keeps for the
 * address and stops the StandInMfp, so neither carries over into the next test.
 */
package jp.co.dalvolor.sdk.execute.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.ScreenInfo;
import jp.co.dalvolor.sdk.protocol.openapi.ability.GetAbilityFunc;
import jp.co.dalvolor.sdk.util.AesCipherHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.mfp.StandInMfp;

/** Device discovery (GetVersionExecute through GetVersionManager) against the stand-in MFP. */
@RunWith(RobolectricTestRunner.class)
public class GetVersionTest {
    private static final String IP = "127.0.0.1";
    /**
     * Robolectric's application context, which getVersion and AesCipherHelper take.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The running StandInMfp; it stays null in tests that never start one, which is why tearDown
     * checks it.
     */
    private StandInMfp mfp;

    /** The whole stand-in on free ports, its OpenAPI where discovery first asks. */
    private void startWithOpenApi() throws IOException {
        mfp = StandInMfp.onFreePorts();
        mfp.start();
        // defaultPort is static, so each test sets it before discovery runs.
        GetAbilityFunc.defaultPort = mfp.getInt("oap.port");
    }

    /**
     * The stand-in (whole, or its TCP socket IF alone) with the TCP ports of its settings, the
     * defaults 59158/59159 that discovery falls back to; another run may hold them for a while.
     */
    public static StandInMfp startOnDefaultTcpPorts(boolean whole) throws Exception {
        // Makes up to 121 tries, attempt 0 to 120, with 500 ms between them (about 60 s), before
        // rethrowing the last BindException.
        for (int attempt = 0; ; attempt++) {
            StandInMfp mfp = new StandInMfp(StandInMfp.loadSettings());
            // Every port key except the TCP ones is set to 0, so only the TCP ports keep the
            // values from loadSettings.
            for (String key : new String[] {"oap.port", "oap.sslPort", "slp.port", "print.ports"}) {
                mfp.settings.setProperty(key, "0");
            }
            try {
                if (whole) {
                    mfp.start();
                } else {
                    // Only tcpSocketIf is started; no other part of the StandInMfp is started
                    // here.
                    mfp.tcpSocketIf.start();
                }
                return mfp;
            } catch (BindException e) {
                // The partly started instance is stopped so that anything it did bind is released
                // before the next attempt.
                mfp.stop();
                if (attempt == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() {
        ConnectionManager cm = ConnectionManager.getInstance();
        // The cached connection is closed before the StandInMfp stops, so the next test opens a
        // fresh one.
        cm.closeTcpConnection(IP, cm.getTcpConnection(IP));
        if (mfp != null) {
            mfp.stop();
        }
    }

    private GetVersionRequest userRequest() throws Exception {
        GetVersionRequest req = new GetVersionRequest();
        req.productId = "1.2.3";
        req.ipAddr = IP;
        req.authType = MfpInfo.AUTHENTICATION_USER;
        req.userId = "alice";
        req.passKey = "k";
        // The password is stored encrypted under passKey; discoversDeviceWithOpenApiAfterUserLogin
        // expects discovery to put the plain "secret" into info.pass.
        req.pass = AesCipherHelper.encryptStringWithKey(ctx, "secret", req.passKey);
        return req;
    }

    /** What the stand-in holds: product, OpenAPI versions, its raw and TCP ports, TCP version. */
    private void assertFromDevice(MfpInfo info) {
        assertEquals(mfp.get("device.productId"), info.productId);
        assertEquals("Stand-in MFP", info.productName);
        assertEquals("4.2", info.oap.version.get(0).major + "." + info.oap.version.get(0).minor);
        assertEquals(mfp.getInt("oap.port"), info.oap.port.nonSsl);
        // the device's own raw port is reported only to a logged-in user (else 9100)
        assertEquals(1, info.rawPortList.size());
        assertEquals(mfp.getInt("print.ports"), info.rawPortList.get(0).portNo);
        assertEquals(mfp.getInt("tcp.port"), info.tcp.port.nonSsl);
        assertEquals(mfp.getInt("tcp.sslPort"), info.tcp.port.ssl);
        assertEquals(1, info.tcp.version.size());
        assertEquals("4.4", info.tcp.version.get(0).major + "." + info.tcp.version.get(0).minor);
    }

    @Test
    public void discoversDeviceWithOpenApiAfterUserLogin() throws Exception {
        startWithOpenApi();
        MfpInfo info = new MfpInfo();
        // true runs discovery on the calling thread and fills info, and 0 is the success code.
        assertEquals(0, GetVersionManager.getVersion(ctx, true, userRequest(), info, null));
        assertFromDevice(info);
        assertEquals("secret", info.pass);
    }

    @Test
    public void discoversDeviceWithCustomizedLogin() throws Exception {
        startWithOpenApi();
        GetVersionRequest req = new GetVersionRequest();
        req.productId = "1.2.3";
        req.ipAddr = IP;
        req.authType = MfpInfo.AUTHENTICATION_CUSTOMIZED;
        req.customizedLogin = new CustomizedLoginInfo();
        req.customizedLogin.screenInfo = new ArrayList<>();
        // Two login screens with one value each, a user name and a password, make up the
        // customized login; the device answers with screen id SCR1.
        for (String[] value : new String[][] {{"UsrName", "bob"}, {"UsrPass", "pw"}}) {
            ScreenInfo screen = new ScreenInfo();
            screen.id = value[0];
            screen.valueList = new ArrayList<>(Arrays.asList(value[1]));
            req.customizedLogin.screenInfo.add(screen);
        }
        MfpInfo info = new MfpInfo();
        assertEquals(0, GetVersionManager.getVersion(ctx, true, req, info, null));
        assertEquals("SCR1", info.customizedLogin.screenId);
        assertFromDevice(info);
    }

    @Test
    public void deviceWithoutOpenApiGetsDefaultPortsThenTcpVersion() throws Exception {
        // A ServerSocket on port 0 gets a free port, and closing it leaves nothing listening
        // there, so the OpenAPI request fails.
        try (ServerSocket free = new ServerSocket(0)) {
            GetAbilityFunc.defaultPort = free.getLocalPort();
        }
        // Only the TCP socket interface runs, on the default ports 59158 and 59159.
        mfp = startOnDefaultTcpPorts(false);
        MfpInfo info = new MfpInfo();
        assertEquals(0, GetVersionManager.getVersion(ctx, true, userRequest(), info, null));
        assertEquals(1, info.rawPortList.size());
        // Without OpenAPI answers, the raw port list falls back to a single enabled port, 9100.
        assertEquals(9100, info.rawPortList.get(0).portNo);
        assertTrue(info.rawPortList.get(0).isEnabled);
        assertEquals(59158, info.tcp.port.nonSsl);
        assertEquals(59159, info.tcp.port.ssl);
        assertTrue(info.tcp.port.nonSslEnable && info.tcp.port.sslEnable);
        assertEquals("4.4", info.tcp.version.get(0).major + "." + info.tcp.version.get(0).minor);
    }

    @Test
    public void asyncDeliversTheSameInfoToTheCallback() throws Exception {
        startWithOpenApi();
        final MfpInfo[] result = new MfpInfo[1];
        // Starts at -100 so that a callback that never ran can be told apart from a 0 result.
        final int[] code = {-100};
        final CountDownLatch done = new CountDownLatch(1);
        GetVersionManager.Callback callback = new GetVersionManager.Callback() {
            @Override
            public void onResult(int errorCode, MfpInfo mfpInfo) {
                code[0] = errorCode;
                result[0] = mfpInfo;
                done.countDown();
            }
        };
        // false runs discovery off the calling thread, so info can be null; the call returns 0 at
        // once and the result arrives through the callback.
        assertEquals(0, GetVersionManager.getVersion(ctx, false, userRequest(), null, callback));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(0, code[0]);
        assertFromDevice(result[0]);
    }

    @Test
    public void requestWithoutProductIdGivesMinusOneAndNoTraffic() throws Exception {
        try (ServerSocket device = new ServerSocket(0)) {
            GetAbilityFunc.defaultPort = device.getLocalPort();
            // The 500 ms accept timeout lets the test show that no connection arrived.
            device.setSoTimeout(500);
            GetVersionRequest req = userRequest();
            req.productId = null;
            MfpInfo info = new MfpInfo();
            // Without a productId, getVersion returns -1 and leaves info untouched.
            assertEquals(-1, GetVersionManager.getVersion(ctx, true, req, info, null));
            assertNull(info.ipAddr);
            assertTrue(info.rawPortList.isEmpty());
            try {
                // accept() must time out; if a connection is returned, discovery has contacted the
                // device.
                device.accept().close();
                throw new AssertionError("discovery reached the device");
            } catch (java.net.SocketTimeoutException expected) {
                // nothing connected
            }
        }
    }
}
