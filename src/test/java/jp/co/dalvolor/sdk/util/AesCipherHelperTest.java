/*
 * Checks AesCipherHelper round trips. encryptString output differs from the plain text and
 * decryptString restores it; the WithKey pair restores it with a passphrase;
 * MfpInfo.getEncryptionWord decrypts a stored encryptionWord. Empty text comes back empty both
 * ways.
 */
package jp.co.dalvolor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import jp.co.dalvolor.sdk.MfpInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AesCipherHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void passwordsRoundTripWithTheDeviceKeyAndWithAPassphrase() throws Exception {
        String stored = AesCipherHelper.encryptString(ctx, "secret");
        assertNotEquals("secret", stored);
        assertEquals("secret", AesCipherHelper.decryptString(ctx, stored));

        String withKey = AesCipherHelper.encryptStringWithKey(ctx, "secret", "k");
        assertEquals("secret", AesCipherHelper.decryptStringWithKey(ctx, withKey, "k"));

        MfpInfo info = new MfpInfo();
        // encryptionWord holds the encrypted form, so getEncryptionWord must decrypt it with the
        // same context to give back secret.
        info.encryptionWord = stored;
        assertEquals("secret", info.getEncryptionWord(ctx));
    }

    @Test
    public void emptyTextPassesThrough() {
        assertEquals("", AesCipherHelper.encryptString(ctx, ""));
        assertEquals("", AesCipherHelper.decryptString(ctx, ""));
    }
}
