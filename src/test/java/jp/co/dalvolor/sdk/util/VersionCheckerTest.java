/*
 * Checks VersionChecker.Checker.checkVersion for get_device_capabilities2. The chosen version is
 * written into out, and the return code tells how it was found.
 */
package jp.co.dalvolor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.dalvolor.sdk.common.Version;

import org.junit.Test;

public class VersionCheckerTest {
    private static int check(Version out, Version... app) {
        return VersionChecker.Checker.checkVersion("get_device_capabilities2", new ArrayList<>(Arrays.asList(app)), out);
    }

    @Test
    public void sharedVersionIsTheHighestInBothLists() {
        Version out = new Version();
        // 4.1 is the highest version in both lists, so it is chosen and 0 is returned.
        assertEquals(0, check(out, new Version(3, 2), new Version(4, 1), new Version(9, 9)));
        assertEquals("4.1", out.major + "." + out.minor);
    }

    @Test
    public void noSharedVersionFallsBackToTheLowerOfTheTwoHighest() {
        Version out = new Version();
        // 5.0 is not shared. The command's highest is 4.10, which is lower, so 4.10 is chosen and
        // 1 is returned.
        assertEquals(1, check(out, new Version(5, 0)));
        assertEquals("4.10", out.major + "." + out.minor);
        // When the app's 3.0 is the lower of the two highest, 3.0 is chosen and -1 is returned.
        assertEquals(-1, check(out, new Version(3, 0)));
        assertEquals("3.0", out.major + "." + out.minor);
    }

    @Test
    public void unknownCommandThrows() {
        assertThrows(IllegalArgumentException.class,
                () -> VersionChecker.Checker.checkVersion("no_such_command", new ArrayList<Version>(), new Version()));
    }
}
