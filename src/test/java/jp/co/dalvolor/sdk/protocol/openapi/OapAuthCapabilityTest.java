/*
 * Reads the authentication capability over OpenAPI from a StandInMfp started on free ports, then
 * converts it into the AuthTypeIndex that the TCP socket IF's capability call fills. The ability
 * request has to come first. Its port is taken from the static GetAbilityFunc.defaultPort, and
 * setOapVersion stores in the MfpInfo the versions that the capability call is made with. The
 * server is stopped in finally, so its ports are released even when an assertion fails.
 */
package jp.co.dalvolor.sdk.protocol.openapi;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.protocol.openapi.ability.GetAbilityFunc;
import jp.co.dalvolor.sdk.protocol.openapi.authcapability.OapAuthCapability;
import jp.co.dalvolor.sdk.protocol.openapi.authcapability.OapAuthCapabilityFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.mfp.StandInMfp;

/**
 * The auth capability over OpenAPI, the probe before the TCP socket IF's.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OapAuthCapabilityTest {
    @Test
    public void authCapabilityOverOpenApi() throws Exception {
        StandInMfp mfp = StandInMfp.onFreePorts();
        mfp.start();
        try {
            // defaultPort is static, so this port stays in effect for later tests in the same JVM
            // until one of them sets it again.
            GetAbilityFunc.defaultPort = mfp.getInt("oap.port");
            MfpInfo info = new MfpInfo();
            info.ipAddr = "127.0.0.1";
            OapAbility ability = new OapAbility();
            assertEquals(0, GetAbilityFunc.getAbility(info.ipAddr, ability));
            info.setOapVersion(ability);

            OapAuthCapability capability = new OapAuthCapability();
            assertEquals(0, OapAuthCapabilityFunc.getAuthCapability(info, 0, 0, capability));
            AuthCapabilityFunc.AuthTypeIndex index = new AuthCapabilityFunc.AuthTypeIndex();
            // copyTo fills the same structure that AuthCapabilityFunc fills over TCP, so callers
            // read either probe's result the same way; the asserts below check that converted
            // form.
            capability.copyTo(index);
            assertEquals(1, index.authMode);
            assertEquals(2, index.authType);
            assertEquals(1, index.optionFlag);
            assertEquals(1, index.entryCount);
            assertEquals("Server1", index.entries.get(0).name);

            // A null MfpInfo is refused with -1.
            assertEquals(-1, OapAuthCapabilityFunc.getAuthCapability(null, 0, 0, capability));
        } finally {
            mfp.stop();
        }
    }
}
