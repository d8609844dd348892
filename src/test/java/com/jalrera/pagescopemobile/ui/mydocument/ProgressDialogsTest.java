/*
 * Robolectric tests for the copy and save progress dialogs, each shown on a PSMFragmentActivity. A
 * CopyProgressFragment is built with a total count, shown by handing it a fragment manager, and
 * updated with setProgress followed by refreshProgress or refreshLabels. Its listener's calls are
 * logged in calls. The checks cover the percentage arithmetic, the back key, the negative button
 * and the rule that only one dialog is shown under the tag "dialog".
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.PSMFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogsTest {
    /**
     * Names of the listener methods called, in order, so a test can tell onConfirm apart from
     * onDismiss.
     */
    private final List<String> calls = new ArrayList<>();

    private static void idle() {
        // Runs pending main-looper work such as fragment transactions and posted view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * allMax is the total count that progress is measured against.
     */
    private CopyProgressFragment copyDialog(long allMax) {
        CopyProgressFragment fragment = CopyProgressFragment.newInstance(allMax);
        fragment.setListener(new CopyProgressFragment.ProgressListener() {
            public void onConfirm(Object dialog) {
                calls.add("confirm");
            }

            public void onDismiss(Object dialog) {
                calls.add("dismiss");
            }
        });
        return fragment;
    }

    @Test
    public void copyProgressFollowsCountAndCancelReachesListener() {
        PSMFragmentActivity activity = Robolectric.buildActivity(PSMFragmentActivity.class).setup().get();
        CopyProgressFragment fragment = copyDialog(12);
        // Handing over the fragment manager shows the dialog; the looper has to run before
        // getDialog returns it.
        fragment.setFragmentManager(activity.getSupportFragmentManager());
        idle();
        // 3 of 12 items is 25 %, shown on the bar and in tview3, with the file name in tview2.
        fragment.setProgress(3, "b.jpg");
        fragment.refreshProgress();
        idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals(25, ((ProgressBar) dialog.findViewById(R.id.copyprogressbar)).getProgress());
        assertEquals("25 %", ((TextView) dialog.findViewById(R.id.tview3)).getText().toString());
        assertEquals("b.jpg", ((TextView) dialog.findViewById(R.id.tview2)).getText().toString());
        // 6 of 12 gives 50, and refreshLabels alone moves the bar as well as the percentage text.
        fragment.setProgress(6, "c.jpg");
        fragment.refreshLabels();
        idle();
        assertEquals(50, ((ProgressBar) dialog.findViewById(R.id.copyprogressbar)).getProgress());
        assertEquals("50 %", ((TextView) dialog.findViewById(R.id.tview3)).getText().toString());

        // The back key leaves the dialog open.
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());
        // The negative button leads to onConfirm only; no onDismiss is recorded.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void secondCopyDialogIsNotShownWhileOneIsTagged() {
        PSMFragmentActivity activity = Robolectric.buildActivity(PSMFragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        CopyProgressFragment first = copyDialog(2);
        first.setFragmentManager(fm);
        idle();
        CopyProgressFragment second = copyDialog(2);
        second.setFragmentManager(fm);
        idle();
        // The first dialog keeps the tag and the second is never added.
        assertSame(first, fm.findFragmentByTag("dialog"));
        assertFalse(second.isAdded());
    }

    @Test
    public void intentSaveProgressShows() {
        PSMFragmentActivity activity = Robolectric.buildActivity(PSMFragmentActivity.class).setup().get();
        IntentSaveProgressFragment fragment = new IntentSaveProgressFragment();
        fragment.show(activity.getSupportFragmentManager(), "save");
        idle();
        assertTrue(fragment.getDialog().isShowing());
    }
}
