/*
 * Checks MfpProfileRegistry lookups in its static profile map. clear() empties the map after each
 * test so entries do not leak between tests.
 */
package jp.co.dalvolor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class MfpProfileRegistryTest {
    private static final String ID = "1.2.3.4.5.6.7.8.9.10.11.12.13.14.15.16";

    @After
    public void clear() {
        MfpProfileRegistry.getProfiles().clear();
    }

    @Test
    public void profileIsFoundWithItem14AsWildcardThenByPrefix() {
        // Truncating the 16-item ID to 15 items drops the last item and puts * in item 14, the key
        // form the lookups below match against.
        String key = MfpProfileRegistry.truncateVersion(ID, 15);
        assertEquals("1.2.3.4.5.6.7.8.9.10.11.12.13.*.15", key);
        MfpProfileRegistry.ProfileEntry entry = new MfpProfileRegistry.ProfileEntry();
        entry.deviceType = 2;
        entry.supported = true;
        entry.scanSupported = true;
        entry.modelName = "Model A";
        MfpProfileRegistry.getProfiles().put(key, entry);

        // Item 14 is 99 and a 16th item is added, yet the wildcard key still matches.
        assertEquals(2, MfpProfileRegistry.getDeviceType("1.2.3.4.5.6.7.8.9.10.11.12.13.99.15.0"));
        assertTrue(MfpProfileRegistry.getProfileParam(ID).hasScan);
        assertEquals("Model A", MfpProfileRegistry.getModelName(ID));

        MfpProfileRegistry.ProfileEntry family = new MfpProfileRegistry.ProfileEntry();
        family.deviceType = 1;
        MfpProfileRegistry.getProfiles().put(MfpProfileRegistry.getPrefixKey(ID), family);
        // Here item 15 is 77, so the wildcard key cannot match and the prefix-key entry answers.
        assertEquals(1, MfpProfileRegistry.getDeviceType("1.2.3.4.5.6.7.8.9.10.11.12.13.14.77"));
    }

    @Test
    public void unknownOrNullModelGetsTheDefaults() {
        // With an empty map the answers are: device type 4, not supported, OAP present, and the
        // model name unsupported.
        assertEquals(4, MfpProfileRegistry.getDeviceType(null));
        assertFalse(MfpProfileRegistry.isSupported(ID));
        assertTrue(MfpProfileRegistry.hasOap(ID));
        assertEquals("unsupported", MfpProfileRegistry.getModelName(ID));
    }
}
