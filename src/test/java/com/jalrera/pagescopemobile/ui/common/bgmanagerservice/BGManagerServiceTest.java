/*
 * Tests BGManagerService from end to end. Each test builds Command objects here, submits them
 * through the IBGManager proxy, and lets the service run them against a StandInMfp server on free
 * loopback ports. It then reads back states, results, transaction lists and error lists. setUp
 * starts the server and wraps the service binder so that every call is marshalled.
 * ShadowBindingContext, installed by @Config, makes bindings made by the service create and
 * connect the bound service on the main looper, which is why awaitEnd idles that looper while it
 * polls. tearDown closes the TCP connection held by the ConnectionManager singleton and stops the
 * server.
 */
package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalvolor.bgmanagerif.BGTransErrList;
import jp.co.dalvolor.bgmanagerif.BGTransList;
import jp.co.dalvolor.bgmanagerif.Command;
import jp.co.dalvolor.bgmanagerif.IBGManager;
import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.MfpJob;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.OapRawPortInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.print.MfpPrintParam;
import jp.co.dalvolor.sdk.scan.MfpScanParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.mfp.RawPrintPort;
import standin.mfp.StandInMfp;

/**
 * Commands submitted through IBGManager (its Proxy, so every call crosses a Parcel) run through
 * BGMFPManager to the stand-in MFP on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBindingContext.class)
public class BGManagerServiceTest {
    /**
     * Holds each test's print documents and scan output; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started in setUp; tests read its ports and captured jobs and change its settings properties
     * before submitting.
     */
    private StandInMfp mfp;
    /**
     * Proxy over the forwarding binder built in setUp; every service call in the tests goes
     * through it.
     */
    private IBGManager bg;

    @Before
    public void setUp() throws Exception {
        mfp = StandInMfp.onFreePorts();
        mfp.start();
        // Creates the service and keeps the binder its onBind returns for a plain intent.
        IBinder stub = Robolectric.buildService(BGManagerService.class).create().get().onBind(new Intent());
        // Because queryLocalInterface returns null, asInterface cannot hand back the local Stub
        // and builds a Proxy instead; the Proxy's transact lands in onTransact, which passes the
        // Parcels on to the service's binder.
        bg = IBGManager.Stub.asInterface(new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        });
    }

    @After
    public void tearDown() {
        ConnectionManager cm = ConnectionManager.getInstance();
        // ConnectionManager is a singleton shared by all tests, so its connection for this host is
        // closed before the server stops.
        cm.closeTcpConnection("127.0.0.1", cm.getTcpConnection("127.0.0.1"));
        mfp.stop();
    }

    /** Idles the main looper (where the bindings connect) until the transaction has ended. */
    private int awaitEnd(int no) throws Exception {
        // Polls every 20 ms for up to 20 s; the loop's update clause does the sleeping.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            int state = bg.getTransactionState(no);
            // Any state at or above STATE_END counts as finished, which takes in the error and
            // cancel states the tests expect; isBusy must also be false before the state is
            // returned.
            if (state >= BGManagerService.STATE_END && !bg.isBusy()) {
                return state;
            }
        }
        // fail throws AssertionError, so the return after it is never reached but Java requires
        // one.
        fail("transaction " + no + " did not end");
        return -1;
    }

    private File document() throws Exception {
        File f = tmp.newFile();
        // The fixed bytes let the print test compare the file byte for byte with what the raw
        // print port received.
        Files.write(f.toPath(), "%PDF-1.4 page\n".getBytes("ISO-8859-1"));
        return f;
    }

    /**
     * Wraps the parameters in an MfpJob and then in a Command of the given kind; print() uses kind
     * 100 and scan() kind 101.
     */
    private static Command command(int kind, jp.co.dalvolor.sdk.MfpParamBase param) {
        MfpJob job = new MfpJob();
        job.jobParam = param;
        Command cmd = new Command();
        cmd.cmd_kind = kind;
        cmd.mfp_param.setMfpJob(job);
        return cmd;
    }

    /** A one-page JPEG scan from the platen of the stand-in, on plain TCP as alice. */
    private Command scan(File saveTo) {
        // Points the scan at the server's TCP port without SSL, with a 4.4 version entry and the
        // test user's credentials.
        MfpInfo info = new MfpInfo();
        info.ipAddr = "127.0.0.1";
        info.tcp.port.nonSsl = mfp.getInt("tcp.port");
        info.tcp.port.nonSslEnable = true;
        info.tcp.version.add(new Version(4, 4));
        info.authType = 5;
        info.userId = "alice";
        info.pass = "secret";
        // Each call also sets the shared server property tcp.adfPaper to 0 before the parameters
        // are built.
        mfp.settings.setProperty("tcp.adfPaper", "0");
        MfpScanParam param = new MfpScanParam.Builder(info, null).setFileFormat(true, MfpScanParam.FILE_FORMAT_JPEG)
                .setInputPlace(true, MfpScanParam.INPUT_PLACE_PLATEN).setResolution(true, 100)
                .setColorType(true, MfpScanParam.COLOR_TYPE_COLOR).build();
        // The service writes the scanned page to this path, which the scan tests compare with the
        // page the server sent.
        param.setSaveFileName(saveTo.getPath());
        return command(101, param);
    }

    private Command print(File f) {
        MfpInfo info = new MfpInfo();
        info.ipAddr = "127.0.0.1";
        info.userId = "alice";
        OapRawPortInfo port = new OapRawPortInfo();
        port.isEnabled = true;
        // The only raw port given is the one named by the server's print.ports setting, marked
        // enabled.
        port.portNo = mfp.getInt("print.ports");
        info.rawPortList.add(port);
        MfpPrintParam param = new MfpPrintParam.Builder(info).build();
        param.setPrintFileName(f.getPath());
        return command(100, param);
    }

    @Test
    public void printCommandReachesTheDeviceAndItsResultComesBack() throws Exception {
        File f = document();
        int no = bg.submitCommands(List.of(print(f)));

        assertEquals(BGManagerService.STATE_END, awaitEnd(no));
        assertEquals(0, bg.getCommandResult(no));
        // Waits up to 5 s for the first job the raw print port received.
        RawPrintPort.Job printed = mfp.rawPrintPort.awaitJob(0, 5000);
        assertArrayEquals(Files.readAllBytes(f.toPath()), printed.document);
        List<BGTransList> list = new ArrayList<>();
        assertEquals(0, bg.getTransactionList(list));
        // The single transaction is the first list entry, carrying its number, user name and the
        // one command kind 100.
        assertEquals(no, list.get(0).transactionNo);
        assertEquals("alice", list.get(0).userName);
        assertEquals(List.of(100), list.get(0).cmdKind);
        List<BGTransErrList> errors = new ArrayList<>();
        assertEquals(0, bg.getErrorList(errors));
        assertTrue(errors.isEmpty());
        assertEquals(0, bg.getErrorCount(no));
    }

    @Test
    public void missingPrintFileIsRetriedAndReportedOnce() throws Exception {
        // submitCommandsWithId makes 7 the transaction number. The first command names a file that
        // does not exist, and the second names a real document.
        int no = bg.submitCommandsWithId(List.of(print(new File(tmp.getRoot(), "gone.pdf")), print(document())), 7);
        assertEquals(7, no);

        assertEquals(BGManagerService.STATE_ERROR, awaitEnd(no));
        // The transaction ends in STATE_ERROR with result -2 and exactly one error record, which
        // lists only kind 100 and its -2 result.
        assertEquals(-2, bg.getCommandResult(no));
        assertEquals(1, bg.getErrorCount(no));
        List<BGTransErrList> errors = new ArrayList<>();
        bg.getErrorList(errors);
        assertEquals(1, errors.size());
        assertEquals(BGManagerService.ERR_KIND_LIBRARY, errors.get(0).errKind);
        assertEquals(List.of(100), errors.get(0).cmdKind);
        assertEquals(List.of(-2), errors.get(0).result);
        // The command after the failed one does not run.
        assertNull(mfp.rawPrintPort.awaitJob(0, 300));
    }

    @Test
    public void pausedDisabledAndCancelledTransactionsWait() throws Exception {
        File f = document();
        // With the service disabled, the three transactions stay queued while each gets its own
        // change; after re-enabling, only the cancelled one reaches an end state.
        bg.setEnabled(false);
        int paused = bg.submitCommands(List.of(print(f)));
        int disabled = bg.submitCommands(List.of(print(f)));
        int cancelled = bg.submitCommands(List.of(print(f)));
        bg.pauseTransaction(paused);
        bg.setEnabledForTransaction(false, disabled);
        bg.cancelTransaction(cancelled);
        bg.setEnabled(true);
        assertEquals(BGManagerService.STATE_CANCEL, awaitEnd(cancelled));
        // The list entry at index 1, the second submitted, is the disabled transaction, and its
        // enabled flag is false.
        assertEquals(BGManagerService.STATE_PAUSE, bg.getTransactionState(paused));
        assertEquals(BGManagerService.STATE_WAIT, bg.getTransactionState(disabled));
        List<BGTransList> list = new ArrayList<>();
        bg.getTransactionList(list);
        assertFalse(list.get(1).enabled);
        // No job reaches the printer within 300 ms while the paused and disabled transactions are
        // held.
        assertNull(mfp.rawPrintPort.awaitJob(0, 300));

        // Resuming and then re-enabling each let one transaction print; awaitJob(1, ...) waits for
        // the second job.
        bg.resumeTransaction(paused);
        assertEquals(BGManagerService.STATE_END, awaitEnd(paused));
        bg.setEnabledForTransaction(true, disabled);
        assertEquals(BGManagerService.STATE_END, awaitEnd(disabled));
        assertNotNull(mfp.rawPrintPort.awaitJob(1, 5000));
        // A transaction number that was never used gives STATE_NONE.
        assertEquals(BGManagerService.STATE_NONE, bg.getTransactionState(99));
    }

    @Test
    public void scanCommandReachesTheDeviceAndItsResultComesBack() throws Exception {
        File saved = new File(tmp.getRoot(), "scan.jpg");
        int no = bg.submitCommands(List.of(scan(saved)));

        assertEquals(BGManagerService.STATE_END, awaitEnd(no));
        assertEquals(0, bg.getCommandResult(no));
        // The server sent exactly one page, and the saved file holds its bytes.
        assertEquals(1, mfp.tcpScan.pages.size());
        assertArrayEquals(mfp.tcpScan.pages.get(0), Files.readAllBytes(saved.toPath()));
        assertEquals(0, bg.getErrorCount(no));
    }

    /** The stand-in takes 10 s per page; the cancel reaches the scan while its page is sent. */
    @Test
    public void cancelOfARunningScan() throws Exception {
        // A 10 s page keeps the scan running long enough to cancel it; the loop waits up to about
        // 30 s for the first transfer to start.
        mfp.settings.setProperty("scan.pageMs", "10000");
        int no = bg.submitCommands(List.of(scan(new File(tmp.getRoot(), "scan.jpg"))));
        for (int i = 0; i < 300 && mfp.tcpScan.transfers == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Once the transfer has started, the service is busy and the transaction is in STATE_RUN.
        assertTrue(bg.isBusy());
        assertEquals(BGManagerService.STATE_RUN, bg.getTransactionState(no));

        bg.cancelTransaction(no);
        assertEquals(BGManagerService.STATE_CANCEL, awaitEnd(no));
        // The server saw one cancel, and the command result is 2.
        assertEquals(1, mfp.tcpScan.cancels);
        assertEquals(2, bg.getCommandResult(no));
    }

    /** BGMFPManager bound on its own: the scan it started runs, then ends. */
    @Test
    public void isScanExecuteWhileTheScanRuns() throws Exception {
        // With 2 s per page, isScanExecute is still true just after execute and turns false within
        // the polling loop of about 30 s.
        mfp.settings.setProperty("scan.pageMs", "2000");
        File saved = new File(tmp.getRoot(), "scan.jpg");
        // BGMFPManager reads its command from the COMMAND extra of the start intent, here the scan
        // command cast to Serializable.
        Intent intent = new Intent("ACTION_LIBRARY_START").putExtra("COMMAND", (Serializable) scan(saved));
        BGMFPManager manager = Robolectric.buildService(BGMFPManager.class, intent).create().get();
        IBGLibraryService library = IBGLibraryService.Stub.asInterface(manager.onBind(intent));

        library.execute();
        assertTrue(library.isScanExecute());
        for (int i = 0; i < 300 && library.isScanExecute(); i++) {
            Thread.sleep(100);
        }
        assertFalse(library.isScanExecute());
        assertArrayEquals(mfp.tcpScan.pages.get(0), Files.readAllBytes(saved.toPath()));
        // onUnbind returns false, so onRebind is not requested.
        assertFalse(manager.onUnbind(intent));
    }
}
