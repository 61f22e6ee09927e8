/*
 * Abstract dialog base that records the date and time at creation, tracks the user's selected
 * year, month, day, hour and minute, and sets the ranges of NumberPickers for a date and time
 * layout. Pickers are told apart by comparing them with views looked up through ViewIds, so the
 * setup methods only work once a content view holding those IDs is set. updateMaxDay reuses the
 * shared calendar to recompute the month length that setupDatePicker reads for the day picker.
 * toggleAmPm moves the selected hour by twelve and pushes the result to the hour picker.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

public abstract class DateTimePickerDialog2 extends Dialog {

    private final GregorianCalendar calendar = new GregorianCalendar();
    /**
     * These current-time fields are read once, when the instance is created, and never change;
     * month is stored 1-based because Calendar.MONTH counts from 0.
     */
    private final int year = calendar.get(Calendar.YEAR);
    private final int month = calendar.get(Calendar.MONTH) + 1;
    private final int day = calendar.get(Calendar.DAY_OF_MONTH);
    private final int hour = calendar.get(Calendar.HOUR_OF_DAY);
    private final int minute = calendar.get(Calendar.MINUTE);
    /**
     * Selections start equal to the creation time and are changed only through the setters below
     * or toggleAmPm.
     */
    private int selectedYear = year;
    private int selectedMonth = month;
    private int selectedDay = day;
    private int selectedHour = hour;
    private int selectedMinute = minute;
    private String[] mAmPmLabels;
    /**
     * Number of days in the month the calendar points at; it starts as the current month's length
     * and changes only in updateMaxDay.
     */
    private int mMaxDay;

    public DateTimePickerDialog2(Context context) {
        super(context, R.style.DialogTheme);
        mAmPmLabels = new String[] {
                context.getResources().getString(R.string.morning),
                context.getResources().getString(R.string.afternoon)
        };
        // For example, during a 30-day month this sets mMaxDay to 30.
        mMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public enum Period {
        ALL("0") , BEFORE("1") , AFTER("2");

        private final String value;

        Period(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }


    /**
     * Position 0 subtracts 12 and position 1 adds 12, whatever the current hour is, so a call must
     * match a real AM/PM change; for example, selectedHour 14 with position 0 becomes 2, and the
     * hour picker shows 2. Any other position leaves the hour unchanged but still re-applies it to
     * the picker.
     */
    public final void toggleAmPm(int position , final NumberPicker timePicker){
        if( position == 0 ){
            selectedHour -= 12;
        } else if( position == 1 ){
            selectedHour += 12;
        }
        timePicker.setValue(selectedHour);
    }

    // 초기값을 받아서 max min 갭을 잡아준다 , 시/분/오전오후 중 어느 picker인지는 timePicker로 확인.
    public final void setupTimePicker(final NumberPicker timePicker , int initVal){
        // Matching is by identity with the found views; both the plain and the _plus hour pickers
        // get a 0 to 23 range.
        if( timePicker.equals(findViewById(ViewIds.timepicknum2)) ||
                timePicker.equals(findViewById(ViewIds.timepicknum2_plus))) {
            timePicker.setMinValue(0);
            timePicker.setMaxValue(23);
            timePicker.setValue(initVal);
        } else if( timePicker.equals(findViewById(ViewIds.timepicknum3)) ||
                timePicker.equals(findViewById(ViewIds.timepicknum3_plus))){
            timePicker.setMinValue(0);
            timePicker.setMaxValue(59);
            timePicker.setValue(initVal);
        } else {
            timePicker.setMinValue(0);
            timePicker.setMaxValue(1);
            // Index 0 shows the morning label and index 1 the afternoon label, which lines up with
            // the positions toggleAmPm expects.
            timePicker.setDisplayedValues(mAmPmLabels);
            setAmPmPicker(selectedHour, timePicker);
        }
    }

    public final void updateMaxDay(int year , int month , NumberPicker datePickNum3){
        // The month argument is 1-based, hence the minus one; the day is set to 1 so the calendar
        // cannot roll into the next month. For example, keeping day 31 while switching to February
        // would land in March. With day 1, year 2024 and month 2 give a maximum of 29.
        calendar.set(year , month - 1 , 1);
        mMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        datePickNum3.setMaxValue(mMaxDay);
    }

    public final void setupDatePicker(final NumberPicker datePick, int initVal){
        // 초기값을 받아서 min max gap을 잡아준다.
        if(datePick.equals(findViewById(ViewIds.datepicknum2)) ||
                datePick.equals(findViewById(ViewIds.datepicknum2_plus)) ) {
            datePick.setMinValue(1);
            datePick.setMaxValue(12);
        } else if( datePick.equals(findViewById(ViewIds.datepicknum3)) ||
                datePick.equals(findViewById(ViewIds.datepicknum3_plus))) {
            datePick.setMinValue(1);
            // Reads mMaxDay, so call updateMaxDay for the chosen month first, or the range falls
            // back to the creation month's length.
            datePick.setMaxValue(mMaxDay);
        } else {
            datePick.setMinValue(1);
            // Any other picker is taken as the year: range 1 to initVal + 100, for example 1 to
            // 2125 when initVal is 2025.
            datePick.setMaxValue(initVal + 100);
        }
        // The value is set after the range so it falls inside the new bounds.
        datePick.setValue(initVal);
    }

    /**
     * These getters return the creation-time values, not the user's selections.
     */
    public final int getYear() {
        return year;
    }

    public final int getMonth() {
        return month;
    }

    public final int getDay() {
        return day;
    }

    public final int getHour() {
        return hour;
    }

    public final int getMinute() {
        return minute;
    }

    public final int getSelectedYear() {
        return selectedYear;
    }

    public final void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public final int getSelectedMonth() {
        return selectedMonth;
    }

    public final void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public final int getSelectedDay() {
        return selectedDay;
    }

    public final void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public final int getSelectedHour() {
        return selectedHour;
    }

    public final void setSelectedHour(int selectedHour) {
        this.selectedHour = selectedHour;
    }

    public final int getSelectedMinute() {
        return selectedMinute;
    }

    public final void setSelectedMinute(int selectedMinute) {
        this.selectedMinute = selectedMinute;
    }

    /**
     * Hours 0 to 11 select index 0 (morning) and 12 to 23 select index 1 (afternoon).
     */
    private void setAmPmPicker(int hourOfDay, NumberPicker timePicker) {
        if (hourOfDay < 12) {
            timePicker.setValue(0);
        } else {
            timePicker.setValue(1);
        }
    }
}
