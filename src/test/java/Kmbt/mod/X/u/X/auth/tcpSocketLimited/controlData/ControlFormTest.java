/*
 * Robolectric tests of the custom-login form model. A controlBodyData built with one control of
 * each type is laid out into a LinearLayout in the app's activity, user input is simulated on the
 * row views, and view2Value plus getCustomizedLoginInfo turn the views back into ScreenInfo
 * entries. Each test starts from description() and calls getAllView before touching rows, and it
 * idles the main looper after UI steps so posted work settles. The checks cover layout,
 * collection, failed checks, enabling, refilling from saved values, copying values between
 * descriptions, serialization, and the date, time and time-zone dialogs.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.PSMFragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.ScreenInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The custom-login form laid out in the app's own activity, as the custom-login step would. */
@RunWith(RobolectricTestRunner.class)
public class ControlFormTest {
    /**
     * Expected entries of the filled form, as "id type [values]". The toggle gives "true" and the
     * selection gives its key "a" rather than its label. The date-time gives zero-padded fields
     * with the minus sign on both zone parts. The hidden control keeps its default "H", and the
     * device-only control yields null.
     */
    private static final List<String> COLLECTED = Arrays.asList("UsrName 1 [alice]", "PINCode 2 [42]",
            "Opt 3 [true]", "When 4 [2024,05,06,07,08,-05,-30]", "Note 5 [Read me]", "Choice 6 [a]",
            "ExtSvrName 9 [srv2]", "Search 10 [bob]", "Hidden 1 [H]", "DevOnly 5 null");

