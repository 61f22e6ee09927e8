/*
 * Builds and shows a modal date dialog with three number pickers for year, month and day. The
 * pickers start from the optional initial values, or else from the selection the
 * DateTimePickerDialog2 parent already holds. That selection lives in the parent's getters and
 * setters. Each picker's change listener writes into it, and a year or month change re-runs
 * updateMaxDay on the day picker. On confirm, the selection is checked against the parent's
 * reference date (getYear, getMonth, getDay) under selectCondition. It is then either passed to
 * the confirm callback and the dialog dismissed, or rejected with a toast. All setup runs in the
 * constructor, which ends by showing the dialog.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.util.ToastUtils;

public final class DatePickerDialog extends DateTimePickerDialog2 {

  private final Function3<Integer, Integer, Integer, Unit> confirmCallback;
  private final Function0<Unit> cancelCallback;

  public DatePickerDialog(
    Activity activity,
    boolean cancelable,
    boolean showCancelButton,
    Integer year,
    Integer month,
    Integer day,
    Function3<? super Integer, ? super Integer, ? super Integer, Unit> onConfirm,
    Function0<Unit> onCancel,
    String selectCondition
  ) {
    super(activity);

    this.confirmCallback = (Function3<Integer, Integer, Integer, Unit>) onConfirm;
    this.cancelCallback = onCancel;

    // The window feature must be requested before setContentView, because Android rejects
    // requestWindowFeature once content is set. The transparent background lets the layout's own
    // shape show instead of the default dialog frame.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_datepicker);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Back-press and outside-touch cancellation both follow cancelable. These paths dismiss
    // without calling cancelCallback, which only the cancel button invokes.
    setCancelable(cancelable);
    setCanceledOnTouchOutside(cancelable);

    // Keep the pickers from opening the keyboard for direct text entry
    NumberPicker picker;
    picker = (NumberPicker)this.findViewById(ViewIds.datepicknum1);

    picker.setDescendantFocusability(393216);
    picker = (NumberPicker)this.findViewById(ViewIds.datepicknum2);

    picker.setDescendantFocusability(393216);
    picker = (NumberPicker)this.findViewById(ViewIds.datepicknum3);

    picker.setDescendantFocusability(393216);

    // Initial values are stored before setupDatePicker reads them back through the getters, so a
    // null argument keeps the selection the parent class already holds.
    if (year != null) {
      this.setSelectedYear(year);
    }

    if (month != null) {
      this.setSelectedMonth(month);
    }

    if (day != null) {
      this.setSelectedDay(day);
    }

    NumberPicker yearPicker;
    yearPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum1);

    NumberPicker monthPicker;
    monthPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum2);

    NumberPicker dayPicker;
    dayPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum3);

    this.setupDatePicker(yearPicker, this.getSelectedYear());
    this.setupDatePicker(monthPicker, this.getSelectedMonth());
    this.setupDatePicker(dayPicker, this.getSelectedDay());

    int selectedYear = this.getSelectedYear();
    int selectedMonth = this.getSelectedMonth();

    NumberPicker maxDayPicker;
    maxDayPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum3);

    // Caps the day picker for the seeded year and month before any listener is attached, so the
    // first range shown already matches the initial month.
    this.updateMaxDay(selectedYear, selectedMonth, maxDayPicker);
    yearPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum1);
    // All three pickers get two-digit zero-padded labels.
    yearPicker.setFormatter(ZeroPadFormatter.INSTANCE);

    monthPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum2);
    monthPicker.setFormatter(ZeroPadFormatterSecond.INSTANCE);

    dayPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum3);
    dayPicker.setFormatter(ZeroPadFormatterThird.INSTANCE);

    NumberPicker listenerPicker;

    listenerPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum1);
    listenerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The new year is stored first because updateMaxDay receives the selection read back
        // through the getters. The month listener below keeps the same order.
        setSelectedYear(newVal);
        DateTimePickerDialog2 dialog = DatePickerDialog.this;
        int currentYear = dialog.getSelectedYear();
        int currentMonth = DatePickerDialog.this.getSelectedMonth();

        NumberPicker currentDayPicker;
        currentDayPicker = (NumberPicker)DatePickerDialog.this.findViewById(ViewIds.datepicknum3);

        dialog.updateMaxDay(currentYear, currentMonth, currentDayPicker);
      }
    });

    listenerPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum2);
    listenerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        setSelectedMonth(newVal);
        DateTimePickerDialog2 dialog = DatePickerDialog.this;
        int currentYear = dialog.getSelectedYear();
        int currentMonth = DatePickerDialog.this.getSelectedMonth();

        NumberPicker currentDayPicker;
        currentDayPicker = (NumberPicker)DatePickerDialog.this.findViewById(ViewIds.datepicknum3);

        dialog.updateMaxDay(currentYear, currentMonth, currentDayPicker);
      }
    });

    listenerPicker = (NumberPicker)this.findViewById(ViewIds.datepicknum3);
    listenerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A day change only records the value. The day range depends on year and month alone, so
        // nothing is recomputed.
        setSelectedDay(newVal);
      }
    });

    Button inputButton;

    inputButton = (Button)this.findViewById(ViewIds.datepickinputbtn);
    // BEFORE accepts only dates up to the reference date, AFTER only dates from it, ALL any date
    inputButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        String condition = selectCondition;
        // Under BEFORE, a selection in the same year and month passes when its day is at or below
        // the reference day. An earlier month of the same year passes whatever the day, and an
        // earlier year passes outright. For example, with reference day 10 and selected day 12 in
        // the same month, the check fails and the click falls through to the previousDay toast.
        if (Intrinsics.areEqual(condition, Period.BEFORE.getValue()) && ((getSelectedYear() == getYear() && getSelectedMonth() == getMonth() && getSelectedDay() <= getDay()) || (getSelectedYear() == getYear() && getSelectedMonth() < getMonth()) || getSelectedYear() < getYear())) {
          confirmCallback.invoke(getSelectedYear(), getSelectedMonth(), getSelectedDay());
          dismiss();
        } else if (Intrinsics.areEqual(condition, Period.ALL.getValue())) {
          confirmCallback.invoke(getSelectedYear(), getSelectedMonth(), getSelectedDay());
          dismiss();
        } else if (Intrinsics.areEqual(condition, Period.AFTER.getValue()) && ((getSelectedYear() == getYear() && getSelectedMonth() == getMonth() && getSelectedDay() >= getDay()) || (getSelectedYear() == getYear() && getSelectedMonth() > getMonth()) || getSelectedYear() > getYear())) {
          confirmCallback.invoke(getSelectedYear(), getSelectedMonth(), getSelectedDay());
          dismiss();
        } else if (Intrinsics.areEqual(condition, Period.BEFORE.getValue())) {
          String msg = activity.getString(R.string.previousDay);
          ToastUtils.showToast(activity, msg);
        } else if (Intrinsics.areEqual(condition, Period.AFTER.getValue())) {
          String msg = activity.getString(R.string.nextDay);
          ToastUtils.showToast(activity, msg);
        }
      }
    });
    // The spacer and cancel button are made visible and wired only here. Without showCancelButton,
    // the dialog offers confirm alone.
    if (showCancelButton) {
      Space spaceView;
      spaceView = (Space)this.findViewById(ViewIds.spaceView);
      spaceView.setVisibility(View.VISIBLE);
      Button cancelButton;
      cancelButton = (Button)this.findViewById(ViewIds.datepickcancelbtn);
      cancelButton.setVisibility(View.VISIBLE);
      cancelButton = (Button)this.findViewById(ViewIds.datepickcancelbtn);
      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          // The caller's cancel callback runs before the dialog is dismissed.
          cancelCallback.invoke();
          dismiss();
        }
      });
    }

    // The dialog shows itself, so callers never call show(). It is skipped for a finishing
    // activity, to avoid attaching a window to one that is going away.
    if (!activity.isFinishing()) {
      this.show();
    }

  }

}
