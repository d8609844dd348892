/*
 * Robolectric tests for the device row of ScanActivity. RecordingScanActivity replaces
 * handleRequest with a log of request codes, so a tap can be checked without running the request.
 * The second test uses the real activity against a StandInMfp and polls until discovery fills
 * mfpInfo.
 */
package com.jalrera.pagescopemobile.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.ActionRequest;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.execute.version.GetVersionTest;
import jp.co.dalvolor.sdk.protocol.openapi.ability.GetAbilityFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.mfp.StandInMfp;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    public static class RecordingScanActivity extends ScanActivity {
        /**
         * Request codes passed to handleRequest, in call order.
         */
        final List<Integer> requests = new ArrayList<>();

        @Override
        public void handleRequest(ActionRequest request) {
            requests.add(request.getRequestCode());
        }
    }

    @Test
    public void startShowsScannerRowAndTapSelectsMfp() {
        RecordingScanActivity activity = Robolectric.buildActivity(RecordingScanActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.print_selectmfp_app_label);
        assertEquals(activity.getString(R.string.print_selectmfp_scaner_label), label.getText().toString());

        // performClick returns true only when a click listener ran; the tap issues request code 9.
        assertTrue(activity.findViewById(R.id.print_selectmfp_container).performClick());
        assertEquals(List.of(9), activity.requests);
    }

    @Test
    public void tapOnDeviceRowRunsDiscoveryAndKeepsResult() throws Exception {
        // the settings hold no login, so the device gives no TCP ports and the defaults are used
        StandInMfp mfp = GetVersionTest.startOnDefaultTcpPorts(true);
        try {
            // The static OpenAPI port is pointed at the StandInMfp so that discovery's first
            // request reaches it.
            GetAbilityFunc.defaultPort = mfp.getInt("oap.port");
            ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
            // The device address and product id are stored after setup and before the tap that
            // starts discovery.
            activity.getSharedPreferences(ScanActivity.PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putString(ScanActivity.KEY_IP_ADDR, "127.0.0.1")
                    .putString(ScanActivity.KEY_PRODUCT_ID, "1.2.3").commit();

            assertTrue(activity.findViewById(R.id.print_selectmfp_container).performClick());
            // Polls for up to 600 × 100 ms = 60 s, running the main looper each round so results
            // posted back from discovery are applied.
            for (int i = 0; i < 600 && activity.mfpInfo == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(activity.mfpInfo);
            assertEquals("Stand-in MFP", activity.mfpInfo.productName);
            assertEquals(mfp.getInt("oap.port"), activity.mfpInfo.oap.port.nonSsl);
            // 59158 is the default TCP port that startOnDefaultTcpPorts bound.
            assertEquals(59158, activity.mfpInfo.tcp.port.nonSsl);
            assertEquals(4, activity.mfpInfo.tcp.version.get(0).major);
        } finally {
            // ConnectionManager is a singleton, so the TCP connection it holds for the address is
            // closed here to keep it out of later tests.
            ConnectionManager cm = ConnectionManager.getInstance();
            cm.closeTcpConnection("127.0.0.1", cm.getTcpConnection("127.0.0.1"));
            mfp.stop();
        }
    }
}
