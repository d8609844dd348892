package standin.mfp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in MFP's SLP service agent: SLPv2 (RFC 2608) on UDP 127.0.0.1, port slp.port. A
 * service request for slp.sslService is answered with the TCP socket IF's TLS port (tcp.sslPort),
 * one for slp.plainService with its plain port (tcp.port); any other type, or one whose setting
 * is empty, gets a reply with no URL.
 */
class SlpResponder implements Runnable {
    private final StandInMfp mfp;
    private DatagramSocket socket;

    SlpResponder(StandInMfp mfp) {
        this.mfp = mfp;
    }

    void start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", mfp.getInt("slp.port")));
        mfp.settings.setProperty("slp.port", String.valueOf(socket.getLocalPort()));
        Thread thread = new Thread(this, "stand-in SLP");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void run() {
        byte[] buf = new byte[1500];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                byte[] reply = answer(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                // a closed socket ends the loop; a malformed request is dropped
            }
        }
    }

    /** The SrvRply to one SrvRqst, or null for anything else. */
    private byte[] answer(ByteBuffer in) throws IOException {
        if (in.get() != 2 || in.get() != 1) {
            return null;
        }
        in.position(in.position() + 3 + 2 + 3);   // length, flags, next extension offset
        int xid = in.getShort() & 0xffff;
        String lang = string(in);
        string(in);                                 // previous responders
        String type = string(in);

        String url = null;
        if (type.equals(mfp.get("slp.sslService"))) {
            url = url(type, mfp.get("tcp.sslPort"));
        } else if (type.equals(mfp.get("slp.plainService"))) {
            url = url(type, mfp.get("tcp.port"));
        }

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeShort(0);                          // error code
        out.writeShort(url == null ? 0 : 1);
        if (url != null) {
            byte[] u = url.getBytes(StandardCharsets.UTF_8);
            out.writeByte(0);
            out.writeShort(0xffff);                 // lifetime
            out.writeShort(u.length);
            out.write(u);
            out.writeByte(0);                       // no auth blocks
        }
        byte[] l = lang.getBytes(StandardCharsets.US_ASCII);
        int length = 14 + l.length + body.size();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(packet);
        p.writeByte(2);
        p.writeByte(2);                             // SrvRply
        p.writeByte(length >> 16);
        p.writeShort(length & 0xffff);
        p.writeShort(0);
        p.writeByte(0);
        p.writeShort(0);
        p.writeShort(xid);
        p.writeShort(l.length);
        p.write(l);
        p.write(body.toByteArray());
        return packet.toByteArray();
    }

    private static String url(String type, String port) {
        if (port == null || port.trim().isEmpty()) {
            return null;
        }
        return type + "://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port.trim();
    }

    private static String string(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xffff];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
