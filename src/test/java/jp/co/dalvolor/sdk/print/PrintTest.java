package jp.co.dalvolor.sdk.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.MfpJob;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.common.OapRawPortInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.mfp.RawPrintPort;
import standin.mfp.StandInMfp;

/** A print job to the stand-in MFP's raw print port, synchronous and on its own thread. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInMfp mfp;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Integer> completed = new ArrayList<>();
    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onResult(int code) {
        }

        @Override
        public void onComplete(int result) {
            completed.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        Properties settings = StandInMfp.loadSettings();
        for (String key : new String[] {"print.ports", "tcp.port", "tcp.sslPort", "oap.port", "oap.sslPort", "slp.port"}) {
            settings.setProperty(key, "0");
        }
        mfp = new StandInMfp(settings);
        mfp.start();
    }

    @After
    public void tearDown() {
        mfp.stop();
    }

    /** A job for the stand-in, printing as alice, with the file given. */
    private MfpPrintParam.Builder builder() {
        MfpInfo info = new MfpInfo();
        info.ipAddr = "127.0.0.1";
        info.userId = "alice";
        info.pass = "secret";
        OapRawPortInfo port = new OapRawPortInfo();
        port.isEnabled = true;
        port.portNo = mfp.getInt("print.ports");
        info.rawPortList.add(port);
        return new MfpPrintParam.Builder(info);
    }

    private File document() throws Exception {
        File f = tmp.newFile("report.pdf");
        Files.write(f.toPath(), "%PDF-1.4 two pages\n\u0000\u00ff".getBytes("ISO-8859-1"));
        return f;
    }

    private static MfpJob job(MfpPrintParam param) {
        MfpJob job = new MfpJob();
        job.jobParam = param;
        return job;
    }

    @Test
    public void executeSendsHeaderFileAndSettingsToTheRawPort() throws Exception {
        File f = document();
        MfpPrintParam param = builder().circulation(true, 2).sort(true, true).nup(false, 4)
                .pageSelect(true, false, 2, 5).securityPrint(true, "box7", "1234").build();
        param.setPrintFileName(f.getPath());
        param.setDriverJobId("42");

        assertEquals(0, PrintExecutor.execute(ctx, job(param), callback));
        assertEquals(List.of(0), completed);
        RawPrintPort.Job printed = mfp.rawPrintPort.awaitJob(0, 5000);
        assertArrayEquals(Files.readAllBytes(f.toPath()), printed.document);
        assertTrue(printed.ended);
        assertEquals(Map.of("JOB NAME", "report.pdf", "USERNAME", "alice", "USERPASSWORD", "secret",
                "DRIVERJOBID", "42", "SECUREPRINTID", "box7", "SECUREPRINTPASSWORD", "1234", "QTY", "2",
                "SORT", "ON", "PAGESELECT", "2-5"), printed.settings);
    }

    @Test
    public void threadPrintsAndCallsBack() throws Exception {
        File f = document();
        MfpPrintParam param = builder().build();
        param.setPrintFileName(f.getPath());
        param.setPrintJobName("doc1");

        PrintThread thread = new PrintThread(ctx, param, callback);
        thread.start();
        thread.join(10000);
        assertEquals(List.of(0), completed);
        RawPrintPort.Job printed = mfp.rawPrintPort.awaitJob(0, 5000);
        assertEquals("doc1", printed.settings.get("JOB NAME"));
        assertArrayEquals(Files.readAllBytes(f.toPath()), printed.document);
    }

    @Test
    public void noFileNameMissingFileAndNoDeviceGiveTheirErrors() throws Exception {
        MfpPrintParam param = builder().build();
        assertEquals(-1, PrintExecutor.execute(ctx, job(param), callback));
        param.setPrintFileName("");
        assertEquals(-1, PrintExecutor.execute(ctx, job(param), callback));
        param.setPrintFileName(new File(tmp.getRoot(), "gone.pdf").getPath());
        assertEquals(-2, PrintExecutor.execute(ctx, job(param), callback));
        assertNull(mfp.rawPrintPort.awaitJob(0, 300));

        mfp.stop();
        param.setPrintFileName(document().getPath());
        assertEquals(-3, PrintExecutor.execute(ctx, job(param), callback));
        assertTrue(completed.isEmpty());
    }
}
