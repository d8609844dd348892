/*
 * Frames and exchanges packets over a plain or TLS socket, each starting with a 12-byte header of
 * three little-endian ints: session id, total length including the header, and type. Outgoing data
 * goes through send, sendInit, sendCommand and sendEnd, which all stamp the current sessionId, so
 * setSessionId or setVersionFrom must run before the first send. Incoming data is read either as
 * framed messages by readResponse, which gathers headers and one body into one array, or as a
 * fixed count of raw bytes by receive. A caller that has already read and parsed a header passes
 * it to receiveBody or exchange, which read the body and check its text against the expected
 * response form.
 */
package jp.co.dalvolor.sdk.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;

public class TcpHelper {
    private static final String CLASS_NAME = TcpHelper.class.getSimpleName();
    /**
     * Type codes are kept as 4-byte little-endian arrays so they can be compared with
     * Arrays.equals against a received header's type field. For example, 0x80000004 is stored as
     * the bytes 04 00 00 80.
     */
    public static final byte[] TYPE_DATA      = intToBytes(1);
    public static final byte[] TYPE_PARAM     = intToBytes(2);
    public static final byte[] TYPE_QUERY     = intToBytes(3);
    public static final byte[] TYPE_ACK       = intToBytes(0x80000001);
    public static final byte[] TYPE_SKIP      = intToBytes(0x80000002);
    public static final byte[] TYPE_ERROR     = intToBytes(0x80000003);
    public static final byte[] TYPE_END       = intToBytes(0x80000004);
    /**
     * Three 4-byte fields: session id, length and type.
     */
    private static final int HEADER_SIZE = 12;
    /**
     * One 4-byte int value carried after the header by parameter packets.
     */
    private static final int COMMAND_SIZE = 4;
    private static final int BUFFER_SIZE = 512;
    private static final String TCP_LOG_TAG = "TCPHelper";
    /**
     * Gates logDebug only; logError always writes.
     */
    private boolean debugEnabled = false;
    /**
     * Written as the first field of every outgoing header; it starts as four zero bytes.
     */
    private byte[] sessionId;

    /**
     * Bounds only the connect call; the read timeout is set separately in connectSocket.
     */
    private int timeoutMs = 3000;

    /**
     * Holds raw header fields in wire order; decode them with bytesToInt.
     */
    public class Header {
        public byte[] sessionId;
        public byte[] type;
        public byte[] length;
        public Header()
        {
            sessionId = new byte[4];
            type = new byte[4];
            length = new byte[4];
        }
    }

    /**
     * The body stays null unless fillPacketBody finds the whole declared length in the received
     * array.
     */
    public static class Packet {
        public byte[] sessionId;
        public byte[] type;
        public byte[] length;
        public byte[] body;

        public Packet() {
            sessionId = new byte[4];
            type = new byte[4];
            length = new byte[4];
            body = null;
        }
    }

    public TcpHelper()
    {
        sessionId = new byte[4];
        sessionId[0]=0;
        sessionId[1]=0;
        sessionId[2]=0;
        sessionId[3]=0;
    }

    public Socket connect(InetSocketAddress address)
            throws IOException {
        return openSocket(false, address, null);
    }

    /**
     * With isSsl true, the TLS handshake has completed before the socket is returned.
     */
    public Socket connect(boolean isSsl, InetSocketAddress address)
            throws IOException {
        return openSocket(isSsl, address, null);
    }

    /**
     * A null socket is ignored.
     */
    public void close(Socket socket)
            throws IOException {
        if (socket != null) {
            logDebug(new String[] { "close Socket" });
            socket.close();
        }
    }

    /**
     * Reads framed messages until an END header, a zero-length body or a complete body. A null
     * socket gives an empty array.
     */
    public byte[] readResponse(Socket socket) throws IOException
    {
        byte[] retData;

        if (socket == null) {
            logError(new String[] { "ivalid param" });
            retData = new byte[0];
        } else {
            retData = readAll(socket);
        }
        return retData;
    }

    /**
     * Reads expectedSize raw bytes without parsing any header, or fewer if the stream ends first.
     * A null socket or a size of zero or less gives an empty array.
     */
    public byte[] receive(Socket socket, int expectedSize)
            throws IOException
    {
        byte[] retData;

        if ((socket == null) || (expectedSize <= 0)) {
            logError(new String[] { "ivalid param" });
            retData = new byte[0];
        } else {
            retData = readStream(socket, expectedSize);
        }
        return retData;
    }

