/*
 * Tests ConnectionManager's pooling of TCP socket IF connections against a scripted device thread
 * listening on a loopback ServerSocket. TcpConnectionThread opens the connection, writes commands
 * and reads framed replies. cacheConnection puts the socket into the pool, the next
 * TcpConnectionThread gets the same object back from it, and closeTcpConnection closes the socket
 * and removes it. Packets carry a 12-byte little-endian header whose second int is the total
 * length; packet() builds that header and read() parses it on the device side. A second test
 * passes null input to the pool, TcpHelper and MfpInfo and expects empty results.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.util.TcpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TcpConnectionPoolTest {
    private static final String ESC = "\u001b";

    /** Answers each version query "ESC*s2100<n>E" with "ESC*s2100<n>d<digit>V" (4 for n=4, 2 for n=5). */
    private static byte[] answer(byte[] command) {
        String c = new String(command, StandardCharsets.US_ASCII);
        // The character before the trailing E is the n of the query, and substring drops that E
        // before d<digit>V is appended: ESC*s21004E becomes ESC*s21004d4V.
        String digit = c.charAt(c.length() - 2) == '4' ? "4" : "2";
        return packet(0x80000001, c.substring(0, c.length() - 1) + "d" + digit + "V");
    }

    private static byte[] packet(int type, String body) {
        byte[] b = body.getBytes(StandardCharsets.US_ASCII);
        // Header ints are 0, the total length and the type; for example, a 13-byte body gives a
        // total length of 25.
        return ByteBuffer.allocate(12 + b.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0).putInt(12 + b.length).putInt(type).put(b).array();
    }

    /** Reads one packet and returns its body. */
    private static byte[] read(DataInputStream in) throws Exception {
        byte[] header = new byte[12];
        in.readFully(header);
        // Bytes 4 to 7 hold the total length, so the body is that length minus 12; readFully
        // blocks until every byte has arrived.
        byte[] body = new byte[ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() - 12];
        in.readFully(body);
        return body;
    }

    private static String body(TcpHelper.Packet p) {
        return new String(p.body, StandardCharsets.US_ASCII);
    }

    @Test
    public void storedConnectionStaysOpenAndServesLaterTasks() throws Exception {
        // Port 0 picks a free port, with a backlog of 1, bound to loopback only.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread device = new Thread(() -> {
            // Each read(in) consumes one packet sent by the client, so the script's reads must
            // match the client's writes in number or the thread blocks.
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                byte[] reply = answer(read(in));
                read(in);
                // The reply arrives in two parts, the second one followed at once by a status packet.
                ByteArrayOutputStream rest = new ByteArrayOutputStream();
                // The 25-byte reply is split after 17 bytes, the 12-byte header plus 5 body bytes;
                // the remaining 8 bytes go out together with the whole status packet.
                rest.write(reply, 17, reply.length - 17);
                rest.write(packet(0x80000001, ESC + "*s30010d000000:000000V"));
                out.write(reply, 0, 17);
                out.flush();
                // The pause makes the first part arrive alone, so readResponse has to wait for the
                // rest of the packet.
                Thread.sleep(200);
                out.write(rest.toByteArray());
                read(in);
                byte[] second = answer(read(in));
                read(in);
                out.write(second);
                read(in);
            } catch (Exception e) {
                // The device thread only prints its failures; the test notices them through the
                // client-side asserts or the bounded join.
                e.printStackTrace();
            }
        });
        device.start();

        MfpInfo info = new MfpInfo();
        info.ipAddr = "127.0.0.1";
        // Only the plain port is enabled, so getConnection connects to this ServerSocket.
        info.tcp.port.nonSsl = server.getLocalPort();
        info.tcp.port.nonSslEnable = true;
        ConnectionManager pool = ConnectionManager.getInstance();
        try {
            TcpConnectionThread task = new TcpConnectionThread();
            ConnectionManager.TcpConnection conn = task.getConnection(info);
            task.writeBytes(conn.socket, (ESC + "*s21004E").getBytes(StandardCharsets.US_ASCII));
            // The reply is put back together from its two parts, and a second readResponse returns
            // the status packet on its own, so each read stops at its packet's length.
            assertEquals(ESC + "*s21004d4V", body(task.readResponse(conn.socket)));
            assertEquals(ESC + "*s30010d000000:000000V", body(task.readResponse(conn.socket)));
            // After caching, the socket stays open for the next task.
            task.cacheConnection(info, conn);
            assertFalse(conn.socket.isClosed());

            TcpConnectionThread next = new TcpConnectionThread();
            // The second task gets the very same pooled object and talks over the same socket.
            assertSame(conn, next.getConnection(info));
            next.writeBytes(conn.socket, (ESC + "*s21005E").getBytes(StandardCharsets.US_ASCII));
            assertEquals(ESC + "*s21005d2V", body(next.readResponse(conn.socket)));
            next.closeSocket(conn.socket);

            // closeTcpConnection closes the socket and removes it from the pool, as the two
            // asserts below show.
            pool.closeTcpConnection(info.ipAddr, conn);
            assertTrue(conn.socket.isClosed());
            assertNull(pool.getTcpConnection(info.ipAddr));
            // The join is bounded to 5 seconds, so a blocked script cannot hang the test.
            device.join(5000);
        } finally {
            pool.closeTcpConnection(info.ipAddr, pool.getTcpConnection(info.ipAddr));
            server.close();
        }
    }

    @Test
    public void missingInfoOrSocketGivesNothing() throws Exception {
        // A null MfpInfo makes connectTcp return false.
        assertFalse(ConnectionManager.getInstance().connectTcp(null, false));
        TcpHelper helper = new TcpHelper();
        // A null socket gives empty arrays rather than null from both readResponse and receive.
        assertArrayEquals(new byte[0], helper.readResponse(null));
        assertArrayEquals(new byte[0], helper.receive(null, 4));
        MfpInfo info = new MfpInfo();
        info.tcp = null;
        // With tcp set to null, getRemoteAddress returns null.
        assertNull(info.getRemoteAddress(MfpInfo.TCP_NON_SSL));
    }
}
