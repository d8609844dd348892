/*
 * Holds one date, one time and a signed time-zone offset, shows them as tappable rows, lets the
 * user edit each part in a dialog, and converts the values to and from a comma-separated string.
 * setData or setValue fills the fields, and getView builds the layout, showing or hiding the zone,
 * date and time rows according to displayType. Tapping a row while the control is enabled opens
 * the matching picker, and the picker's confirm callback writes the new values back to the fields
 * and refreshes the row text. View references and the context are transient, so getView must run
 * before any picker or enableControl.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class dateTimeControl implements IControlDetail, Serializable {

    private static final long serialVersionUID = 187265498714L;

    private transient TextView mTitle;
    private transient TextView mMessage;
    /**
     * Checked by every row click listener, so a disabled control opens no dialog; unlike the
     * views, it survives serialization.
     */
    boolean mControlEnable = true; // for enable control

    /**
     * Assigned in getView and refreshed by the dialog callbacks; they stay null until getView has
     * run.
     */
    transient TextView mTimeZone, mDate, mTime;
    /**
     * Created only inside showTimeZonePicker; the zone spinner listener writes to them, so they
     * must exist before that listener fires.
     */
    transient NumberPicker mHourPick, mMinutePick;
    transient Spinner mSignSpin;

    /**
     * Zone ID that the zone picker preselects; null makes the picker fall back to the device
     * default zone.
     */
    public void setDefTimeZone(String str){
        mDefTimeZone = str;
    }

    public String getDefTimeZone(){
        return mDefTimeZone;
    }
    public int getYear(){
        return year;
    }
    public int getMonth(){
        return month;
    }
    public int getDay(){
        return day;
    }
    public int getHour(){
        return hour;
    }
    public int getMinute(){
        return minute;
    }
    public int getTimeZonePN(){
        return timeZonePN;
    }
    public int getTzHour(){
        return tzHour;
    }
    public int getTzMinute(){
        return tzMinute;
    }

    /**
     * Stores the values without range checks; month is 1-based, because showDatePicker subtracts 1
     * for Calendar.
     */
    public void setData(int year, int month, int day, int hour, int minute, int timeZonePN, int tzHour, int tzMinute, int displayType, int defaultDisplay){
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.timeZonePN = timeZonePN;
        this.tzHour = tzHour;
        this.tzMinute = tzMinute;
        this.displayType = displayType;
        this.defaultDisplay = defaultDisplay;
    }

    /**
     * Parses the seven-field form that getCLValue writes: year, month, day, hour, minute, tzHour,
     * tzMinute. An empty or missing field throws inside the try, which leaves earlier fields
     * assigned and later ones unchanged. For example, "...,00,-30" gives tzHour 0, tzMinute 30 and
     * a minus sign.
     */
    public void setValue(String str){
        String[] sp = str.split(",", -1);
        try{
            year = Integer.valueOf(sp[0]);
            month = Integer.valueOf(sp[1]);
            day = Integer.valueOf(sp[2]);
            hour = Integer.valueOf(sp[3]);
            minute = Integer.valueOf(sp[4]);
            tzHour = Integer.valueOf(sp[5]);
            tzMinute = Integer.valueOf(sp[6]);

            // Reset to plus first, so a minus sign left over from an earlier value cannot remain
            // when both parsed offsets are non-negative.
            timeZonePN = TIME_ZONE_PLUS;
            if(tzHour<0){
                timeZonePN = TIME_ZONE_MINUS;
                tzHour = tzHour*-1;
            }
            if(tzMinute<0){
                timeZonePN = TIME_ZONE_MINUS;
                tzMinute = tzMinute*-1;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    int year;
    int month;
    int day;
    int hour;
    int minute;
    int timeZonePN;
    int tzHour;
    int tzMinute;
    /**
     * 2 shows the date only, 3 the time only and 4 all three rows; any other value shows the date
     * and time rows but hides the zone row.
     */
    int displayType;
    /**
     * Only stored and printed by debOut.
     */
    int defaultDisplay;
    private static final int DISPLAY_TYPE_DATE = 2;
    private static final int DISPLAY_TYPE_TIME = 3;
    private static final int DISPLAY_TYPE_ALL = 4;
    private static final int HOUR_OFFSET_MIN = 0;
    private static final int HOUR_OFFSET_MAX = 14;
    private static final int MINUTE_OFFSET_MIN = 0;
    private static final int MINUTE_OFFSET_MAX = 59;
    /**
     * The maximum values are exclusive bounds in adjustTime, so valid hours are 0 to 23 and valid
     * minutes 0 to 59.
     */
    private static final int TIMEPICKER_HOUR_MIN = 0;
    private static final int TIMEPICKER_HOUR_MAX = 24;
    private static final int TIMEPICKER_MINUTE_MIN = 0;
    private static final int TIMEPICKER_MINUTE_MAX = 60;
    private static final int DATE_PICKER_YEAR_MIN = 1902;
    private static final int DATE_PICKER_YEAR_MAX = 2037;
    private static final int DATE_PICKER_DAY_31 = 31;
    private static final int DATE_PICKER_DAY_MIN = 1;
    private static final int DATE_PICKER_MONTH_JAN = 1;
    private static final int DATE_PICKER_MONTH_DEC = 12;


    /**
     * Zone chosen in the open zone dialog; it is copied to mDefTimeZone only on confirm.
     */
    String mDefTimeZone;
    private transient Spinner mLocaleSpin;
    String mTmpTimeZone;
    /**
     * These values double as sign spinner positions, because createSignSpinner adds "+" first and
     * "-" second.
     */
    private static final int TIME_ZONE_PLUS = 0;
    private static final int TIME_ZONE_MINUS = 1;

    private transient Context mContext;
    @Override
    public View getView(Context context, String title, String message) {

        // Kept so that the picker dialogs opened later from click listeners have a context.
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout detailContent = (LinearLayout)inflater.inflate(
                R.layout.select_mfp_custom_datetime, null);
        mTitle = (TextView) detailContent.findViewById(R.id.title);
        mTitle.setText(title);
        mMessage = (TextView) detailContent.findViewById(R.id.message);
        mMessage.setText(message);
        mTimeZone = (TextView) detailContent.findViewById(R.id.timezone);
        if(displayType == DISPLAY_TYPE_ALL){
            mTimeZone.setText(createTimeZoneStr());
            LinearLayout ll = (LinearLayout)detailContent.findViewById(R.id.timezone_area);
            ll.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(mControlEnable){
                        showTimeZonePicker();
                    }

                }
            });
        }else{
            LinearLayout ll = (LinearLayout)detailContent.findViewById(R.id.timezone_area);
            ll.setVisibility(LinearLayout.GONE);
        }
        mDate = (TextView) detailContent.findViewById(R.id.date);
        if(displayType != DISPLAY_TYPE_TIME){
            mDate.setText(createDateStr());
            LinearLayout ll = (LinearLayout)detailContent.findViewById(R.id.date_area);
            ll.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(mControlEnable){
                        showDatePicker();
                    }

                }
            });
        }else{
            LinearLayout ll = (LinearLayout)detailContent.findViewById(R.id.date_area);
            ll.setVisibility(LinearLayout.GONE);
        }
        mTime = (TextView) detailContent.findViewById(R.id.time);
        if(displayType != DISPLAY_TYPE_DATE){
            mTime.setText(createTimeStr());
            LinearLayout ll = (LinearLayout)detailContent.findViewById(R.id.time_area);
            ll.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(mControlEnable){
                        showTimePicker();
                    }

                }
            });
        }else{
            LinearLayout ll = (LinearLayout)detailContent.findViewById(R.id.time_area);
            ll.setVisibility(LinearLayout.GONE);
        }

        return detailContent;
    }

    /**
     * No zero padding is applied: minus, 5 and 30 give "-5:30", and plus, 9 and 0 give "+9:0".
     */
    public String createTimeZoneStr(){
        return String.format("%s%d:%d"
                        ,timeZonePN==TIME_ZONE_PLUS?"+":"-"
                        ,tzHour
                        ,tzMinute);
    }
    public String createDateStr(){
        // The year is printed unpadded, while month and day are padded to two digits.
        return String.format("%d/%02d/%02d"
                        ,year
                        ,month
                        ,day);
    }
    public String createTimeStr(){
        return String.format("%02d:%02d"
                        ,hour
                        ,minute);
    }

    public void showTimeZonePicker(){
        //Alert Dialog create and open.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.select_mfp_time_zone_dialog, null);

        // Starts each dialog from the last confirmed zone, so cancelling discards any spinner
        // choice made in the dialog.
        mTmpTimeZone = mDefTimeZone;
        String timeZone = mTmpTimeZone;
        if(timeZone == null){
            timeZone = TimeZone.getDefault().getID();
        }

        mLocaleSpin = (Spinner) contentView.findViewById(R.id.locale_spinner);
        createLocaleSpinner(timeZone);
        // Spinner selection events are delivered after layout, so this listener first runs once
        // the method has returned and the sign spinner and pickers exist. If the preselected ID
        // equals mTmpTimeZone, nothing changes. When mDefTimeZone was null, however, the first
        // event overwrites the pickers with the default zone's offset.
        mLocaleSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes into the same getAvailableIDs order that
                // createLocaleSpinner used to fill the list.
                String[] timeZones = TimeZone.getAvailableIDs();
                if(mTmpTimeZone == null
                        || !mTmpTimeZone.equals(timeZones[position]) ){
                    mTmpTimeZone = timeZones[position];
                    TimeZone timeZone = TimeZone.getTimeZone(mTmpTimeZone);
                    // The raw offset ignores daylight saving. For example, 19800000 ms gives 5
                    // hours and 1800000 / 60000 = 30 minutes, and -18000000 gives a minus sign and
                    // 5 hours.
                    int mills = timeZone.getRawOffset();
                    if(mills < 0){
                        mills = mills * -1;
                        mSignSpin.setSelection(TIME_ZONE_MINUS);
                    }else{
                        mSignSpin.setSelection(TIME_ZONE_PLUS);
                    }
                    int hour = mills / 3600000;
                    int minute = mills % 3600000 /60000;
                    mHourPick.setValue(hour);
                    mMinutePick.setValue(minute);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSignSpin = (Spinner) contentView.findViewById(R.id.sign_spinner);
        createSignSpinner(timeZonePN);

        mHourPick = (NumberPicker) contentView.findViewById(R.id.hour_picker);
        mHourPick.setMinValue(HOUR_OFFSET_MIN);
        mHourPick.setMaxValue(HOUR_OFFSET_MAX);
        mHourPick.setValue(tzHour);

        mMinutePick = (NumberPicker) contentView.findViewById(R.id.minute_picker);
        mMinutePick.setMinValue(MINUTE_OFFSET_MIN);
        mMinutePick.setMaxValue(MINUTE_OFFSET_MAX);
        mMinutePick.setValue(tzMinute);

        //Alert Dialog create and open.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(R.string.time_zone_dlg_title);
        alert.setPositiveButton(mContext.getString(R.string.confirm_dlg_positive_btn),
                new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus commits any number typed into a picker before getValue
                        // reads it.
                        mHourPick.clearFocus();
                        mMinutePick.clearFocus();
                        mDefTimeZone = mTmpTimeZone;
                        // The spinner position maps directly to TIME_ZONE_PLUS or TIME_ZONE_MINUS.
                        timeZonePN = mSignSpin.getSelectedItemPosition();
                        tzHour = mHourPick.getValue();
                        tzMinute = mMinutePick.getValue();
                        mTimeZone.setText(createTimeZoneStr());
                    }
                });
        alert.setNegativeButton(mContext.getString(R.string.confirm_dlg_negative_btn),
                new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing..
                    }
                });
        alert.setCancelable(true);
        alert.setView(contentView);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Lists every zone as "ID : long name". If locale matches no ID, the selection stays at index
     * 0; locale must be non-null because equals is called on it.
     */
    private void createLocaleSpinner(
            String locale
    ) {
        final ArrayAdapter<CharSequence> adapter =
                new ArrayAdapter<CharSequence>(
                        mContext,
                        R.layout.simple_spinner_item
                );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int cnt = 0;
        int index = 0;
        String[] timeZones = TimeZone.getAvailableIDs();
        for (String zone : timeZones) {
            adapter.add(zone + " : " + TimeZone.getTimeZone(zone).getDisplayName(false, TimeZone.LONG));

            if (locale.equals(zone)) {
                index = cnt;
            }
            cnt++;
        }
        mLocaleSpin.setAdapter(adapter);
        mLocaleSpin.setSelection(index);
    }

    private void createSignSpinner(
            int cur
    ) {
        final ArrayAdapter<CharSequence> adapter =
                new ArrayAdapter<CharSequence>(
                        mContext,
                        R.layout.simple_spinner_item
                );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add("+");    //TIME_ZONE_PLUS
        adapter.add("-");    //TIME_ZONE_MINUS
        mSignSpin.setAdapter(adapter);
        // cur must be 0 or 1 to match the two entries added above.
        mSignSpin.setSelection(cur);
    }

    public void showDatePicker(){
        // Normalizes and clamps the stored date first, so dp.init receives a date inside the
        // min/max range.
        adjustDate();
        DatePickerDialog d = new DatePickerDialog(mContext
                ,new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datePicker, int y, int mn, int d) {
                year = y;
                // The picker month is 0-based, while the stored month is 1-based.
                month = mn+1;
                day = d;
                mDate.setText(createDateStr());
            }
        }
                , DATE_PICKER_YEAR_MIN
                , DATE_PICKER_MONTH_JAN - 1
                ,0);
        DatePicker dp = d.getDatePicker();
        if(dp != null){
            dp.setCalendarViewShown(false);
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance keeps the current time of day, so the limits fall on that time
            // of the boundary days.
            cal.set(DATE_PICKER_YEAR_MAX, DATE_PICKER_MONTH_DEC -1, DATE_PICKER_DAY_31);
            dp.setMaxDate(cal.getTimeInMillis());
            cal.set(DATE_PICKER_YEAR_MIN, DATE_PICKER_MONTH_JAN -1, DATE_PICKER_DAY_MIN);
            dp.setMinDate(cal.getTimeInMillis());
            dp.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                }
            });
        }
        d.show();
    }

    /**
     * A lenient Calendar rolls overflow into valid values: month 13 becomes January of the next
     * year, and day 30 of February in a leap year becomes March 1. Years outside the picker range
     * are then clamped to the first or last allowed day.
     */
    private void adjustDate(){
        Calendar cal = Calendar.getInstance();
        // month is 1-based here, Calendar months are 0-based
        cal.set(year, month - 1, day);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        if(year < DATE_PICKER_YEAR_MIN){
            year = DATE_PICKER_YEAR_MIN;
            month = DATE_PICKER_MONTH_JAN;
            day = DATE_PICKER_DAY_MIN;
        } else if(year > DATE_PICKER_YEAR_MAX){
            year = DATE_PICKER_YEAR_MAX;
            month = DATE_PICKER_MONTH_DEC;
            day = DATE_PICKER_DAY_31;
        }
    }

    public void showTimePicker(){
        adjustTime();
        // Opens a 24-hour picker set to the stored time; confirming overwrites hour and minute and
        // refreshes the row.
        new TimePickerDialog(
                mContext
                , new TimePickerDialog.OnTimeSetListener(){

            @Override
            public void onTimeSet(TimePicker view, int setHour, int setMinute) {
                hour = setHour;
                minute = setMinute;
                mTime.setText(createTimeStr());
            }
        }
                , hour
                , minute
                ,true
        ).show();
    }

    /**
     * Out-of-range values are reset to zero rather than clamped: hour 24 becomes 0, and minute 75
     * becomes 0.
     */
    private void adjustTime(){
        if(hour<TIMEPICKER_HOUR_MIN
                || hour>=TIMEPICKER_HOUR_MAX){
            hour = TIMEPICKER_HOUR_MIN;
        }
        if(minute<TIMEPICKER_MINUTE_MIN
                || minute>=TIMEPICKER_MINUTE_MAX){
            minute = TIMEPICKER_MINUTE_MIN;
        }
    }

    /**
     * Returns no min/max hint for this control.
     */
    @Override
    public String getMM() {
        return "";
    }

    /**
     * Nothing to read back here, because the dialog callbacks already write each field on confirm.
     */
    @Override
    public void view2Value() {
    }

    @Override
    public boolean setCopyValue(IControlDetail iControlDetail) {
        // Throws ClassCastException for any other control type; displayType, defaultDisplay and
        // the zone ID are not copied.
        dateTimeControl src = (dateTimeControl)iControlDetail;
        year = src.getYear();
        month = src.getMonth();
        day = src.getDay();
        hour = src.getHour();
        minute = src.getMinute();
        timeZonePN = src.getTimeZonePN();
        tzHour = src.getTzHour();
        tzMinute = src.getTzMinute();
        return true;
    }

    /**
     * Always writes seven slots separated by six commas and leaves hidden parts empty. The year
     * uses at least four digits and the other parts two, so a time-only value of 9:05 gives
     * ",,,09,05,,".
     */
    @Override
    public String getCLValue() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        StringBuilder retStrBuff = new StringBuilder();
        if(displayType == DISPLAY_TYPE_TIME){
            //no year value
        }else{
            nf.setMinimumIntegerDigits(4);
            retStrBuff.append(nf.format(year));
        }
        retStrBuff.append(",");
        nf.setMinimumIntegerDigits(2);
        if(displayType == DISPLAY_TYPE_TIME){
            //no month value
        }else{
            retStrBuff.append(nf.format(month));
        }
        retStrBuff.append(",");
        if(displayType == DISPLAY_TYPE_TIME){
            //no day value
        }else{
            retStrBuff.append(nf.format(day));
        }
        retStrBuff.append(",");
        if(displayType == DISPLAY_TYPE_DATE){
            //no hour value
        }else{
            retStrBuff.append(nf.format(hour));
        }
        retStrBuff.append(",");
        if(displayType == DISPLAY_TYPE_DATE){
            //no minute value
        }else{
            retStrBuff.append(nf.format(minute));
        }
        retStrBuff.append(",");
        if(displayType == DISPLAY_TYPE_ALL){
            // A minus sign is written only on a nonzero part, so minus, 0 and 30 produce "00,-30";
            // setValue reads that back as minus, 0 and 30.
            if(timeZonePN==TIME_ZONE_MINUS && tzHour!=0){ //TIME_ZONE_MINUS;
                retStrBuff.append("-");
            }
            retStrBuff.append(nf.format(tzHour));
        }else{
            //no time zone hour value
        }
        retStrBuff.append(",");
        if(displayType == DISPLAY_TYPE_ALL){
            if(timeZonePN==TIME_ZONE_MINUS && tzMinute!=0){ //TIME_ZONE_MINUS;
                retStrBuff.append("-");
            }
            retStrBuff.append(nf.format(tzMinute));
        }else{
            //no time zone minute value
        }
        return retStrBuff.toString();
    }

    /**
     * Produces a single-line field dump that starts with a newline.
     */
    @Override
    public String debOut(){

        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("dateTimeControl");
        builder.append(" year: ");
        builder.append(year);
        builder.append(" month: ");
        builder.append(month);
        builder.append(" day: ");
        builder.append(day);
        builder.append(" hour: ");
        builder.append(hour);
        builder.append(" minute: ");
        builder.append(minute);
        builder.append(" timeZonePN: ");
        builder.append(timeZonePN);
        builder.append(" tzHour: ");
        builder.append(tzHour);
        builder.append(" tzMinute: ");
        builder.append(tzMinute);
        builder.append(" displayType: ");
        builder.append(displayType);
        builder.append(" defaultDisplay: ");
        builder.append(defaultDisplay);

        return builder.toString();
    }

    /**
     * Requires getView to have run first; disabling greys out the views and stops the rows from
     * opening pickers.
     */
    @Override
    public void enableControl(Context context, boolean enable) {
        mControlEnable = enable;
        mTitle.setEnabled(enable);
        mMessage.setEnabled(enable);
        mTimeZone.setEnabled(enable);
        mDate.setEnabled(enable);
        mTime.setEnabled(enable);
    }

    /**
     * Performs no validation; the pickers and adjust methods keep the values in range.
     */
    @Override
    public boolean checkInputValue() {
        return true;
    }
}
