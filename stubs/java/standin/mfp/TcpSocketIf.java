package standin.mfp;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The stand-in MFP's TCP socket IF: the framed command protocol the SDK's tcpsocketif package
 * speaks, on a plain port (tcp.port) and a TLS port (tcp.sslPort) of 127.0.0.1. A port of 0 takes a
 * free one, written back into the settings. The TLS key is a self-signed one made by keytool the
 * first time the part starts in a process. Every reply comes from the request, the connection's own state (its last
 * challenge, who is logged in) and the settings as they are at that moment, so a test may change a
 * setting between two requests.
 *
 * Framing: a 12-byte little-endian header (field 0 echoed, total length, type) and a body. A DATA
 * packet carries ESC and a command; its reply is held until the client's next PARAM packet and is
 * sent as one ACK packet; a QUERY packet (the end packet) closes the connection. answer() maps
 * each command to its reply packet (several packets may be returned end to end); a command it does
 * not know gets an ERROR packet with no body.
 */
public class TcpSocketIf {
    static final int DATA = 1, PARAM = 2, QUERY = 3;
    static final int ACK = 0x80000001, ERROR = 0x80000003;
    private static final Pattern WRITE = Pattern.compile("^\\*w(-?\\d+)([A-Z])");

    private final StandInMfp mfp;
    private final SecureRandom random = new SecureRandom();
    private static SSLContext tlsContext;
    private ServerSocket plain;
    private ServerSocket tls;

    public TcpSocketIf(StandInMfp mfp) {
        this.mfp = mfp;
    }

