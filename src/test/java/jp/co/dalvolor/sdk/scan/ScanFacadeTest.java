package jp.co.dalvolor.sdk.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.MfpJob;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.permission.user.UserPermissionQuery;
import jp.co.dalvolor.sdk.scan.internal.ScanFileHolder;
import jp.co.dalvolor.sdk.scan.internal.ScanManager;
import jp.co.dalvolor.sdk.scan.internal.ScanParamAdapter;
import jp.co.dalvolor.sdk.scan.internal.ScanSettings;
import jp.co.dalvolor.sdk.scan.tcp.ScanParameterSetter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.mfp.StandInMfp;

/** Scans from ScanFacade.startScanJob against the stand-in MFP. */
@RunWith(RobolectricTestRunner.class)
public class ScanFacadeTest {
    private static final String IP = "127.0.0.1";
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private static StandInMfp mfp;
    private Context ctx;
    /**
     * Filled by onResult from the scan thread. scan polls it for up to 60 seconds, and a timeout
     * gives null, which scan's unboxing to int turns into a NullPointerException rather than a
     * failed assertion.
     */
    private final BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onResult(int code) {
            results.add(code);
        }

        @Override
        public void onComplete(int result) {
        }
    };

    /** One stand-in for the class (its start makes a TLS key); each test starts from its settings. */
    @BeforeClass
    public static void startMfp() throws Exception {
        mfp = StandInMfp.onFreePorts();
        mfp.start();
    }

    @AfterClass
    public static void stopMfp() {
        mfp.stop();
    }

    @Before
    public void setUp() throws Exception {
        Properties settings = StandInMfp.loadSettings();
        // The loaded settings carry their own port values; removing them before putAll keeps the
        // ports the running server already has, which device() then reads.
        settings.remove("tcp.port");
        settings.remove("tcp.sslPort");
        mfp.settings.putAll(settings);
        // Pages, transfers and cancels build up across tests on the shared server, so each is
        // reset before any test asserts on it.
        mfp.tcpScan.pages.clear();
        mfp.tcpScan.transfers = 0;
        mfp.tcpScan.cancels = 0;
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ConnectionManager cm = ConnectionManager.getInstance();
        // Closing the connection ConnectionManager keeps for the address means the next test does
        // not start on the one this test used.
        cm.closeTcpConnection(IP, cm.getTcpConnection(IP));
    }

    /** The stand-in on plain TCP with the given protocol version, as user alice. */
    private MfpInfo device(int major, int minor) {
        MfpInfo info = new MfpInfo();
        info.ipAddr = IP;
        // The plain TCP port is read from the running server's settings and enabled.
        info.tcp.port.nonSsl = mfp.getInt("tcp.port");
        info.tcp.port.nonSslEnable = true;
        // The single version listed here picks the path. With 3.0 the SDK merges JPEG pages into a
        // PDF, and with 4.4 the device builds each PDF, as twoPagesToPdf and
        // twoPagesToPdfByTheDevice show.
        info.tcp.version.add(new Version(major, minor));
        info.authType = 5;
        info.userId = "alice";
        info.pass = "secret";
        return info;
    }

    private MfpScanParam.Builder builder(MfpInfo info, int format, int place) {
        // tcp.adfPaper is set to 1 for the ADF and to 0 for any other place, so the server's
        // feeder setting follows the input place requested.
        mfp.settings.setProperty("tcp.adfPaper", place == MfpScanParam.INPUT_PLACE_ADF ? "1" : "0");
        return new MfpScanParam.Builder(info, null).setFileFormat(true, format).setInputPlace(true, place)
                .setResolution(true, 100).setColorType(true, MfpScanParam.COLOR_TYPE_COLOR);
    }

    /** Starts the job as the app does. */
    private void start(MfpScanParam param, String name) {
        // Further page files are named from this path. With JPEG the first page keeps it and the
        // second becomes scan(1).jpg, while device-made PDFs become scan(0).pdf and scan(1).pdf.
        param.setSaveFileName(new File(dir.getRoot(), name).getPath());
        MfpJob job = new MfpJob();
        job.jobParam = param;
        // A 0 here means only that the job was accepted; the scan's own outcome comes later
        // through onResult.
        assertEquals(0, ScanFacade.startScanJob(ctx, job, callback));
    }

    /** Starts the job and waits for its callback. */
    private int scan(MfpScanParam param, String name) throws Exception {
        start(param, name);
        return results.poll(60, TimeUnit.SECONDS);
    }

    private byte[] file(String name) throws Exception {
        return Files.readAllBytes(new File(dir.getRoot(), name).toPath());
    }

    @Test
    public void onePageJpeg() throws Exception {
        MfpScanParam param = builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN)
                .build();
        assertEquals(0, scan(param, "scan.jpg"));
        assertEquals(1, mfp.tcpScan.pages.size());
        // The saved file must equal, byte for byte, the page the server sent, and must be the only
        // file in the folder.
        assertArrayEquals(mfp.tcpScan.pages.get(0), file("scan.jpg"));
        assertEquals(1, dir.getRoot().list().length);
    }

    @Test
    public void twoPagesFromAdf() throws Exception {
        MfpScanParam param = builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_ADF)
                .build();
        assertEquals(0, scan(param, "scan.jpg"));
        assertEquals(2, mfp.tcpScan.pages.size());
        assertArrayEquals(mfp.tcpScan.pages.get(0), file("scan.jpg"));
        assertArrayEquals(mfp.tcpScan.pages.get(1), file("scan(1).jpg"));
    }

    /** A device of protocol 3.0 sends JPEG pages, merged into one PDF. */
    @Test
    public void twoPagesToPdf() throws Exception {
        MfpScanParam param = builder(device(3, 0), MfpScanParam.FILE_FORMAT_PDF, MfpScanParam.INPUT_PLACE_ADF)
                .build();
        // On a 3.0 device the pages arrive as JPEG and are merged into one PDF. The folder must
        // then hold only scan.pdf, with a page tree of two pages (/Count 2).
        param.setTmpFileFormat(MfpScanParam.FILE_FORMAT_PDF);
        assertEquals(0, scan(param, "scan.pdf"));
        assertEquals(Arrays.asList("scan.pdf"), Arrays.asList(dir.getRoot().list()));
        String pdf = new String(file("scan.pdf"), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("/Count 2"));
    }

    /** The merged PDF is the one file the scan returns. */
    @Test
    public void mergedPdfListedOnce() {
        MfpScanParam param = builder(device(3, 0), MfpScanParam.FILE_FORMAT_PDF, MfpScanParam.INPUT_PLACE_ADF)
                .build();
        param.setTmpFileFormat(MfpScanParam.FILE_FORMAT_PDF);
        param.setSaveFileName(new File(dir.getRoot(), "scan.pdf").getPath());
        ScanFileHolder result = ScanManager.startScanSync(ctx, param);
        assertEquals(0, result.getCode());
        // fileNames is private and is read by reflection; it must hold the save path exactly once.
        assertEquals(Arrays.asList(param.getSaveFileName()), ReflectionHelpers.getField(result, "fileNames"));
    }

    /** A device of protocol 4.2 or later makes the PDF itself, one file a page. */
    @Test
    public void twoPagesToPdfByTheDevice() throws Exception {
        MfpScanParam param = builder(device(4, 4), MfpScanParam.FILE_FORMAT_PDF, MfpScanParam.INPUT_PLACE_ADF)
                .build();
        param.setTmpFileFormat(MfpScanParam.FILE_FORMAT_PDF);
        assertEquals(0, scan(param, "scan.pdf"));
        String[] names = dir.getRoot().list();
        Arrays.sort(names);
        // Here the index starts at 0 on the first page too, unlike the JPEG naming in
        // twoPagesFromAdf.
        assertEquals(Arrays.asList("scan(0).pdf", "scan(1).pdf"), Arrays.asList(names));
        for (int i = 0; i < names.length; i++) {
            String pdf = new String(file(names[i]), StandardCharsets.ISO_8859_1);
            assertTrue(pdf.startsWith("%PDF"));
            assertTrue(pdf.contains("/Count 1"));
            assertTrue(pdf.contains("/Filter /DCTDecode"));
            // Each one-page PDF embeds its JPEG page unchanged (DCTDecode), so the page bytes,
            // read as ISO-8859-1, appear in the file text. Names sorted by index line up with page
            // order.
            assertTrue(pdf.contains(new String(mfp.tcpScan.pages.get(i), StandardCharsets.ISO_8859_1)));
        }
    }

    /** The stand-in takes 10 s per page and answers NYET meanwhile (transfer mode 2). */
    @Test
    public void cancelDuringTransfer() throws Exception {
        // Ten seconds per page keeps the transfer open long enough to cancel it.
        mfp.settings.setProperty("scan.pageMs", "10000");
        MfpScanParam param = builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN)
                .build();
        start(param, "scan.jpg");
        // Waits up to 300 × 100 ms, that is 30 seconds, for the server to count a transfer before
        // cancelling.
        for (int i = 0; i < 300 && mfp.tcpScan.transfers == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(ScanManager.isScanning());
        assertTrue(ScanManager.cancelScan());
        // A cancelled scan reports 2 through onResult, and the server must have seen exactly one
        // cancel request.
        assertEquals(2, (int) results.poll(60, TimeUnit.SECONDS));
        assertEquals(1, mfp.tcpScan.cancels);
        // isScanning may still be true after the callback has run, so this polls for up to 5
        // seconds before asserting that it cleared.
        for (int i = 0; i < 50 && ScanManager.isScanning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(ScanManager.isScanning());
    }

    /** A hardware or firmware error in reply to push scan ends the scan at once with -6. */
    @Test
    public void pushScanDeviceError() throws Exception {
        MfpScanParam param = builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN)
                .setPushScan(true, true).build();
        // With the push reply from the loaded settings the scan succeeds. Replies 2 and 3 then
        // each end with -6, reusing the same parameters and file name.
        assertEquals(0, scan(param, "scan.jpg"));
        for (String reply : new String[] {"2", "3"}) {
            mfp.settings.setProperty("scan.pushReply", reply);
            assertEquals(-6, scan(param, "scan.jpg"));
        }
    }

    /** One task scans again from its first state, as Session.updateResult may run it again. */
    @Test
    public void sameTaskScansTwice() {
        MfpScanParam param = builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN)
                .build();
        param.setSaveFileName(new File(dir.getRoot(), "scan.jpg").getPath());
        // A ScanSettings is run directly as a ScanTask, twice, with fresh adapters over the same
        // parameters. Both runs must return 0, and the server must record two pages.
        ScanTask task = new ScanSettings();
        task.setContext(ctx);
        assertEquals(0, task.execute(new ScanParamAdapter(param)).getCode());
        assertEquals(0, task.execute(new ScanParamAdapter(param)).getCode());
        assertEquals(2, mfp.tcpScan.pages.size());
    }

    /** A scan started while another is being set up waits for the busy check and gets -6. */
    @Test
    public void secondScanWhileTheFirstStarts() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        AtomicBoolean first = new AtomicBoolean(true);
        PrintStream log = ShadowLog.stream;
        // The first scan thread stops in its task's constructor, just after the busy check.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // Only the first log line naming ScanSettings blocks, because getAndSet clears the
                // flag; later lines from either thread pass straight through.
                if (line.contains("ScanSettings") && first.getAndSet(false)) {
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        try {
            start(builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN).build(),
                    "a.jpg");
            start(builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN).build(),
                    "b.jpg");
            // While the first scan is held, the second also gets no result within 2 seconds,
            // because it waits on the busy check.
            assertNull(results.poll(2, TimeUnit.SECONDS));
            go.countDown();
            assertEquals(-6, (int) results.poll(60, TimeUnit.SECONDS));
            assertEquals(0, (int) results.poll(60, TimeUnit.SECONDS));
        } finally {
            // Counting down again and restoring ShadowLog.stream, even when an assertion fails,
            // keeps a held scan thread from staying blocked and sends later log output to the
            // usual stream.
            go.countDown();
            ShadowLog.stream = log;
        }
    }

    /** Protocol 4.4 takes the 294-byte block; the stand-in refuses a resolution of 0. */
    @Test
    public void scanParametersOnTheirOwn() {
        MfpInfo info = device(4, 4);
        MfpScanParam param = builder(info, MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN).build();
        // Sends the scan parameter block on its own. It returns 0 when the device takes it, -1
        // with no device info, and -5 when the server refuses a resolution of 0.
        assertEquals(0, ScanParameterSetter.setScanParameterSync(info, new ScanParamAdapter(param)));
        assertEquals(-1, ScanParameterSetter.setScanParameterSync(null, new ScanParamAdapter(param)));
        param = builder(info, MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN).setResolution(true, 0)
                .build();
        assertEquals(-5, ScanParameterSetter.setScanParameterSync(info, new ScanParamAdapter(param)));
    }

    @Test
    public void harmlessMistakes() throws Exception {
        // A job without parameters is refused at once with -1 and, as the final isEmpty check
        // confirms, gets no callback.
        assertEquals(-1, ScanFacade.startScanJob(ctx, new MfpJob(), callback));

        // With the scan-forbidden bit set for the user, the job is accepted but the callback gives
        // -1000.
        mfp.settings.setProperty("tcp.forbidden.user", String.valueOf(UserPermissionQuery.SCAN_FORBIDDEN_BIT));
        MfpScanParam param = builder(device(4, 4), MfpScanParam.FILE_FORMAT_JPEG, MfpScanParam.INPUT_PLACE_PLATEN)
                .build();
        assertEquals(-1000, scan(param, "scan.jpg"));

        mfp.settings.setProperty("tcp.forbidden.user", "0");
        // With the forbidden bits cleared, this device status makes the scan end with -1001. No
        // page is sent in any of these cases.
        mfp.settings.setProperty("tcp.deviceStatus", "000000:240043");
        assertEquals(-1001, scan(param, "scan.jpg"));
        assertEquals(0, mfp.tcpScan.pages.size());
        assertTrue(results.isEmpty());
    }
}
