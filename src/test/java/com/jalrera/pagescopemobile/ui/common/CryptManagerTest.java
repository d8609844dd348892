/*
 * Robolectric tests of CryptManager running FilerEncryptService's encrypt and decrypt on a
 * background thread while a ProgressDialog is shown. Setup binds the activity to a service
 * instance created here, so the manager talks to svc and the test can join its mEncThread or
 * mDecThread. Each run is awaited by polling for the dialog, joining the service thread and idling
 * the main looper; then the dialog and the files on disk are checked.
 */
package com.jalrera.pagescopemobile.ui.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalrera.pagescopemobile.ui.util.PathUtil;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CryptManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    FilerEncryptService svc;
    CryptManager manager;
    File a, b, aEnc, bEnc;

    @Before
    public void bind() throws Exception {
        Activity activity = Robolectric.buildActivity(PSMFragmentActivity.class).setup().get();
        svc = Robolectric.setupService(FilerEncryptService.class);
        Intent intent = new Intent(activity, FilerEncryptService.class);
        // Robolectric's bindService returns this binder for the intent, so the CryptManager built
        // next connects to svc; idle() delivers the connection.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(activity, FilerEncryptService.class), svc.onBind(intent));
        manager = new CryptManager(activity);
        idle();

        a = new File(tmp.getRoot(), "a.txt");
        b = new File(tmp.getRoot(), "b.txt");
        Files.write(a.toPath(), "hello".getBytes());
        Files.write(b.toPath(), "world".getBytes());
        // Encrypted outputs are the input path plus ".psmaenc"; encrypting removes the input, and
        // decrypting removes the encrypted file.
        aEnc = new File(a + ".psmaenc");
        bEnc = new File(b + ".psmaenc");
    }

    @After
    public void quietLog() {
        // Resets the log stream so the blocking stream of cancelButtonStopsTheRun cannot stall
        // logging in later tests.
        ShadowLog.stream = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms (about ten seconds), idling the main looper each time so
        // posted UI work such as showing the dialog can run; the final assert fails on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the n-th progress dialog, then for the service's thread; returns the dialog. */
    ProgressDialog awaitRun(int n, Supplier<Thread> thread) throws InterruptedException {
        // ShadowDialog counts every dialog shown during the test, so the second run waits for a
        // count of 2.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == n);
        // The thread is read only after the dialog appears; joining it and then idling lets the
        // last progress update reach the dialog.
        thread.get().join();
        idle();
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    String[] pairs(File a, File aTo, File b, File bTo) {
        return new String[] { a + PathUtil.PAIR_SEPARATOR + aTo, b + PathUtil.PAIR_SEPARATOR + bTo };
    }

    @Test
    public void encryptAndDecryptWithProgressDialogThatClosesAtTheEnd() throws Exception {
        manager.encrypt(pairs(a, aEnc, b, bEnc), "secret");
        ProgressDialog dialog = awaitRun(1, () -> svc.mEncThread);
        assertFalse(dialog.isShowing());
        // Max and final progress both equal the two pairs, and the dialog has already closed
        // itself.
        assertEquals(2, dialog.getMax());
        assertEquals(2, dialog.getProgress());
        assertTrue(aEnc.exists() && bEnc.exists() && !a.exists() && !b.exists());

        manager.decrypt(pairs(aEnc, a, bEnc, b), "secret");
        dialog = awaitRun(2, () -> svc.mDecThread);
        assertFalse(dialog.isShowing());
        assertEquals(2, dialog.getProgress());
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(a.toPath()));
        assertArrayEquals("world".getBytes(), Files.readAllBytes(b.toPath()));
        assertFalse(aEnc.exists() || bEnc.exists());
    }

    @Test
    public void cancelButtonStopsTheRun() throws Exception {
        // Holds the service's thread before its first file, until the cancel button is pressed.
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        // ShadowLog prints each line on the thread that logged it, so the service thread's
        // processing line stalls that thread here, and held tells the test it has stalled.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("EncThread#run() Processing")) {
                    held.countDown();
                    try {
                        gate.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
        manager.encrypt(pairs(a, aEnc, b, bEnc), "secret");
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        held.await();
        // Cancel is pressed while the thread is held before its first file, and the gate is then
        // opened so the thread can act on the cancel and end.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        gate.countDown();
        svc.mEncThread.join();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(a.exists() && b.exists());
        assertFalse(aEnc.exists() || bEnc.exists());
    }
}
