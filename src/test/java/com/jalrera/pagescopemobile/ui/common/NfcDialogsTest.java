/*
 * Drives the NFC dialog fragments inside Robolectric activities and checks what each button does.
 * The announce dialog stores its check box only when confirmed. The setting confirmation turns the
 * NFC function on and then declines to show again. The start confirmation picks its texts from a
 * mode number and reports its answer and that mode through its callback. Each test shows a dialog,
 * idles the main looper so the fragment transaction and clicks take effect, and then reads the
 * newest dialog through ShadowDialog.
 */
package com.jalrera.pagescopemobile.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.scan.ScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NfcDialogsTest {
    /**
     * Callbacks append their answers here as strings, so one assertEquals against List.of checks
     * both that a callback ran and how often; JUnit makes a new instance per test, so the list
     * starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Fragment show and button clicks are posted to the main looper, so without idling the dialog
     * would not exist yet or the click would not have been handled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the activity through create, start and resume so its fragment manager can show dialogs.
     */
    private static PSMFragmentActivity screen() {
        return Robolectric.buildActivity(PSMFragmentActivity.class).setup().get();
    }

    /**
     * The cast throws if the id names a view in the dialog that is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void announceSavesCheckboxOnlyOnPositiveButton() {
        PSMFragmentActivity activity = screen();
        NfcAnnounceDialogFragment.newInstance(() -> calls.add("confirmed"))
                .show(activity.getSupportFragmentManager(), "announce");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.nfc_announce_check_box);
        // Ticking the box alone neither stores the announce flag nor calls the callback; both wait
        // for the positive button.
        box.performClick();
        idle();
        assertFalse(NfcSetting.getInstance().readNfcAnnounce(activity));
        assertTrue(calls.isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(NfcSetting.getInstance().readNfcAnnounce(activity));
        assertEquals(List.of("confirmed"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingConfYesTurnsFunctionOnAndIsNotShownAgain() {
        PSMFragmentActivity activity = screen();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The callback receives the button value, so the positive button records -1, the value of
        // AlertDialog.BUTTON_POSITIVE.
        assertTrue(NfcSettingConfDialogFragment.newInstance(r -> calls.add("" + r)).showIfNeeded(activity, fm));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("-1"), calls);
        assertTrue(NfcSetting.getInstance().readNfcFunctionSetting(activity));
        assertEquals(activity.getString(R.string.nfc_setting_dialog_set_toast_message), ShadowToast.getTextOfLatestToast());

        // Once the function setting is stored as on, showIfNeeded returns false and shows nothing.
        assertFalse(NfcSettingConfDialogFragment.newInstance(r -> calls.add("" + r)).showIfNeeded(activity, fm));
    }

    @Test
    public void startConfOnScanScreenAnswersYesWithScanMode() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Answer and mode are joined as answer/mode; mode 1 selects the scan texts checked below.
        assertTrue(NfcStartConfDialogFragment.newInstance((a, m) -> calls.add(a + "/" + m)).showIfNeeded(fm, 1));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nfc_start_conf_scan_message), text(dialog, R.id.nfc_start_conf_msg));
        assertEquals(activity.getString(R.string.nfc_start_conf_scan_setting_button), text(dialog, R.id.nfc_start_bt_setting));

        dialog.findViewById(R.id.nfc_start_bt_yes).performClick();
        idle();
        // Yes answers 1, and the mode 1 given to showIfNeeded comes back unchanged, giving 1/1.
        assertEquals(List.of("1/1"), calls);
        assertFalse(dialog.isShowing());
        assertFalse(NfcStartConfDialogFragment.isShowing(fm));
    }

    @Test
    public void startConfIsNotShownWithoutManagerOrTwice() {
        PSMFragmentActivity activity = screen();
        FragmentManager fm = activity.getSupportFragmentManager();
        NfcStartConfDialogFragment.Callback callback = (a, m) -> calls.add(a + "/" + m);
        // With a null fragment manager, showIfNeeded returns false and shows nothing.
        assertFalse(NfcStartConfDialogFragment.newInstance(callback).showIfNeeded(null, 0));
        assertTrue(NfcStartConfDialogFragment.newInstance(callback).showIfNeeded(fm, 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Mode 0 selects the print texts, where mode 1 gave the scan ones.
        assertEquals(activity.getString(R.string.nfc_start_conf_print_message), text(dialog, R.id.nfc_start_conf_msg));
        assertEquals(activity.getString(R.string.nfc_start_conf_print_setting_button), text(dialog, R.id.nfc_start_bt_setting));
        // While one start confirmation is shown, another call returns false even with a different
        // mode, so only one dialog exists.
        assertFalse(NfcStartConfDialogFragment.newInstance(callback).showIfNeeded(fm, 1));
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.nfc_start_bt_setting).performClick();
        idle();
        // The setting button answers 2 with the mode 0 of the shown dialog, and no fragment
        // remains under the tag nfc_start_conf.
        assertEquals(List.of("2/0"), calls);
        assertNull(fm.findFragmentByTag("nfc_start_conf"));
    }
}
