/*
 * Builds and immediately shows a fully dimmed date and time picker made of six NumberPickers,
 * whose starting values and selected state live in the DateTimePickerDialog2 base class. Each
 * picker change writes into that shared selected state, and a year or month change also recomputes
 * the day picker's range through updateMaxDay. On confirm, the selected values are formatted as a
 * date-time string, converted to epoch millis and compared with the current time according to
 * selectCondition. An accepted choice reaches onConfirm and closes the dialog; a rejected one
 * shows a toast and leaves the dialog open.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.legacy.widget.Space;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.ToastUtils;

public final class DateTimePickerDialog extends DateTimePickerDialog2 {
  /**
   * Confirm callback that receives year, month, day, hour and minute in that order, exactly as
   * passed to invoke in the confirm click handler.
   */
  private final Function5<Integer, Integer, Integer, Integer, Integer, Unit> onConfirm;
  /**
   * Callback that only the optional cancel button runs; back-press or outside-touch cancellation
   * does not call it.
   */
  private final Function0<Unit> onCancel;

  /**
   * The confirm button acts only when selectCondition equals the value of Period.BEFORE, ALL or
   * AFTER. The cancelable flag controls both back-press and outside-touch dismissal, and
   * showCancelButton reveals the cancel button and its spacer.
   */
  public DateTimePickerDialog(final Activity activity, final boolean cancelable, final boolean showCancelButton, final Function5<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> onConfirm,
                              final Function0<Unit> onCancel, final String selectCondition) {
    super(activity);
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
    Intrinsics.checkParameterIsNotNull(onCancel, "onCancel");
    Intrinsics.checkParameterIsNotNull(selectCondition, "selectCondition");
    // The cast drops the wildcard bounds so the field can be invoked with Integer arguments, which
    // a callback accepting Integer or any supertype of it takes.
    this.onConfirm = (Function5<Integer, Integer, Integer, Integer, Integer, Unit>) onConfirm;
    this.onCancel = onCancel;
    // A dim amount of 1.0 makes everything behind the dialog fully dark; the transparent window
    // background set below lets the layout draw its own shape instead of the default dialog
    // background.
    getWindow().setDimAmount(1.0F);
    // This must run before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_datetimepicker);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setCancelable(cancelable);
    setCanceledOnTouchOutside(cancelable);
    NumberPicker numberPicker = (NumberPicker) findViewById(ViewIds.datepicknum1_plus);
    Intrinsics.checkExpressionValueIsNotNull(numberPicker, "datepicknum1_plus");
    // Blocking descendant focus keeps the picker's inner text field from taking focus, so values
    // change only by scrolling and the soft keyboard does not open.
    numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    NumberPicker numberPicker2 = (NumberPicker) findViewById(ViewIds.datepicknum2_plus);
    Intrinsics.checkExpressionValueIsNotNull(numberPicker2, "datepicknum2_plus");
    numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    NumberPicker numberPicker3 = (NumberPicker) findViewById(ViewIds.datepicknum3_plus);
    Intrinsics.checkExpressionValueIsNotNull(numberPicker3, "datepicknum3_plus");
    numberPicker3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    NumberPicker numberPicker4 = (NumberPicker) findViewById(ViewIds.timepicknum1_plus);
    Intrinsics.checkExpressionValueIsNotNull(numberPicker4, "timepicknum1_plus");
    numberPicker4.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    NumberPicker numberPicker5 = (NumberPicker) findViewById(ViewIds.timepicknum2_plus);
    Intrinsics.checkExpressionValueIsNotNull(numberPicker5, "timepicknum2_plus");
    numberPicker5.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    NumberPicker numberPicker6 = (NumberPicker) findViewById(ViewIds.timepicknum3_plus);
    Intrinsics.checkExpressionValueIsNotNull(numberPicker6, "timepicknum3_plus");
    numberPicker6.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    NumberPicker datepicknum1_plus = (NumberPicker) findViewById(ViewIds.datepicknum1_plus);
    Intrinsics.checkExpressionValueIsNotNull(datepicknum1_plus, "this.datepicknum1_plus");
    // Each picker is initialised through the base-class setup helpers, using the base class's date
    // and time getters as starting values.
    setupDatePicker(datepicknum1_plus, getYear());
    NumberPicker datepicknum2_plus = (NumberPicker) findViewById(ViewIds.datepicknum2_plus);
    Intrinsics.checkExpressionValueIsNotNull(datepicknum2_plus, "this.datepicknum2_plus");
    setupDatePicker(datepicknum2_plus, getMonth());
    NumberPicker datepicknum3_plus = (NumberPicker) findViewById(ViewIds.datepicknum3_plus);
    Intrinsics.checkExpressionValueIsNotNull(datepicknum3_plus, "this.datepicknum3_plus");
    setupDatePicker(datepicknum3_plus, getDay());
    NumberPicker timepicknum1_plus = (NumberPicker) findViewById(ViewIds.timepicknum1_plus);
    Intrinsics.checkExpressionValueIsNotNull(timepicknum1_plus, "this.timepicknum1_plus");
    setupTimePicker(timepicknum1_plus, getHour());
    NumberPicker timepicknum2_plus = (NumberPicker) findViewById(ViewIds.timepicknum2_plus);
    Intrinsics.checkExpressionValueIsNotNull(timepicknum2_plus, "this.timepicknum2_plus");
    setupTimePicker(timepicknum2_plus, getHour());
    NumberPicker timepicknum3_plus = (NumberPicker) findViewById(ViewIds.timepicknum3_plus);
    Intrinsics.checkExpressionValueIsNotNull(timepicknum3_plus, "this.timepicknum3_plus");
    setupTimePicker(timepicknum3_plus, getMinute());
    int year = getYear();
    int month = getMonth();
    NumberPicker datepicknum3_plus1 = (NumberPicker) findViewById(ViewIds.datepicknum3_plus);
    Intrinsics.checkExpressionValueIsNotNull(datepicknum3_plus1, "this.datepicknum3_plus");
    // The day range is computed once for the starting year and month before any listener is
    // attached, so it is already set before the user changes anything.
    updateMaxDay(year, month, datepicknum3_plus1);
    ((NumberPicker) findViewById(ViewIds.datepicknum1_plus)).setFormatter(TwoDigitFormatterOne.INSTANCE);
    ((NumberPicker) findViewById(ViewIds.datepicknum2_plus)).setFormatter(TwoDigitFormatterTwo.INSTANCE);
    ((NumberPicker) findViewById(ViewIds.datepicknum3_plus)).setFormatter(TwoDigitFormatterThree.INSTANCE);
    ((NumberPicker) findViewById(ViewIds.timepicknum2_plus)).setFormatter(TwoDigitFormatterFour.INSTANCE);
    ((NumberPicker) findViewById(ViewIds.timepicknum3_plus)).setFormatter(TwoDigitFormatterFive.INSTANCE);
    /**
     * 날짜 선택 피커 값 변경 시 처리 로직
     */
    ((NumberPicker) findViewById(ViewIds.datepicknum1_plus)).setOnValueChangedListener(
        new NumberPicker.OnValueChangeListener() {

          @Override
          public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // The year is stored before updateMaxDay reads it back through getSelectedYear;
            // reversing these two steps would compute the day range from the previous year.
            setSelectedYear(newVal);
            DateTimePickerDialog dateTimePickerDialog = DateTimePickerDialog.this;
            int selectedYear = dateTimePickerDialog.getSelectedYear();
            int selectedMonth = DateTimePickerDialog.this.getSelectedMonth();
            NumberPicker numberPicker = (NumberPicker) findViewById(ViewIds.datepicknum3_plus);
            Intrinsics.checkExpressionValueIsNotNull(numberPicker, "this.datepicknum3_plus");
            dateTimePickerDialog.updateMaxDay(selectedYear, selectedMonth, numberPicker);
          }
        });
    ((NumberPicker) findViewById(ViewIds.datepicknum2_plus)).setOnValueChangedListener(
        new NumberPicker.OnValueChangeListener() {

          @Override
          public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Same order as the year listener: the month is stored first, so updateMaxDay pairs
            // the new month with the stored year.
            setSelectedMonth(newVal);
            DateTimePickerDialog dateTimePickerDialog = DateTimePickerDialog.this;
            int selectedYear = dateTimePickerDialog.getSelectedYear();
            int selectedMonth = DateTimePickerDialog.this.getSelectedMonth();
            NumberPicker numberPicker = (NumberPicker) findViewById(ViewIds.datepicknum3_plus);
            Intrinsics.checkExpressionValueIsNotNull(numberPicker, "this.datepicknum3_plus");
            dateTimePickerDialog.updateMaxDay(selectedYear, selectedMonth, numberPicker);
          }
        });
    ((NumberPicker) findViewById(ViewIds.datepicknum3_plus)).setOnValueChangedListener(
        new NumberPicker.OnValueChangeListener() {

          @Override
          public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Only stores the day; no other picker is affected.
            setSelectedDay(newVal);
          }
        });

    /**
     * 시간 선택 피커 값 변경 시 처리 로직
     */
    ((NumberPicker) findViewById(ViewIds.timepicknum1_plus)).setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

      @Override
      public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        DateTimePickerDialog dateTimePickerDialog = DateTimePickerDialog.this;
        NumberPicker numberPicker = (NumberPicker) findViewById(ViewIds.timepicknum2_plus);
        Intrinsics.checkExpressionValueIsNotNull(numberPicker, "this.timepicknum2_plus");
        // This picker writes no selected value itself; its new value goes to toggleAmPm together
        // with the hour picker, timepicknum2_plus.
        dateTimePickerDialog.toggleAmPm(newVal, numberPicker);
      }
    });
    ((NumberPicker) findViewById(ViewIds.timepicknum2_plus)).setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

      @Override
      public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Stores the hour, then re-runs setupTimePicker on timepicknum1_plus with it, so each of
        // the two time pickers reacts to changes in the other.
        setSelectedHour(newVal);
        DateTimePickerDialog dateTimePickerDialog = DateTimePickerDialog.this;
        NumberPicker numberPicker = (NumberPicker) findViewById(ViewIds.timepicknum1_plus);
        Intrinsics.checkExpressionValueIsNotNull(numberPicker, "this.timepicknum1_plus");
        dateTimePickerDialog.setupTimePicker(numberPicker, getSelectedHour());
      }
    });
    ((NumberPicker) findViewById(ViewIds.timepicknum3_plus)).setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

      @Override
      public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only stores the minute.
        setSelectedMinute(newVal);
      }
    });
    /**
     * 확인 버튼 클릭 이벤트: 선택 조건(이전/전체/이후)에 맞는 날짜만 확정하도록 처리
     */
    ((Button) findViewById(ViewIds.input_btn_plus)).setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View it) {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        // Seconds are fixed at zero, the year is padded to four digits and the other parts to two;
        // for example, hour 7 and minute 5 end the string with " 07:05:00".
        Object[] args = new Object[]{getSelectedYear(), getSelectedMonth(), getSelectedDay(),
            getSelectedHour(), getSelectedMinute()};
        String format = String.format(locale, "%04d-%02d-%02d %02d:%02d:00", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
        // The parsed millis are compared with the device clock at the moment of the click, not at
        // the moment the dialog opened.
        long parseDateTimeToMillis = DateUtils.parseDateTimeToMillis(format);

        // BEFORE accepts the present instant or any earlier one (<=), and AFTER accepts the
        // present or any later one (>=). A selectCondition that matches none of the three values
        // makes the click do nothing.
        if (Intrinsics.areEqual((Object) selectCondition, (Object) Period.BEFORE.getValue())) {
          if (parseDateTimeToMillis <= System.currentTimeMillis()) {
            // The callback runs before dismiss, and it reads the values from the stored state
            // rather than from the formatted string.
            onConfirm.invoke(getSelectedYear(), getSelectedMonth(), getSelectedDay(), getSelectedHour(), getSelectedMinute());
            dismiss();
          } else {
            Activity _this = activity;
            // A rejected choice shows the previousDay message and returns without dismissing, so
            // the user can adjust the pickers and tap again.
            ToastUtils.showToast(_this, _this.getString(R.string.previousDay));
            return;
          }
        } else if (Intrinsics.areEqual((Object) selectCondition, (Object) Period.ALL.getValue())) {
          // ALL skips the time check entirely; the parsed millis go unused on this path.
          onConfirm.invoke(getSelectedYear(), getSelectedMonth(), getSelectedDay(), getSelectedHour(), getSelectedMinute());
          dismiss();
        } else if (Intrinsics.areEqual((Object) selectCondition, (Object) Period.AFTER.getValue())) {
          if (parseDateTimeToMillis >= System.currentTimeMillis()) {
            onConfirm.invoke(getSelectedYear(), getSelectedMonth(), getSelectedDay(), getSelectedHour(), getSelectedMinute());
            dismiss();
          } else {
            Activity _this = activity;
            // Same rejection path as BEFORE, but it shows the nextDay message.
            ToastUtils.showToast(_this, _this.getString(R.string.nextDay));
            return;
          }
        }
      }
    });

    /**
     * 선택적으로 취소 버튼을 보여주도록 처리
     */
    if (showCancelButton) {
      // The spacer and cancel button are made visible and wired only when showCancelButton is
      // true; otherwise they keep the visibility the layout gives them.
      Space spaceview1 = (Space) findViewById(ViewIds.spaceView_plus);
      Intrinsics.checkExpressionValueIsNotNull(spaceview1, "this.spaceView_plus");
      spaceview1.setVisibility(View.VISIBLE);
      Button button1 = (Button) findViewById(ViewIds.cancel_btn_plus);
      Intrinsics.checkExpressionValueIsNotNull(button1, "this.cancel_btn_plus");
      button1.setVisibility(View.VISIBLE);
      ((Button) findViewById(ViewIds.cancel_btn_plus)).setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
          // onCancel runs before the dialog is dismissed.
          onCancel.invoke();
          dismiss();
        }
      });
    }
    // The dialog shows itself only when the host activity is not finishing; otherwise it is built
    // but never appears.
    if (!activity.isFinishing()) {
      show();
    }
  }
}