    /**
     * Prefixes a DATA header whose length counts the header too: 20 data bytes go out as a 32-byte
     * packet with a length field of 32. A null socket or null data sends nothing.
     */
    public void send(Socket socket, byte[] data)
            throws IOException {
        if ((socket == null) || (data == null)) {
            return;
        }
        byte[] header = buildDataHeader(data.length);
        byte[] sendData = concat(header, data);
        writeBytes(socket, sendData, sendData.length);
    }

    /**
     * Sends a 16-byte PARAM packet carrying a fixed init status value.
     */
    public void sendInit(Socket socket)
            throws IOException {
        if (socket == null) {
            return;
        }
        byte[] data = buildStartPacket();
        writeBytes(socket, data, data.length);
    }

    /**
     * For example, command 5 goes out after the header as bytes 05 00 00 00, with a length field
     * of 16.
     */
    public void sendCommand(Socket socket, int command)
            throws IOException {
        if (socket == null) {
            return;
        }
        byte[] data = buildCommandPacket(command);
        writeBytes(socket, data, data.length);
    }

    /**
     * Sends a header-only QUERY packet whose length field is 12.
     */
    public void sendEnd(Socket socket)
            throws IOException {
        if (socket == null) {
            return;
        }
        byte[] data = buildEndPacket();
        writeBytes(socket, data, data.length);
    }

    /**
     * Stores the caller's array itself, so later changes to it show up in new headers. It must be
     * exactly 4 bytes for headers to keep their 12-byte layout. A null argument keeps the current
     * id.
     */
    public void setSessionId(byte[] sessionId) {
        if (sessionId != null) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Decodes little-endian, for example {0x10, 0, 0, 0} gives 16. The input must be exactly 4
     * bytes; null gives -1, which is also a value real bytes can decode to.
     */
    public static int bytesToInt(byte[] b) {
        if (b == null) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b);
        buffer.flip();
        return buffer.getInt();
    }