    public void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        plain = new ServerSocket(mfp.getInt("tcp.port"), 50, local);
        tls = tlsContext().getServerSocketFactory().createServerSocket(mfp.getInt("tcp.sslPort"), 50, local);
        mfp.settings.setProperty("tcp.port", String.valueOf(plain.getLocalPort()));
        mfp.settings.setProperty("tcp.sslPort", String.valueOf(tls.getLocalPort()));
        accept(plain, "standin-tcp", this::serve);
        accept(tls, "standin-tcp", this::serve);
    }

    public void stop() {
        for (ServerSocket s : new ServerSocket[] {plain, tls}) {
            try {
                if (s != null) s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the thread that accepts on server until it is closed, each connection served on a
     * daemon thread of its own; returns the accepting thread.
     */
    static Thread accept(ServerSocket server, String name, Consumer<Socket> serve) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve.accept(s), name + "-connection");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, name + "-accept");
        t.start();
        return t;
    }

    /** What one connection remembers. */
    static class Connection {
        final boolean ssl;
        byte[] challenge;
        String user;
        String account;
        boolean customized;
        /** Seconds of silence after which the device ends the session (*w<sec>D); 0: never. */
        int sessionTimeout = 0;
        final TcpScan.State scan = new TcpScan.State();

        Connection(boolean ssl) {
            this.ssl = ssl;
        }
    }

    private void serve(Socket socket) {
        Connection con = new Connection(socket instanceof SSLSocket);
        List<byte[]> pending = new ArrayList<>();
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[12];
            while (true) {
                s.setSoTimeout(con.sessionTimeout * 1000);
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int f0 = h.getInt();
                int length = h.getInt();
                int type = h.getInt();
                byte[] body = new byte[Math.max(0, length - 12)];
                in.readFully(body);
                if (type == QUERY) {
                    break;
                } else if (type == DATA) {
                    pending.add(answer(con, f0, body));
                } else if (type == PARAM) {
                    if (pending.isEmpty()) mfp.tcpScan.more(con.scan, f0, body, pending);
                    for (byte[] p : pending) {
                        out.write(p);
                    }
                    out.flush();
                    pending.clear();
                }
            }
        } catch (EOFException e) {
            // the client went away
        } catch (SocketTimeoutException e) {
            // the session timed out
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The reply packet to one command (the DATA body: ESC and the command). */
    byte[] answer(Connection con, int f0, byte[] body) {
        String cmd = new String(body, 1, body.length - 1, StandardCharsets.ISO_8859_1);
        byte[] scanReply = mfp.tcpScan.answer(con.scan, f0, body, cmd);
        if (scanReply != null) return scanReply;
        switch (cmd) {
            case "*s21004E":
                return reply(f0, "*s21004d" + version()[0] + "V");
            case "*s21005E":
                return reply(f0, "*s21005d" + version()[1] + "V");
            case "*s261U":
                con.challenge = new byte[16];
                random.nextBytes(con.challenge);
                return binary(f0, "*s261t", con.challenge);
            case "*s269:0U":
                return reply(f0, "*s269r1V");
            case "*w-1U": {
                boolean was = con.user != null;
                con.user = null;
                return reply(f0, "*s20119r" + (was ? 1 : 0) + "V");
            }
            case "*w-1A": {
                boolean was = con.account != null;
                con.account = null;
                return reply(f0, "*s20109r" + (was ? 1 : 0) + "V");
            }
            case "*w-1C": {
                boolean was = con.customized;
                con.customized = false;
                return binary(f0, "*s20118t", message(was ? 3 : 1, was ? "Logged out" : "Not logged in"));
            }
            case "*s259E":
                String error = get("tcp.currentError", "");
                return reply(f0, "*s259d" + (error.isEmpty() || error.equals("-1") ? "N" : error) + "V");
            case "*s30010E":
            case "*s30011E":
                return reply(f0, cmd.substring(0, 7) + "d" + get("tcp.deviceStatus", "000000:000000") + "V");
            case "*s25E":
                return reply(f0, "*s25d" + mfp.getInt("tcp.adfPaper") + "V");
            case "*s20008E":
                return reply(f0, "*s20008d" + Integer.decode(get("tcp.forbidden.user", "0")) + "V");
            case "*s20005E":
                return reply(f0, "*s20005d" + Integer.decode(get("tcp.forbidden.account", "0")) + "V");
            case "*s258U":
            case "*s273U":
            case "*s903U":
                return binary(f0, cmd.substring(0, 5) + "t", scanCapability(cmd));
            case "*s270U":
            case "*s280U":
                return binary(f0, cmd.substring(0, 5) + "t", authCapability(cmd.equals("*s280U")));
            case "*s286U":
                return binary(f0, "*s286t", le(4, Integer.decode(get("tcp.optionalFunctions", "0"))));
            case "*s315U":
                return binary(f0, "*s315t", extendedFormat());
            default:
                break;
        }
        Matcher m = WRITE.matcher(cmd);
        if (m.find()) {
            byte[] data = Arrays.copyOfRange(body, 1 + m.end(), body.length);
            switch (m.group(2)) {
                case "U":
                    return reply(f0, "*s20119r" + (userLogin(con, data) ? 1 : 0) + "V");
                case "A":
                    return reply(f0, "*s20109r" + (accountLogin(con, data) ? 1 : 0) + "V");
                case "C":
                    con.customized = customizedLogin(data);
                    return binary(f0, "*s20118t", message(con.customized ? 0 : 1,
                            con.customized ? "Logged in" : "Wrong login values"));
                case "D":
                    con.sessionTimeout = Integer.parseInt(m.group(1));
                    return reply(f0, "*s20125r1V");
                default:
                    break;
            }
        }
        // A command this device does not know: an ERROR packet with no body.
        return packet(f0, ERROR, new byte[0]);
    }

    // ---- logins

    /** userId NUL serverType(1) serverName(32) reserved(60) secret. */
    private boolean userLogin(Connection con, byte[] data) {
        int nul = indexOf(data, (byte) 0);
        if (nul < 0 || data.length < nul + 94) {
            return false;
        }
        String id = new String(data, 0, nul, StandardCharsets.UTF_8);
        byte[] secret = Arrays.copyOfRange(data, nul + 94, data.length);
        String pass = lookup("device.users", id);
        boolean ok = pass != null && (id.equalsIgnoreCase("public")
                ? Arrays.equals(secret, con.ssl ? new byte[0] : con.challenge)
                : Arrays.equals(secret, expectedSecret(con, pass)));
        con.user = ok ? id : con.user;
        return ok;
    }

    /**
     * accountId NUL secret. An empty id names no account: the password alone picks it, sent over
     * plain TCP in NativeLibrary's cipher.
     */
    private boolean accountLogin(Connection con, byte[] data) {
        int nul = indexOf(data, (byte) 0);
        if (nul < 0) {
            return false;
        }
        String id = new String(data, 0, nul, StandardCharsets.UTF_8);
        byte[] secret = Arrays.copyOfRange(data, nul + 1, data.length);
        for (String[] a : entries("device.accounts")) {
            boolean ok;
            if (!id.isEmpty() || con.ssl) {
                ok = (id.isEmpty() || a[0].equals(id)) && Arrays.equals(secret, expectedSecret(con, a[1]));
            } else {
                ok = con.challenge != null && a[1].equals(PasswordCipher.decode(sha1(con.challenge), secret));
            }
            if (ok) {
                con.account = a[0];
                return true;
            }
        }
        return false;
    }

    /** Over TLS the password itself, over plain TCP MD5 of the last challenge and the password. */
    private static byte[] expectedSecret(Connection con, String pass) {
        byte[] pw = pass.getBytes(StandardCharsets.UTF_8);
        if (con.ssl) {
            return pw;
        }
        if (con.challenge == null) {
            return null;
        }
        byte[] both = new byte[16 + pw.length];
        System.arraycopy(con.challenge, 0, both, 0, 16);
        System.arraycopy(pw, 0, both, 16, pw.length);
        return digest("MD5", both);
    }

    /**
     * lang(1) count(1), then per entry: id(16, NUL-padded) valueCount(1) and per value 0xC1 and
     * 193 bytes, NUL-padded. Every entry must name a field of the device's login screen and carry
     * exactly the values it holds for it.
     */
    private boolean customizedLogin(byte[] data) {
        if (data.length < 2) {
            return false;
        }
        int pos = 2;
        int count = data[1] & 0xFF;
        for (int i = 0; i < count; i++) {
            if (data.length < pos + 17) {
                return false;
            }
            String id = cString(data, pos, 16);
            int values = data[pos + 16] & 0xFF;
            pos += 17;
            List<String> sent = new ArrayList<>();
            for (int v = 0; v < values; v++) {
                if (data.length < pos + 194) {
                    return false;
                }
                sent.add(cString(data, pos + 1, 193));
                pos += 194;
            }
            String held = lookup("device.customLogin.values", id);
            if (held == null || !Arrays.asList(held.split("\\|", -1)).equals(sent)) {
                return false;
            }
        }
        return count > 0;
    }

    /** Result code byte and a UTF-8 message. */
    private static byte[] message(int code, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[1 + t.length];
        b[0] = (byte) code;
        System.arraycopy(t, 0, b, 1, t.length);
        return b;
    }

    // ---- capabilities

    /** Little-endian shorts: *s258 and *s903 start with the structure version, *s273 does not. */
    private byte[] scanCapability(String cmd) {
        List<Integer> v = new ArrayList<>();
        if (!cmd.equals("*s273U")) {
            v.add(mfp.getInt("tcp.scanCapability.structureVersion"));
        }
        v.addAll(ints("tcp.scanCapability"));
        if (cmd.equals("*s273U")) {
            v.addAll(ints("tcp.scanCapability.colorLowDensity"));
        } else if (cmd.equals("*s903U")) {
            v.addAll(ints("tcp.scanCapability.imageQuality"));
        }
        ByteBuffer b = ByteBuffer.allocate(v.size() * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int x : v) {
            b.putShort((short) x);
        }
        return b.array();
    }

    /**
     * resultCode(1) count(1), then 2 filler bytes when there is no entry, else the entry length
     * (2) and per entry its length (2), name (33, NUL-padded) and value (1); then the three
     * settings (auth mode, auth type, third), the entries' byte size (4) and, for *s280, the option
     * flag (1).
     */
    private byte[] authCapability(boolean v2) {
        List<String[]> entries = entries("tcp.authCapability.entries");
        List<Integer> settings = ints("tcp.authCapability.settings");
        ByteBuffer b = ByteBuffer.allocate(2 + 2 + entries.size() * 36 + 3 + 4 + 1).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) mfp.getInt("tcp.authCapability.resultCode"));
        b.put((byte) entries.size());
        b.putShort((short) (entries.isEmpty() ? 0 : 36));
        for (String[] e : entries) {
            b.putShort((short) 36);
            b.put(Arrays.copyOf(e[0].getBytes(StandardCharsets.UTF_8), 33));
            b.put((byte) Integer.parseInt(e[1]));
        }
        for (int s : settings) {
            b.put((byte) s);
        }
        b.putInt(entries.size() * 36);
        if (v2) {
            b.put((byte) mfp.getInt("tcp.authCapability.optionFlag"));
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    /** mode(1) count(1) formats(count) width(1) height(1) depth(1). */
    private byte[] extendedFormat() {
        List<Integer> formats = ints("tcp.extendedFormat.formats");
        List<Integer> size = ints("tcp.extendedFormat.size");
        ByteBuffer b = ByteBuffer.allocate(2 + formats.size() + 3);
        b.put((byte) mfp.getInt("tcp.extendedFormat.mode"));
        b.put((byte) formats.size());
        for (int f : formats) {
            b.put((byte) f);
        }
        for (int s : size) {
            b.put((byte) s);
        }
        return b.array();
    }

    // ---- settings

    private String get(String key, String def) {
        String v = mfp.get(key);
        return v == null ? def : v.trim();
    }

    private String[] version() {
        return get("tcp.version", "4.4").split("\\.");
    }

    private List<Integer> ints(String key) {
        List<Integer> l = new ArrayList<>();
        for (String s : get(key, "").split(",")) {
            if (!s.trim().isEmpty()) {
                l.add(Integer.decode(s.trim()));
            }
        }
        return l;
    }

    /** "name:value,name:value" (a name may be empty). */
    private List<String[]> entries(String key) {
        List<String[]> l = new ArrayList<>();
        for (String s : get(key, "").split(",")) {
            int c = s.indexOf(':');
            if (c >= 0) {
                l.add(new String[] {s.substring(0, c).trim(), s.substring(c + 1).trim()});
            }
        }
        return l;
    }

    private String lookup(String key, String name) {
        for (String[] e : entries(key)) {
            if (e[0].equals(name)) {
                return e[1];
            }
        }
        return null;
    }

    // ---- packets

    /** ESC and the text, in one ACK packet. */
    static byte[] reply(int f0, String text) {
        return packet(f0, ACK, esc(text.getBytes(StandardCharsets.ISO_8859_1)));
    }

    /** ESC, the prefix, the data's length, "W" and the data, in one ACK packet. */
    static byte[] binary(int f0, String prefix, byte[] data) {
        byte[] head = (prefix + data.length + "W").getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = Arrays.copyOf(head, head.length + data.length);
        System.arraycopy(data, 0, b, head.length, data.length);
        return packet(f0, ACK, esc(b));
    }

    static byte[] packet(int f0, int type, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(f0).putInt(12 + body.length).putInt(type).put(body).array();
    }

    private static byte[] esc(byte[] b) {
        byte[] r = new byte[b.length + 1];
        r[0] = 0x1B;
        System.arraycopy(b, 0, r, 1, b.length);
        return r;
    }

    private static byte[] le(int size, int value) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private static int indexOf(byte[] b, byte x) {
        for (int i = 0; i < b.length; i++) {
            if (b[i] == x) return i;
        }
        return -1;
    }

    private static String cString(byte[] b, int from, int max) {
        int end = from;
        while (end < from + max && b[end] != 0) end++;
        return new String(b, from, end - from, StandardCharsets.UTF_8);
    }

    static byte[] sha1(byte[] b) {
        return digest("SHA-1", b);
    }

    static byte[] digest(String algorithm, byte[] b) {
        try {
            return MessageDigest.getInstance(algorithm).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A self-signed key for 127.0.0.1, made once per process by the JDK's keytool (the OpenAPI's HTTPS uses it too) into a file
     * deleted at once.
     */
    static synchronized SSLContext tlsContext() throws IOException {
        if (tlsContext != null) {
            return tlsContext;
        }
        File dir = Files.createTempDirectory("standin-mfp").toFile();
        File store = new File(dir, "key.p12");
        char[] pw = "standin".toCharArray();
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "mfp", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "standin", "-keypass", "standin")
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            tlsContext = ctx;
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
            dir.delete();
        }
    }
}
