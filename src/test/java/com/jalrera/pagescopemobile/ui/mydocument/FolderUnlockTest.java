/*
 * Robolectric tests for unlocking the My Document folder through
 * MyDocumentFolderLockProgressFragmentOff, which works with MyDocumentFolderLockService and
 * FilerEncryptService to decrypt the locked files under the folder stored in preferences. setUp
 * connects both services to the shadow application, writes two AES-encrypted files, and stores the
 * folder, the password and the locked flag. holdAt replaces ShadowLog's stream with one that
 * blocks the decrypting thread at a chosen file, so a test can inspect the dialog mid-run and then
 * release the thread through gate. The progress listener's result codes are collected in results:
 * 0 after a full unlock and 2 after a cancel.
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import static com.jalrera.pagescopemobile.ui.common.CryptManagerTest.idle;
import static com.jalrera.pagescopemobile.ui.common.CryptManagerTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrera.pagescopemobile.common.Util;
import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.CmnAlertDialogFragment;
import com.jalrera.pagescopemobile.ui.common.FilerEncryptService;
import com.jalrera.pagescopemobile.ui.common.PSMFragmentActivity;
import com.jalrera.pagescopemobile.ui.launcher.LauncherHelper;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderUnlockTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ActivityController<PSMFragmentActivity> controller;
    SharedPreferences settings;
    /**
     * Result codes the fragment reports to its progress listener, in order; tests wait until this
     * is non-empty to know the run has ended.
     */
    final List<Integer> results = new ArrayList<>();
    /**
     * Opened by the test to let a thread parked in holdAt go on; once it is open, later matching
     * log lines no longer block.
     */
    final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Counted down when the decrypting thread reaches the held file, so a test can wait until the
     * run is parked there.
     */
    final CountDownLatch held = new CountDownLatch(1);
    /**
     * Plain paths of the two documents; before an unlock only their locked copies exist, each at
     * the path plus FilerEncryptService.EXTENSION.
     */
    File a, b;
    /**
     * Original plaintext of a and b, compared byte for byte with the files after decryption.
     */
    byte[] aData, bData;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show dialogs straight away.
        controller = Robolectric.buildActivity(PSMFragmentActivity.class).setup();
        Application app = controller.get().getApplication();
        FilerEncryptService encrypt = Robolectric.setupService(FilerEncryptService.class);
        register(new Intent(app, FilerEncryptService.class), FilerEncryptService.class, encrypt.onBind(null));
        MyDocumentFolderLockService lock = Robolectric.setupService(MyDocumentFolderLockService.class);
        register(new Intent(IMyDocumentFolderLockService.class.getName()).setPackage(app.getPackageName()),
                MyDocumentFolderLockService.class, lock.onBind(null));

        // My Document: a.pdf (3008 bytes locked) and sub/b.jpg (1504), locked with "secret".
        a = new File(tmp.getRoot(), "a.pdf");
        b = new File(tmp.newFolder("sub"), "b.jpg");
        // Together the locked files hold 3008 + 1504 = 4512 bytes, the total that the overall
        // progress is measured against.
        aData = lock(a, 3000);
        bData = lock(b, 1500);
        settings = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes synchronously, so the settings are in place before a test starts the
        // fragment; the tests read KEY_FOLDER_LOCKED afterwards to see whether the unlock cleared
        // it.
        settings.edit().putString(LauncherHelper.KEY_FOLDER, tmp.getRoot().getPath())
                .putString(LauncherHelper.KEY_PASSWORD, "secret").putBoolean(LauncherHelper.KEY_FOLDER_LOCKED, true).commit();
    }

    @After
    public void quietLog() {
        // ShadowLog.stream is static, so the blocking stream from holdAt is dropped here to keep
        // it from stalling log output in later tests.
        ShadowLog.stream = null;
    }

    /**
     * Maps an intent to a component and binder on the shadow application, so a bindService call
     * with an equal intent connects straight to the service instance built in setUp.
     */
    void register(Intent intent, Class<?> service, IBinder binder) {
        shadowOf(controller.get().getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(controller.get(), service), binder);
    }

    /**
     * Writes an AES/CBC/PKCS5 encryption of size random bytes to file plus EXTENSION and returns
     * the plaintext; file itself is never created. The Random is seeded with the size, so every
     * run gets the same bytes. The key is Util.createKey applied to the password with a suffix
     * appended, and the IV is Util.AES_IV; the tests expect the service to decrypt these files
     * using the password stored in settings.
     */
    static byte[] lock(File file, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Util.createKey("secret" + "KEY_SALT_PLACEHOLDER"), "AES"),
                new IvParameterSpec(Util.AES_IV));
        Files.write(new File(file + FilerEncryptService.EXTENSION).toPath(), cipher.doFinal(data));
        return data;
    }

    /** Holds the service's decryption thread when it comes to the given locked file, until the gate opens. */
    void holdAt(File file) {
        // The tests rely on the service logging this text with the locked file's path when it
        // starts on that file; matching on it picks the moment to block.
        String line = "Processing... " + file + FilerEncryptService.EXTENSION;
        // Only println(String) is overridden, and everything else goes to a null stream. The
        // override runs on whichever thread logs, so the decrypting thread itself waits on gate
        // while the main thread goes on.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String s) {
                if (s.contains(line)) {
                    held.countDown();
                    try {
                        gate.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
    }

    MyDocumentFolderLockProgressFragmentOff show() {
        MyDocumentFolderLockProgressFragmentOff fragment = new MyDocumentFolderLockProgressFragmentOff();
        fragment.setProgressListener(results::add);
        fragment.show(controller.get().getSupportFragmentManager(), "lock");
        // Runs the main looper so the dialog is created and the services are bound before the test
        // reads them.
        idle();
        return fragment;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static ProgressBar bar(Dialog dialog, int id) {
        return (ProgressBar) dialog.findViewById(id);
    }

    String string(int id) {
        return controller.get().getString(id);
    }

    @Test
    public void unlockShowsProgressAndDecryptsTheFiles() throws Exception {
        // Holding at b means a has been fully decrypted while the run is parked, so the dialog
        // shows the finished state of a.
        holdAt(b);
        Dialog dialog = show().getDialog();
        waitFor(() -> text(dialog, R.id.tview3).equals("a.pdf"));
        // 3008 of 4512 bytes is 66.67 %, shown as 66. Likewise 3008 and 4512 bytes appear as 2 KB
        // and 4 KB, which is whole kilobytes rounded down.
        assertEquals("66 %", text(dialog, R.id.tview2));
        assertEquals("2 KB / 4 KB", text(dialog, R.id.tview4));
        assertEquals(66, bar(dialog, R.id.progressBar1).getProgress());
        // The file bar counts the current file's locked bytes, so a finished a.pdf stands at 3008
        // of 3008.
        assertEquals(3008, bar(dialog, R.id.progressBar2).getMax());
        assertEquals(3008, bar(dialog, R.id.progressBar2).getProgress());
        assertTrue(results.isEmpty());

        // Opening the gate lets b.jpg be decrypted and the run end with result 0.
        gate.countDown();
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of(0), results);
        assertEquals("100 %", text(dialog, R.id.tview2));
        // After the end, the file label keeps the last file processed.
        assertEquals("b.jpg", text(dialog, R.id.tview3));
        assertArrayEquals(aData, Files.readAllBytes(a.toPath()));
        assertArrayEquals(bData, Files.readAllBytes(b.toPath()));
        // The unlock replaces each locked copy with its plain file.
        assertFalse(new File(a + FilerEncryptService.EXTENSION).exists() || new File(b + FilerEncryptService.EXTENSION).exists());
        assertEquals(string(R.string.mydoc_folderlock_unlockcomp_toast_message), ShadowToast.getTextOfLatestToast());
        // The flag is read with a default of true, so this passes only if the unlock wrote false.
        assertFalse(settings.getBoolean(LauncherHelper.KEY_FOLDER_LOCKED, true));
    }

    @Test
    public void fileBarShowsTheShareDoneOfTheFile() throws Exception {
        holdAt(a);
        MyDocumentFolderLockProgressFragmentOff fragment = show();
        waitFor(() -> held.getCount() == 0);
        // Calls the fragment's callback directly with figures for a.pdf; the file bar should take
        // 3008 as its maximum and 752, a quarter of it, as its progress.
        fragment.callback.onProgress(752, 4512, 752, "a.pdf", 3008, 0, true, null);
        idle();
        assertEquals(3008, bar(fragment.getDialog(), R.id.progressBar2).getMax());
        assertEquals(752, bar(fragment.getDialog(), R.id.progressBar2).getProgress());
        // The gate is opened and the test waits for the result, so the service thread finishes
        // before teardown.
        gate.countDown();
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void cancelFromTheDialogLeavesTheFilesLocked() throws Exception {
        holdAt(a);
        Dialog dialog = show().getDialog();
        waitFor(() -> held.getCount() == 0);
        // Cancel is pressed while the thread waits at a, before any plain file has been written.
        dialog.findViewById(R.id.cancel_button).performClick();
        idle();
        gate.countDown();
        waitFor(() -> !results.isEmpty());
        // 2 is the code the listener receives on cancel.
        assertEquals(List.of(2), results);
        assertEquals(string(R.string.common_canceled_message), ShadowToast.getTextOfLatestToast());
        assertEquals(3008, bar(dialog, R.id.progressBar2).getMax());
        // The file bar goes back to 0 but keeps the size of a as its maximum.
        assertEquals(0, bar(dialog, R.id.progressBar2).getProgress());
        // Both locked copies remain, no plain file appears, and the flag, read with a default of
        // false, is still true.
        assertTrue(new File(a + FilerEncryptService.EXTENSION).exists() && new File(b + FilerEncryptService.EXTENSION).exists());
        assertFalse(a.exists() || b.exists());
        assertTrue(settings.getBoolean(LauncherHelper.KEY_FOLDER_LOCKED, false));
    }

    @Test
    public void recreatedDialogShowsTheErrorWithoutBinding() throws Exception {
        holdAt(a);
        MyDocumentFolderLockProgressFragmentOff first = show();
        // By the time show() returns, the first fragment has bound the lock service.
        assertNotNull(first.service);

        // recreate() replaces the activity, and its fragment manager restores a new fragment
        // instance under the same tag.
        controller.recreate();
        idle();
        gate.countDown();
        MyDocumentFolderLockProgressFragmentOff second = (MyDocumentFolderLockProgressFragmentOff)
                controller.get().getSupportFragmentManager().findFragmentByTag("lock");
        // Gives the released thread time to act, so the checks that follow see the state after the
        // gate opens rather than while the thread is held.
        Thread.sleep(200);
        idle();
        assertNotSame(first, second);
        // The restored fragment does not bind; instead an alert is shown under
        // CmnAlertDialogFragment's class name.
        assertNull(second.service);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(CmnAlertDialogFragment.class.getName()));
        // No code reaches the listener set on the first instance, and the locked copy of a.pdf
        // still exists.
        assertTrue(results.isEmpty());
        assertTrue(new File(a + FilerEncryptService.EXTENSION).exists());
    }
}