    /**
     * Reads the first two bytes as a little-endian short, sign-extended into an int, so {0xFF,
     * 0xFF} gives -1. The input needs 2 to 4 bytes.
     */
    public static int bytesToShort(byte[] b) {
        if (b == null) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b);
        buffer.flip();
        return buffer.getShort();
    }

    // TCP protocol 4.2 and later expects 16 in the first header field, older ones 0.
    public void setVersionFrom(MfpInfo info)
    {
        Version v = null;
        if(info != null) {
            v = info.getTcpVersion();
        }
        // Null info or a missing TCP version falls back to 0, the same as versions before 4.2.
        if(v == null) {
            setSessionId(TcpHelper.intToBytes(0));
        } else if((4 < v.major) || (4 == v.major && 2 <= v.minor)) {
            setSessionId(TcpHelper.intToBytes(HEADER_SIZE + COMMAND_SIZE));
        } else {
            setSessionId(TcpHelper.intToBytes(0));
        }
    }

    /**
     * Writes the least significant byte first: 16 gives {16, 0, 0, 0}, and 0x80000001 gives {0x01,
     * 0, 0, 0x80}.
     */
    public static byte[] intToBytes(int value) {
        byte[] array = new byte[4];
        array[3] = (byte)(value >> 24 & 0xFF);
        array[2] = (byte)(value >> 16 & 0xFF);
        array[1] = (byte)(value >> 8 & 0xFF);
        array[0] = (byte)(value >> 0 & 0xFF);
        return array;
    }

    /**
     * Keeps only the low 16 bits, for example 0x12345 gives {0x45, 0x23}.
     */
    public static byte[] shortToBytes(int value) {
        byte[] array = new byte[2];
        array[1] = (byte)(value >> 8 & 0xFF);
        array[0] = (byte)(value >> 0 & 0xFF);
        return array;
    }

    /**
     * The input must hold at least 12 bytes, or arraycopy throws. If it is shorter than the
     * declared length, the body stays null and null is returned. For example, a length field of 20
     * with a 20-byte array gives an 8-byte body.
     */
    public Packet parsePacket(byte[] rcvData) {
        Packet rcvPack = new Packet();
        System.arraycopy(rcvData, 0, rcvPack.sessionId, 0, 4);
        System.arraycopy(rcvData, 4, rcvPack.length, 0, 4);
        System.arraycopy(rcvData, 8, rcvPack.type, 0, 4);

        fillPacketBody(rcvData, rcvPack);

        if (rcvPack.body == null) {
            logError(new String[] { "rcvPack.data is null. error packet." });
            rcvPack = null;
        }
        return rcvPack;
    }

    /**
     * Never returns null; null or short input gives a header of all-zero fields.
     */
    public Header parseHeader(byte[] rcvData) {
        Header header = new Header();

        if ((rcvData != null) && (rcvData.length >= HEADER_SIZE)) {
            System.arraycopy(rcvData, 0, header.sessionId, 0, 4);
            System.arraycopy(rcvData, 4, header.length, 0, 4);
            System.arraycopy(rcvData, 8, header.type, 0, 4);
        }
        return header;
    }

    /**
     * Negative values are ignored. Zero, when passed to Socket.connect, means no connect timeout.
     * The value only affects sockets opened afterwards.
     */
    public void setTimeout(int millis) {
        if (millis >= 0) {
            timeoutMs = millis;
        }
    }

    /**
     * The order matters: binding has to happen before connect, and the TLS handshake after it. If
     * the TLS socket cannot be created, null is returned unconnected, without an exception.
     */
    private Socket openSocket(boolean isSsl, InetSocketAddress remoteAddr, InetSocketAddress localAddr)
            throws IOException
    {
        Socket socket = createSocket(isSsl);
        if (socket != null) {
            if (localAddr != null) {
                logDebug(new String[]{ "Bind to local host :",
                        localAddr.getAddress().toString(),":",String.valueOf(localAddr.getPort()) });
                socket.bind(localAddr);
            }

            connectSocket(socket, remoteAddr, timeoutMs);

            if (isSsl) {
                logDebug(new String[] { "start Handshake" });
                ((SSLSocket)socket).startHandshake();
            }
        }
        return socket;
    }

    private Socket createSocket(boolean isSsl)
            throws IOException
    {
        return isSsl ? createTlsSocket() : new Socket();
    }

    /**
     * Wraps an initialized TLS context in TlsSocketFactory and creates an unconnected socket.
     * Failures in either step are printed or logged, and null is returned.
     */
    private Socket createTlsSocket()
            throws IOException
    {
        Socket sslSock = null;
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new TrustAllManager()}, null);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return sslSock;
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
            return sslSock;
        }
        SSLSocketFactory factory;
        try
        {
            factory = new TlsSocketFactory(ctx);
            sslSock = factory.createSocket();
        } catch (KeyManagementException e) {
            logDebug(new String[]{"TLSErr : " + e.getMessage()});
        } catch (UnrecoverableKeyException e) {
            logDebug(new String[]{"TLSErr : " + e.getMessage()});
        } catch (NoSuchAlgorithmException e) {
            logDebug(new String[]{"TLSErr : " + e.getMessage()});
        } catch (KeyStoreException e) {
            logDebug(new String[]{"TLSErr : " + e.getMessage()});
        }
        return sslSock;
    }

    /**
     * The 50-second read timeout is fixed and independent of timeoutMs. SocketTimeoutException
     * must be caught before IOException, its superclass, or its handler would be unreachable. Both
     * are logged and rethrown.
     */
    private void connectSocket(Socket socket, InetSocketAddress remoteAddr, int timeoutMs)
            throws IOException
    {
        try {
            logDebug(new String[]{"connecting to " +
                    remoteAddr.getAddress().toString() + ":" + remoteAddr.getPort()});
            socket.setSoTimeout(50000);
            socket.connect(remoteAddr, timeoutMs);
        } catch (SocketTimeoutException e) {
            logError(new String[]{remoteAddr.getAddress().toString() + ":" +
                    remoteAddr.getPort() + " connection timeout"});
            throw e;
        } catch (IOException e) {
            logError(new String[]{remoteAddr.getAddress().toString() + " " +
                    remoteAddr.getPort() + " connection refuse"});
            throw e;
        }
    }

    /**
     * The buffer is sized exactly to both parts, so the puts in concatWithSize cannot overflow.
     */
    private byte[] concat(byte[] header, byte[] data) {
        int pSize = computePacketSize(header, data);
        return concatWithSize(header, data, pSize);
    }

    private byte[] concatWithSize(byte[] header, byte[] data, int pSize) {
        ByteBuffer byteBuf = ByteBuffer.allocate(pSize);
        if (header != null) {
            byteBuf.put(header);
        }
        if (data != null) {
            byteBuf.put(data);
        }
        return byteBuf.array();
    }

    private int computePacketSize(byte[] header, byte[] data) {
        int pSize = 0;
        if (header != null) {
            pSize = header.length;
        }
        if (data != null) {
            pSize += data.length;
        }
        logDebug(new String[] { "PacketSize = ", String.valueOf(pSize) });

        return pSize;
    }

    /**
     * Flushing pushes the packet out at once rather than leaving it in a stream buffer.
     */
    private void writeBytes(Socket socket, byte[] data, int size)
            throws IOException
    {
        logDebug(new String[] { "send Data to Remote host" });
        OutputStream out = socket.getOutputStream();
        out.write(data, 0, size);
        out.flush();
    }

    /**
     * An expectedSize of 0 lets each header's length field decide how much body to read.
     */
    private byte[] readAll(Socket socket) throws IOException
    {
        byte[] retData = null;
        try {
            retData = readMessage(socket, 0);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return retData;
    }

    /**
     * Collects valid headers and then one body into a single array, header bytes first. For
     * example, a DATA header with length 20 followed by 8 body bytes gives a 20-byte result. When
     * expectedSize is positive, the body read is capped at that size and the result is the first
     * expectedSize bytes collected, header included.
     */
    private byte[] readMessage(Socket socket, int expectedSize)
            throws IOException
    {
        logDebug(new String[] { "wait input...." });
        InputStream in = socket.getInputStream();
        int readSize = 0;
        boolean completeRcv = false;
        byte[] tmpRcvData = new byte[HEADER_SIZE];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        while (!completeRcv){
            readSize = in.read(tmpRcvData, 0, HEADER_SIZE);
            // A read of anything other than 12 bytes, including -1 at end of stream, stops
            // collecting and returns what has been gathered so far.
            if(readSize != HEADER_SIZE) {
                break;
            }
            Header header = parseHeader(tmpRcvData);
            if (header == null || !isValidType(header.type)) {
                if (header == null) {
                    logError(new String[]{ "Rcv Message invalid (header = null)" });
                } else {
                    logError(new String[]{ "Rcv Message invalid =",String.valueOf(header.type[0]),
                            String.valueOf(header.type[1]),String.valueOf(header.type[2]) });

                }
                // The bytes of an unknown type are dropped, and the next 12 bytes are read as a
                // new header.
                continue;
            }
            // SKIP headers are dropped and do not appear in the result.
            if (Arrays.equals(TYPE_SKIP, header.type)) {
                continue;
            }
            bos.write(tmpRcvData, 0, readSize);

            if (Arrays.equals(TYPE_END, header.type)) {
                break;
            }
            // The length field counts the header, so a value of 20 means 8 body bytes.
            int receivedBodySize = bytesToInt(header.length) - HEADER_SIZE;
            if(receivedBodySize == 0) {
                break;
            }
            tmpRcvData = new byte[receivedBodySize];
            int readBodySize = receivedBodySize;
            if(0 < expectedSize) {
                readBodySize = expectedSize;
            }
            int readTotalSize = 0;
            // Each read asks only for the rest of the body. If the stream ends before the body is
            // complete, completeRcv stays false and the outer loop tries to read another header.
            while ((readSize = in.read(tmpRcvData, 0, readBodySize - readTotalSize)) != -1)
            {
                bos.write(tmpRcvData, 0, readSize);
                readTotalSize += readSize;
                if((readTotalSize >= readBodySize)||(readTotalSize >= receivedBodySize)) {
                    logDebug(new String[]{ "receive complete", "message total size = ", String.valueOf(readTotalSize)});
                    completeRcv = true;
                    break;
                }
            }
        }
        byte[] retData;
        if(0 < expectedSize)
        {
            retData =  new byte[expectedSize];
            System.arraycopy(bos.toByteArray(), 0, retData, 0, expectedSize);
        }
        else
        {
            retData = bos.toByteArray();
        }
        return retData;
    }

    /**
     * Accepts exactly the seven TYPE_ codes, for example bytes {2, 0, 0, 0} decode to 2 and pass.
     * The type array must be 4 bytes for bytesToInt.
     */
    private boolean isValidType(byte[] type)
    {
        boolean retVal = false;
        if((type != null) && (0 != type.length))
        {
            switch(bytesToInt(type)){
                case 0x80000001:
                case 0x80000002:
                case 0x80000003:
                case 0x80000004:
                case 1:
                case 2:
                case 3:
                    retVal = true;
                    break;
                default:
                    break;
            }
        }
        return retVal;
    }

    private byte[] readStream(Socket socket, int expectedSize)
            throws IOException
    {
        logDebug(new String[] { "wait input...." });
        InputStream in = socket.getInputStream();
        ByteBuffer byteBuffer = ByteBuffer.allocate(4096);
        byte[] tmpRcv;

        if(expectedSize == 0)
        {
            tmpRcv = new byte[BUFFER_SIZE];
            byteBuffer = ByteBuffer.allocate(BUFFER_SIZE * 8);
        }
        else
        {
            // With a positive expectedSize, both buffers are sized to it, and each read asks only
            // for the remaining count, so the buffer cannot overflow.
            tmpRcv = new byte[expectedSize];
            byteBuffer = ByteBuffer.allocate(expectedSize);
        }
        int readSize = 0;
        int totalSize = 0;
        while(true)
        {
            if(expectedSize == 0) {
                readSize = in.read(tmpRcv);
                byteBuffer.put(tmpRcv, 0, readSize);
                totalSize += readSize;
                if (readSize == -1) {
                    logDebug(new String[]{ "receive complete", "message size =", String.valueOf(totalSize) });

                    byte[] retData = new byte[totalSize];
                    System.arraycopy(byteBuffer.array(), 0, retData, 0, totalSize);
                    byteBuffer.clear();
                    return retData;
                }
            }
            else
            {
                // Asking only for the remaining bytes keeps totalSize from passing expectedSize:
                // with 100 expected and 60 read, the next read takes at most 40.
                readSize = in.read(tmpRcv, 0, expectedSize - totalSize);
                // End of stream returns the bytes received so far, which can be fewer than
                // expected, so callers must check the length.
                if (readSize == -1) {
                    logDebug(new String[]{ "receive complete", "message size =", String.valueOf(totalSize)});

                    byte[] retData = new byte[totalSize];
                    System.arraycopy(byteBuffer.array(), 0, retData, 0, totalSize);
                    byteBuffer.clear();
                    return retData;
                }
                byteBuffer.put(tmpRcv, 0, readSize);
                totalSize += readSize;

                if (totalSize >= expectedSize) {
                    logDebug(new String[]{ "receive complete","message size =", String.valueOf(totalSize)});


                    byte[] retData = new byte[totalSize];
                    System.arraycopy(byteBuffer.array(), 0, retData, 0, totalSize);
                    byteBuffer.clear();
                    return retData;
                }
            }
            logDebug(new String[]{ "message size =", String.valueOf(totalSize)});

        }
    }

    /**
     * Copies the bytes between the header and the declared length, and any bytes past that length
     * are ignored. A declared length of 12 or less gives an empty body. An array shorter than the
     * declared length leaves the body null.
     */
    private void fillPacketBody(byte[] array, Packet packet) {
        int length = bytesToInt(packet.length);
        if (array.length >= length) {
            int bodySize = length - HEADER_SIZE;
            if (bodySize <= 0) {
                packet.body = new byte[0];
            } else {
                packet.body = new byte[bodySize];
                System.arraycopy(array, HEADER_SIZE, packet.body, 0, bodySize);
            }
        }
    }

    /**
     * Puts the fields in the same order parseHeader reads them. The length counts the header, so
     * 100 data bytes give 112.
     */
    private byte[] buildDataHeader(int dataSize) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE);
        byteBuffer.put(sessionId);
        byteBuffer.put(intToBytes(dataSize + HEADER_SIZE));
        byteBuffer.put(TYPE_DATA);
        return byteBuffer.array();
    }

    /**
     * Uses the same layout as buildCommandPacket, with a fixed init status as the value.
     */
    private byte[] buildStartPacket() {
        int STATUS_NO_ERROR_INIT = 8192;
        ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE + COMMAND_SIZE);
        byteBuffer.put(sessionId);
        byteBuffer.put(intToBytes(HEADER_SIZE + COMMAND_SIZE));
        byteBuffer.put(TYPE_PARAM);
        byteBuffer.put(intToBytes(STATUS_NO_ERROR_INIT));
        return byteBuffer.array();
    }

    private byte[] buildCommandPacket(int command) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE + COMMAND_SIZE);
        byteBuffer.put(sessionId);
        byteBuffer.put(intToBytes(HEADER_SIZE + COMMAND_SIZE));
        byteBuffer.put(TYPE_PARAM);
        byteBuffer.put(intToBytes(command));
        return byteBuffer.array();
    }

    private byte[] buildEndPacket() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE);
        byteBuffer.put(sessionId);
        byteBuffer.put(intToBytes(HEADER_SIZE));
        byteBuffer.put(TYPE_QUERY);
        return byteBuffer.array();
    }

    /**
     * Messages are joined only when debug is on, but callers still build the argument array.
     */
    private void logDebug(String... msgs) {
        if (debugEnabled) {
            Log.d(TCP_LOG_TAG, joinMessages(msgs));
        }
    }

    private void logError(String... msgs) {
        Log.e(TCP_LOG_TAG, joinMessages(msgs));
    }

    /**
     * Each piece is followed by a space, so {"a", "b"} gives "a b ".
     */
    private String joinMessages(String... msgs) {
        int strLength = msgs.length;

        StringBuilder msgSrc = new StringBuilder();
        for (int i = 0; i < strLength; i++) {
            msgSrc.append(msgs[i]);
            msgSrc.append(" ");
        }
        return msgSrc.toString();
    }

    /**
     * The header must already have been read from the socket, since only the body bytes are read
     * here. The body is decoded and logged before it is checked.
     */
    public boolean exchange(Socket socket, Header header) throws IOException
    {
        byte[] retData = receiveBody(socket, header);
        Logger.d(CLASS_NAME, "retData:" + new String(retData));
        return isValidResponse(retData);
    }

    /**
     * The size comes from the header's length field: 40 means 28 body bytes. A length of 12 or
     * less makes receive log an error and return an empty array.
     */
    public byte[] receiveBody(Socket socket, Header header) throws IOException
    {
        return receive(socket, bytesToInt(header.length) - HEADER_SIZE);
    }

    /**
     * Decodes with the platform default charset, and the whole text must match. That means two
     * non-letters, s30010 or s30011, then d, n or '|', six digits, a colon, six digits and V, 23
     * characters in all. Text that does not match gives false.
     */
    public boolean isValidResponse(byte[] data)
    {
        boolean retValue = false;

        String str = new String(data);
        Logger.d(CLASS_NAME, "Receive body:" + str);

        final String s30010 = "[^a-zA-Z]{2}s30010[d|n][0-9]{6}:[0-9]{6}V";
        final String s30011 = "[^a-zA-Z]{2}s30011[d|n][0-9]{6}:[0-9]{6}V";
        Pattern p1 = Pattern.compile(s30010);
        Pattern p2 = Pattern.compile(s30011);
        Matcher m1 = p1.matcher(str);
        Matcher m2 = p2.matcher(str);
        if (m1.matches() || m2.matches()) {
            // Offsets 16 to 22 pick the six digits after the colon: in "12s30010d000001:240030V"
            // that is 240030, which is one of the four codes that give false. Any other code gives
            // true.
            int rspCode = Integer.parseInt(new String(data).substring(16, 22));
            switch (rspCode) {
                case 240030:
                case 240031:
                case 240043:
                case 240044:
                    break;
                default:
                    retValue = true;
            }
        }
        return retValue;
    }

    public class TrustAllManager
            implements X509TrustManager
    {
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
        {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
        {
        }

        public X509Certificate[] getAcceptedIssuers()
        {
            return null;
        }
    }
}
