/*
 * Robolectric tests of FilerEncryptService through its binder interface, with a Recorder callback
 * that logs each progress call as a letter, a result code, the total and the current count. Each
 * run is started through the interface; the test then joins the service's worker thread and idles
 * the main looper before reading the recorded calls, the files and getStatus. In these tests, code
 * 1 goes with pairs that were done or skipped and code 2 with a missing separator or a wrong
 * password, and current counts from 1 up to the number of pairs.
 */
package com.jalrera.pagescopemobile.ui.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalrera.pagescopemobile.ui.util.PathUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilerEncryptServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Recorder extends IFilerEncryptCallback.Stub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onEncryptProgress(int result_code, int max, int current) {
            calls.add("E" + result_code + "/" + max + "/" + current);
        }

        @Override
        public void onDecryptProgress(int result_code, int max, int current) {
            calls.add("D" + result_code + "/" + max + "/" + current);
        }
    }

    FilerEncryptService svc;
    IFilerEncryptService api;
    Recorder cb = new Recorder();

    @Before
    public void bind() throws Exception {
        svc = Robolectric.setupService(FilerEncryptService.class);
        // asInterface on the service's own binder gives an in-process interface, and registering
        // cb before any run lets it see every progress call.
        api = IFilerEncryptService.Stub.asInterface(svc.onBind(new Intent()));
        api.registerCallback(cb);
    }

    static String pair(File from, File to) {
        return from.getPath() + PathUtil.PAIR_SEPARATOR + to.getPath();
    }

    File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    void encrypt(String... pairs) throws Exception {
        api.encrypt(pairs, "pw");
        svc.mEncThread.join();
        // Joining the worker thread and then idling the main looper ensures that anything the
        // service posted there has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void encryptsTwoFilesAndDecryptsThemBack() throws Exception {
        File a = file("a.txt", "hello"), b = file("b.txt", "world");
        File aEnc = new File(a + ".psmaenc"), bEnc = new File(b + ".psmaenc");

        encrypt(pair(a, aEnc), pair(b, bEnc));
        assertEquals(List.of("E1/2/1", "E1/2/2"), cb.calls);
        assertFalse(a.exists() || b.exists());
        // The five-byte input becomes a 16-byte encrypted file.
        assertEquals(16, aEnc.length());
        assertEquals(FilerEncryptService.STATUS_FINISH, api.getStatus());

        cb.calls.clear();
        api.decrypt(new String[] { pair(aEnc, a), pair(bEnc, b) }, "pw");
        svc.mDecThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("D1/2/1", "D1/2/2"), cb.calls);
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(a.toPath()));
        assertArrayEquals("world".getBytes(), Files.readAllBytes(b.toPath()));
        assertFalse(aEnc.exists() || bEnc.exists());
        assertEquals(FilerEncryptService.STATUS_FINISH, api.getStatus());
    }

    @Test
    public void notAPairIsNgAndLockedFileIsSkipped() throws Exception {
        File locked = file("c.psmaenc", "locked"), a = file("a.txt", "hello");
        File lockedOut = new File(tmp.getRoot(), "c.psmaenc.psmaenc"), aEnc = new File(a + ".psmaenc");

        encrypt("nopair", pair(locked, lockedOut), pair(a, aEnc));
        // The string with no separator gives code 2. The input already named .psmaenc gives code 1
        // yet is left as it is, with no output, and the plain file is encrypted; the total is 3
        // throughout.
        assertEquals(List.of("E2/3/1", "E1/3/2", "E1/3/3"), cb.calls);
        assertTrue(locked.exists() && !lockedOut.exists());
        assertTrue(aEnc.exists() && !a.exists());
    }

    @Test
    public void wrongPasswordIsNgAndLeavesNoOutput() throws Exception {
        File a = file("a.txt", "hello"), aEnc = new File(a + ".psmaenc");
        encrypt(pair(a, aEnc));
        cb.calls.clear();

        api.decrypt(new String[] { pair(aEnc, a) }, "bad");
        svc.mDecThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong password reports code 2, keeps the encrypted file and writes no output.
        assertEquals(List.of("D2/1/1"), cb.calls);
        assertTrue(aEnc.exists() && !a.exists());
    }
}