    private PSMFragmentActivity activity;
    private LinearLayout form;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PSMFragmentActivity.class).setup().get();
        form = newForm();
    }

    private LinearLayout newForm() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Replaces the activity's content with this empty layout, which getAllView then fills with
        // rows.
        activity.setContentView(layout);
        return layout;
    }

    /**
     * Runs everything queued on the main looper; views and dialogs update through it, so tests
     * call this after each UI action.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void add(ArrayList<controlInfo> list, int usage, String id, int editType, int type, IControlDetail cd) {
        controlInfo info = new controlInfo();
        // The id goes into two argument positions, and formShowsEachKindButHiddenAndDeviceOnly
        // expects it as the row's title; the other arguments are fixed.
        info.setData(usage, 0, id, "", id, editType, type, cd);
        list.add(info);
    }

    /** One control of each kind, then a hidden one and a device-only one. */
    static controlBodyData description() {
        ArrayList<controlInfo> list = new ArrayList<controlInfo>();
        stringControl user = new stringControl();
        user.setData("", 1, IControlDetail.INPUT_CHAR_ASCII, 1, 8);
        add(list, 3, "UsrName", IControlDetail.EDIT_TYPE_MANDATORY, 1, user);
        numericControl pin = new numericControl();
        // The last argument is the maximum 9999 that checkedMistakes exceeds with 10000; 1234 is
        // the default shown in row 1.
        pin.setData(1234, 1, 0, 9999);
        add(list, 3, "PINCode", IControlDetail.EDIT_TYPE_NOMAL, 2, pin);
        toggleControl opt = new toggleControl();
        opt.setData(false, "On", "Off");
        add(list, 1, "Opt", IControlDetail.EDIT_TYPE_NOMAL, 3, opt);
        dateTimeControl when = new dateTimeControl();
        // Builds 2024-05-06 07:08 in zone minus 5:30; the form shows "2024/05/06", "07:08" and
        // "-5:30", and it is collected as 2024,05,06,07,08,-05,-30.
        when.setData(2024, 5, 6, 7, 8, IControlDetail.TIME_ZONE_MINUS, 5, 30, 4, 2);
        add(list, 1, "When", IControlDetail.EDIT_TYPE_NOMAL, 4, when);
        textControl note = new textControl();
        note.setData("Read me");
        add(list, 1, "Note", IControlDetail.EDIT_TYPE_READ_ONLY, 5, note);
        LinkedHashMap<String, selection> choices = new LinkedHashMap<String, selection>();
        for (String[] s : new String[][] {{"a", "Alpha"}, {"b", "Beta"}}) {
            selection sel = new selection();
            sel.setData(s[0], s[1]);
            choices.put(s[0], sel);
        }
        staticSingleSelectionControl choice = new staticSingleSelectionControl();
        // Default key "b" makes the spinner start on "Beta"; fill() then selects position 0, which
        // is collected as key "a".
        choice.setData("b", 1, 2, choices);
        add(list, 1, "Choice", IControlDetail.EDIT_TYPE_NOMAL, 6, choice);
        dynamicSingleSelectionControl server = new dynamicSingleSelectionControl();
        server.setData("srv1", 1, "List", 1, 0, 16);
        add(list, 1, "ExtSvrName", IControlDetail.EDIT_TYPE_NOMAL, 9, server);
        searchStringControl search = new searchStringControl();
        search.setData("", 1, "Find", 1, 0, 16);
        add(list, 1, "Search", IControlDetail.EDIT_TYPE_NOMAL, 10, search);
        stringControl hidden = new stringControl();
        hidden.setData("H", 1, 1, 0, 8);
        // EDIT_TYPE_HIDE gives this control no row, but its default "H" is still collected.
        add(list, 1, "Hidden", IControlDetail.EDIT_TYPE_HIDE, 1, hidden);
        textControl devOnly = new textControl();
        devOnly.setData("dev");
        // USAGE_DISPLAY also gives no row, and this control is collected as a null entry.
        add(list, IControlDetail.USAGE_DISPLAY, "DevOnly", IControlDetail.EDIT_TYPE_NOMAL, 5, devOnly);

        controlBodyData body = new controlBodyData();
        // The language set here comes back as info.lang after collection.
        body.setLang(IControlDetail.LANG_EN);
        body.setData(list.size(), list);
        return body;
    }

    /** Row i of a form built from description(): each shown control is followed by a separator. */
    private static View row(LinearLayout layout, int i) {
        // With eight shown controls, rows sit at children 0, 2, … 14, which matches the 16
        // children checked in the tests.
        return layout.getChildAt(2 * i);
    }

    private static String text(LinearLayout layout, int i, int id) {
        return ((TextView) row(layout, i).findViewById(id)).getText().toString();
    }

    private static void type(LinearLayout layout, int i, String s) {
        ((EditText) row(layout, i).findViewById(R.id.edit)).setText(s);
    }

    /** What a user enters: a name, a PIN, "On", the first choice, a server and a search word. */
    private void fill(LinearLayout layout) {
        type(layout, 0, "alice");
        type(layout, 1, "42");
        // Clicking the true switch sets the toggle, which is collected as "true".
        row(layout, 2).findViewById(R.id.switch_true).performClick();
        ((Spinner) row(layout, 5).findViewById(R.id.spinner)).setSelection(0);
        type(layout, 6, "srv2");
        type(layout, 7, "bob");
        idle();
    }

    private static List<String> describe(CustomizedLoginInfo info) {
        List<String> out = new ArrayList<String>();
        for (ScreenInfo s : info.screenInfo) {
            // A null entry stands for a control whose value was not collected, such as one that
            // failed its check or the device-only control.
            out.add(s == null ? "null" : s.id + " " + s.controlType + " " + s.valueList);
        }
        return out;
    }

    private CustomizedLoginInfo collect(controlBodyData body) {
        // view2Value reads the current views into the controls' values before
        // getCustomizedLoginInfo builds the entries from them.
        body.view2Value();
        return body.getCustomizedLoginInfo();
    }

    @Test
    public void formShowsEachKindButHiddenAndDeviceOnly() {
        description().getAllView(form, activity);
        idle();

        // Eight shown controls with a separator after each; Hidden and DevOnly add no children.
        assertEquals(16, form.getChildCount());
        assertEquals("UsrName", text(form, 0, R.id.title));
        assertEquals("1234", text(form, 1, R.id.edit));
        assertEquals("On", text(form, 2, R.id.switch_true));
        assertEquals("Off", text(form, 2, R.id.switch_false));
        assertEquals("2024/05/06", text(form, 3, R.id.date));
        assertEquals("07:08", text(form, 3, R.id.time));
        assertEquals("-5:30", text(form, 3, R.id.timezone));
        assertEquals("Read me", text(form, 4, R.id.text));
        // The read-only Note row's text view is disabled.
        assertFalse(row(form, 4).findViewById(R.id.text).isEnabled());
        assertEquals("Beta", ((Spinner) row(form, 5).findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("srv1", text(form, 6, R.id.edit));
        assertEquals("", text(form, 7, R.id.edit));
    }

    @Test
    public void enteredValuesAreCollectedIntoCustomizedLoginInfo() {
        controlBodyData body = description();
        body.getAllView(form, activity);
        idle();
        fill(form);

        CustomizedLoginInfo info = collect(body);
        assertEquals(IControlDetail.LANG_EN, info.lang);
        assertEquals(COLLECTED, describe(info));
    }

    @Test
    public void checkedMistakes() {
        controlBodyData body = description();
        body.getAllView(form, activity);
        idle();
        fill(form);
        // a non-ASCII character is dropped from the ASCII-only name, which leaves the mandatory field empty
        type(form, 0, "ä");
        assertEquals("", text(form, 0, R.id.edit));
        // 10000 is over the PIN's maximum 9999
        type(form, 1, "10000");

        // Both failed checks become null entries, while every other control is collected exactly
        // as in COLLECTED.
        List<String> got = describe(collect(body));
        assertEquals("null", got.get(0));
        assertEquals("null", got.get(1));
        assertEquals(COLLECTED.subList(2, 10), got.subList(2, 10));

        // an emptied PIN, or one past the long range, fails its check too
        for (String pin : new String[] {"", "99999999999999999999"}) {
            // The PIN is typed over each time and collected again, so each view2Value runs the
            // check anew on the current text.
            type(form, 1, pin);
            assertEquals("null", describe(collect(body)).get(1));
        }
    }

    @Test
    public void formIsDisabledAndEnabledAsAWhole() {
        controlBodyData body = description();
        body.getAllView(form, activity);
        idle();

        // Disabling covers edit fields, toggles and spinners, and also the date row, whose click
        // then opens no dialog.
        body.enableControl(activity, false);
        assertFalse(row(form, 0).findViewById(R.id.edit).isEnabled());
        assertFalse(row(form, 2).findViewById(R.id.switch_true).isEnabled());
        assertFalse(row(form, 5).findViewById(R.id.spinner).isEnabled());
        row(form, 3).findViewById(R.id.date_area).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        body.enableControl(activity, true);
        assertTrue(row(form, 0).findViewById(R.id.edit).isEnabled());
        assertTrue(row(form, 2).findViewById(R.id.switch_true).isEnabled());
        assertTrue(row(form, 5).findViewById(R.id.spinner).isEnabled());
        // Enabling again leaves the read-only Note disabled.
        assertFalse(row(form, 4).findViewById(R.id.text).isEnabled());
        row(form, 3).findViewById(R.id.date_area).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void formIsRefilledFromSavedValuesByIdElseByPosition() {
        controlBodyData first = description();
        first.getAllView(form, activity);
        idle();
        fill(form);
        ArrayList<ScreenInfo> saved = collect(first).screenInfo;
        // Reversing the saved entries shows that known ids are matched by id, not by position.
        Collections.reverse(saved);

        // known ids: each control takes the saved entry with its id, whatever the order
        LinearLayout again = newForm();
        // The three-argument getAllView fills each control from the saved list instead of its
        // defaults.
        description().getAllView(again, activity, saved);
        idle();
        assertEquals(16, again.getChildCount());
        assertEquals("alice", text(again, 0, R.id.edit));
        assertEquals("42", text(again, 1, R.id.edit));
        assertEquals("Alpha", ((Spinner) row(again, 5).findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("srv2", text(again, 6, R.id.edit));
        assertEquals("bob", text(again, 7, R.id.edit));

        // known ids and fewer saved entries than controls: the controls without one are shown unfilled
        LinearLayout fewer = newForm();
        // Reversed index 9 is the original first entry, UsrName, so only the name is filled and
        // the PIN keeps its default 1234.
        description().getAllView(fewer, activity, new ArrayList<ScreenInfo>(saved.subList(9, 10)));
        idle();
        assertEquals(16, fewer.getChildCount());
        assertEquals("alice", text(fewer, 0, R.id.edit));
        assertEquals("1234", text(fewer, 1, R.id.edit));

        // other ids: control i takes entry i, and a control past the saved entries gets no view
        ArrayList<controlInfo> list = new ArrayList<controlInfo>();
        for (String id : new String[] {"Dept", "Room"}) {
            stringControl s = new stringControl();
            s.setData("", 1, 1, 0, 8);
            add(list, 1, id, IControlDetail.EDIT_TYPE_NOMAL, 1, s);
        }
        controlBodyData other = new controlBodyData();
        other.setData(list.size(), list);
        LinearLayout third = newForm();
        // Reversed index 2 is the original Search entry "bob", so Dept shows "bob" by position,
        // and Room, past the single entry, adds nothing: 2 children.
        other.getAllView(third, activity, new ArrayList<ScreenInfo>(saved.subList(2, 3)));
        idle();
        assertEquals(2, third.getChildCount());
        assertEquals("bob", text(third, 0, R.id.edit));
    }

    @Test
    public void storedValuesAreCopiedIntoANewlyFetchedDescription() {
        controlBodyData stored = description();
        stored.getAllView(form, activity);
        idle();
        fill(form);
        stored.view2Value();

        controlBodyData fetched = description();
        // setCopyValue returns true here, where both descriptions hold the same controls; the new
        // form then shows and collects the stored input.
        assertTrue(fetched.setCopyValue(stored));
        LinearLayout again = newForm();
        fetched.getAllView(again, activity);
        idle();
        assertEquals("alice", text(again, 0, R.id.edit));
        assertEquals(COLLECTED, describe(collect(fetched)));
    }

    @Test
    public void shownFormIsSavedAndItsValuesCopiedBack() throws Exception {
        controlBodyData shown = description();
        shown.getAllView(form, activity);
        idle();
        fill(form);
        shown.view2Value();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The round trip through Java serialization checks that a filled description keeps its
        // values once written and read back.
        new ObjectOutputStream(bytes).writeObject(shown);
        controlBodyData saved = (controlBodyData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        controlBodyData fetched = description();
        fetched.setCopyValue(saved);
        fetched.getAllView(newForm(), activity);
        idle();
        assertEquals(COLLECTED, describe(collect(fetched)));
    }

    private static void press(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dateTimeAndTimeZoneDialogsSetTheValue() {
        controlBodyData body = description();
        body.getAllView(form, activity);
        idle();
        View when = row(form, 3);

        // Clicking the date area opens a DatePickerDialog, whose positive button writes the date
        // back into the row.
        when.findViewById(R.id.date_area).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(date.isShowing());
        // DatePickerDialog months are zero-based, so month 0 is shown as 01.
        date.updateDate(2030, 0, 15);
        press(date);
        assertEquals("2030/01/15", text(form, 3, R.id.date));

        when.findViewById(R.id.time_area).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(21, 45);
        press(time);
        assertEquals("21:45", text(form, 3, R.id.time));

        when.findViewById(R.id.timezone_area).performClick();
        idle();
        Dialog zone = ShadowDialog.getLatestDialog();
        ((Spinner) zone.findViewById(R.id.sign_spinner)).setSelection(IControlDetail.TIME_ZONE_PLUS);
        ((NumberPicker) zone.findViewById(R.id.hour_picker)).setValue(9);
        ((NumberPicker) zone.findViewById(R.id.minute_picker)).setValue(0);
        idle();
        press(zone);
        // The shown zone is not zero-padded ("+9:0"), unlike the collected "09,00" below.
        assertEquals("+9:0", text(form, 3, R.id.timezone));

        assertEquals("When 4 [2030,01,15,21,45,09,00]", describe(collect(body)).get(3));
    }
}
