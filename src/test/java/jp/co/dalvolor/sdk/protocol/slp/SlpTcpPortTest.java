/*
 * Reads the TCP socket IF's ports through SLP from a StandInMfp, whose service agent port is put
 * into the static SlpClient.port. A new server is started before each test and stopped after it,
 * so service settings blanked in one test never reach another. GetTcpPortFunc fills a TcpInfo and
 * returns 0 while at least one service is advertised; a service that is not advertised leaves its
 * flag false and its port -1.
 */
package jp.co.dalvolor.sdk.protocol.slp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.protocol.slp.tcpport.GetTcpPortFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.mfp.StandInMfp;

/** The TCP socket IF's ports found by SLP, from the stand-in MFP's service agent. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SlpTcpPortTest {
    private StandInMfp mfp;

    @Before
    public void startStandIn() throws Exception {
        mfp = StandInMfp.onFreePorts();
        mfp.start();
        // SlpClient.port is static, so every later SLP query in the same JVM goes to this server
        // until it is set again.
        SlpClient.port = mfp.getInt("slp.port");
    }

    @After
    public void stopStandIn() {
        mfp.stop();
    }

    @Test
    public void tcpPortsOverSlp() {
        TcpInfo tcp = new TcpInfo();
        assertEquals(0, GetTcpPortFunc.getTcpPort("127.0.0.1", tcp));
        assertEquals(mfp.getInt("tcp.sslPort"), tcp.sslPort);
        assertEquals(mfp.getInt("tcp.port"), tcp.nonSslPort);
        assertTrue(tcp.sslEnable && tcp.nonSslEnable);

        // only the plain service advertised, then none
        mfp.settings.setProperty("slp.sslService", "");
        // A fresh TcpInfo, so nothing from the first query carries over into the checks that
        // follow.
        tcp = new TcpInfo();
        assertEquals(0, GetTcpPortFunc.getTcpPort("127.0.0.1", tcp));
        assertFalse(tcp.sslEnable);
        assertEquals(-1, tcp.sslPort);
        mfp.settings.setProperty("slp.plainService", "");
        // With neither service advertised, the call returns -3.
        assertEquals(-3, GetTcpPortFunc.getTcpPort("127.0.0.1", new TcpInfo()));

        // A null address is refused with -1.
        assertEquals(-1, GetTcpPortFunc.getTcpPort(null, tcp));
    }
}
