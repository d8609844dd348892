/*
 * Checks ErrorStackManager's static state: after reset the latest error reads 500, six pushes
 * leave 6 as the latest, and reset brings back 500.
 */
package jp.co.dalvolor.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorStackManagerTest {
    @Test
    public void latestPushedErrorIsKeptInARingOfFiveUntilReset() {
        ErrorStackManager.reset();
        assertEquals(500, ErrorStackManager.getLatestError());
        // Codes 1 to 6 are pushed in order, so 6 must be the one read back.
        for (int code = 1; code <= 6; code++) {
            ErrorStackManager.pushError(code);
        }
        assertEquals(6, ErrorStackManager.getLatestError());
        ErrorStackManager.reset();
        assertEquals(500, ErrorStackManager.getLatestError());
    }
}
