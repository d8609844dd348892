package standin.mfp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in MFP's raw print ports (print.ports, comma-separated, on 127.0.0.1; a port of 0 takes
 * a free one, written back into the settings). Each connection is one job: the device reads it to
 * the end and keeps it, its PJL header parsed into settings and the document bytes that follow, so
 * a test can read what was printed.
 *
 * Stream: UEL (ESC%-12345X), then "@PJL ..." lines ending CR LF ("@PJL JOB NAME="x"",
 * "@PJL SET KEY=VALUE"), then the document, then the footer UEL "@PJL EOJ" CR LF UEL.
 */
public class RawPrintPort {
    private static final String UEL = "\u001b%-12345X";
    private static final byte[] FOOTER = (UEL + "@PJL EOJ\r\n" + UEL).getBytes(StandardCharsets.US_ASCII);

    /** One job as the device received it. */
    public static class Job {
        /** The PJL header: "JOB NAME" and each SET variable, quotes removed, in order. */
        public final Map<String, String> settings = new LinkedHashMap<>();
        public byte[] document;
        /** Whether the job ended with the PJL footer. */
        public boolean ended;
    }

    private final StandInMfp mfp;
    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Thread> acceptors = new ArrayList<>();
    /** The jobs received, oldest first. */
    private final List<Job> jobs = new ArrayList<>();

    public RawPrintPort(StandInMfp mfp) {
        this.mfp = mfp;
    }

    public void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        List<String> ports = new ArrayList<>();
        for (String port : mfp.get("print.ports").split(",")) {
            ServerSocket server = new ServerSocket(Integer.parseInt(port.trim()), 50, local);
            servers.add(server);
            ports.add(String.valueOf(server.getLocalPort()));
            acceptors.add(TcpSocketIf.accept(server, "standin-raw", this::receive));
        }
        mfp.settings.setProperty("print.ports", String.join(",", ports));
    }

    public void stop() {
        for (ServerSocket s : servers) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        servers.clear();
        // The port is released only when the blocked accept has returned.
        for (Thread t : acceptors) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        acceptors.clear();
    }

    /** Waits up to timeoutMillis for the index-th job (from 0) and returns it, or null. */
    public Job awaitJob(int index, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (jobs) {
            while (jobs.size() <= index && System.currentTimeMillis() < end) {
                jobs.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return jobs.size() > index ? jobs.get(index) : null;
        }
    }

    private void receive(Socket socket) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Job job = parse(data.toByteArray());
        synchronized (jobs) {
            jobs.add(job);
            jobs.notifyAll();
        }
    }

    private static Job parse(byte[] b) {
        Job job = new Job();
        int p = 0;
        if (startsWith(b, 0, UEL)) {
            p = UEL.length();
            while (startsWith(b, p, "@PJL")) {
                int eol = p;
                while (eol < b.length && b[eol] != '\n') {
                    eol++;
                }
                String line = new String(b, p, eol - p, StandardCharsets.UTF_8).trim();
                p = Math.min(eol + 1, b.length);
                String command = line.substring(4).trim();
                if (command.startsWith("SET ")) {
                    command = command.substring(4).trim();
                }
                int eq = command.indexOf('=');
                if (eq > 0) {
                    String value = command.substring(eq + 1).trim();
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    job.settings.put(command.substring(0, eq).trim(), value);
                }
            }
        }
        int end = b.length;
        job.ended = b.length - p >= FOOTER.length
                && Arrays.equals(Arrays.copyOfRange(b, b.length - FOOTER.length, b.length), FOOTER);
        if (job.ended) {
            end -= FOOTER.length;
        }
        job.document = Arrays.copyOfRange(b, p, end);
        return job;
    }

    private static boolean startsWith(byte[] b, int at, String prefix) {
        byte[] pre = prefix.getBytes(StandardCharsets.US_ASCII);
        return b.length - at >= pre.length && Arrays.equals(Arrays.copyOfRange(b, at, at + pre.length), pre);
    }
}
