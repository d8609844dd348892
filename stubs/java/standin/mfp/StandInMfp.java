package standin.mfp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A stand-in for the MFP (multifunction printer), the device the SDK drives, which these machines
 * lack. It answers on 127.0.0.1 with the ports and the state given in its settings
 * (stubs/mfp.properties). Each part of the device (the TCP socket IF, the OpenAPI, SLP, the raw
 * print port) is started from start().
 */
public class StandInMfp {
    public final Properties settings;
    public final RawPrintPort rawPrintPort = new RawPrintPort(this);
    public final TcpSocketIf tcpSocketIf = new TcpSocketIf(this);
    public final OpenApiServer openApi = new OpenApiServer(this);
    private final SlpResponder slp = new SlpResponder(this);

    public StandInMfp(Properties settings) {
        this.settings = settings;
    }

    /** The settings file, stubs/mfp.properties, read from the project's root. */
    public static Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("stubs/mfp.properties")) {
            settings.load(in);
        }
        return settings;
    }

    public String get(String key) {
        return settings.getProperty(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(settings.getProperty(key).trim());
    }

    public void start() throws IOException {
        rawPrintPort.start();
        tcpSocketIf.start();
        openApi.start();
        slp.start();
    }

    public void stop() {
        rawPrintPort.stop();
        tcpSocketIf.stop();
        openApi.stop();
        slp.stop();
    }

    public static void main(String[] args) throws IOException {
        new StandInMfp(loadSettings()).start();
        System.out.println("stand-in MFP started");
    }
}
