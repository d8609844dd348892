package com.jalrera.pagescopemobile.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.ActionRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    public static class RecordingScanActivity extends ScanActivity {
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

        assertTrue(activity.findViewById(R.id.print_selectmfp_container).performClick());
        assertEquals(List.of(9), activity.requests);
    }
}
