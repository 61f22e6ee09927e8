/*
 * Converts between the server's date strings and display text. Parsing uses the fixed patterns
 * "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" and yields epoch milliseconds, or 0 on a parse failure.
 * Display patterns are read from string resources through the application context.
 * formatRelativeTime chooses between "now", minutes ago, a today format and an older format based
 * on how far the time lies from now, and it compares calendar days through the yyyyMMdd helpers. A
 * new SimpleDateFormat is created on every call, so no formatter instance is shared between calls.
 */
package kr.lorrolin.efilcare.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.lorrolin.efilcare.EfilcareApplication;
import kr.lorrolin.efilcare.R;

public final class DateUtils {
  public DateUtils() {
  }

  public static final long parseDateToMillis(String someDate) {
    Intrinsics.checkParameterIsNotNull(someDate, "someDate");
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("KO"));
    long time = 0;

    try {
      // parse reads from the start of the text and ignores trailing characters, so a full
      // "yyyy-MM-dd HH:mm:ss" string also parses, as midnight of its day.
      Date date = formatter.parse(someDate);
      Intrinsics.checkExpressionValueIsNotNull(date, "date");
      time = date.getTime();
    } catch (ParseException e) {
    }

    // Text that fails to parse returns 0, the epoch, so callers that format the result show the
    // epoch instant in local time instead of failing.
    return time;
  }

  public static final String formatDate(String someDate) {
    // Null or empty input returns "" before any parsing, unlike the other formatters here, which
    // reject null input.
    if (someDate == null || someDate.length() == 0) {
      return "";
    }

    Date date = new Date(parseDateToMillis(someDate));
    // The output pattern comes from the time_year_month_day resource, so the display form follows
    // that resource.
    SimpleDateFormat formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.time_year_month_day), new Locale("KO"));
    String sdf = formatter.format(date);
    Intrinsics.checkExpressionValueIsNotNull((Object) sdf, "SimpleDateFormat(Efilcar\u2026ocale(\"KO\")).format(date)");
    return sdf;
  }

  public static final long parseDateTimeToMillis(String someDate) {
    Intrinsics.checkParameterIsNotNull(someDate, "someDate");
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("KO"));
    long time = 0;

    try {
      Date date = formatter.parse(someDate);
      Intrinsics.checkExpressionValueIsNotNull(date, "date");
      time = date.getTime();
    } catch (ParseException e) {
    }

    return time;
  }

  public static final int getAgeFromBirthDate(String someDate) {
    Intrinsics.checkParameterIsNotNull(someDate, "someDate");
    new Date(parseDateToMillis(someDate));
    // Age is the current year minus the number before the first "-", so month and day are ignored.
    // For example, a birth year 30 years back gives 30 even before this year's birthday. If the
    // text before the first "-" is not an integer, parseInt throws NumberFormatException.
    int age = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR) - Integer.parseInt((String) StringsKt.split(someDate, new String[]{"-"}, false, 0).get(0));
    return age;
  }

  public static final String formatDateTimeMinute(String someDate) {
    Intrinsics.checkParameterIsNotNull(someDate, "someDate");
    Date date = new Date(parseDateTimeToMillis(someDate));
    // The input must match "yyyy-MM-dd HH:mm:ss" through to the seconds, or parsing falls back to
    // 0. The display pattern comes from the time_year_month_day_hour_minute resource.
    SimpleDateFormat formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.time_year_month_day_hour_minute), new Locale("KO"));
    String sdf = formatter.format(date);
    Intrinsics.checkExpressionValueIsNotNull((Object) sdf, "SimpleDateFormat(Efilcar\u2026ocale(\"KO\")).format(date)");
    return sdf;
  }

  /**
   * Today's date in yyyyMMdd form, which formatRelativeTime compares with formatDateYyyyMMdd to
   * test for the same calendar day.
   */
  public static final String getTodayDateString() {
    Date date = new Date(System.currentTimeMillis());
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", new Locale("KO"));
    String sdf = formatter.format(date);
    Intrinsics.checkExpressionValueIsNotNull((Object) sdf, "SimpleDateFormat(\"yyyyMM\u2026ocale(\"KO\")).format(date)");
    return sdf;
  }

  // The other names callers use: now as "yyyy-MM-dd HH:mm", today as "yyyy-MM-dd", and a stored
  // "yyyy-MM-dd HH:mm:ss(.SSS)" time for display ("" stays "").
  public static String currentDateTime() { return getCurrentDateTime(); }

  /**
   * Unlike getCurrentDateTime, returns only the date, formatted in the default locale.
   */
  public static String currentDate() { return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()); }

  public static String formatLastInput(String dateTime) { return dateTime == null || dateTime.isEmpty() ? "" : formatDateTimeMinute(dateTime); }

  public static final String getCurrentDateTime() {
    // No locale argument is given, so the JVM default locale applies.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    Date current = new Date();
    String formatDate = format.format(current);
    Intrinsics.checkExpressionValueIsNotNull((Object) formatDate, "format.format(Date())");
    return formatDate;
  }

  public static final String getCurrentTimestamp() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    Date current = new Date();
    String formatDate = format.format(current);
    Intrinsics.checkExpressionValueIsNotNull((Object) formatDate, "format.format(Date())");
    return formatDate;
  }

  public static final String formatDateYyyyMMdd(long timeMillis) {
    Date date = new Date(timeMillis);
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", new Locale("KO"));
    String sdf = formatter.format(date);
    Intrinsics.checkExpressionValueIsNotNull((Object) sdf, "SimpleDateFormat(\"yyyyMM\u2026ocale(\"KO\")).format(date)");
    return sdf;
  }

  public static final String formatTodayTime(long timeMillis) {
    Date inputDate = new Date(timeMillis);
    long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis);
    SimpleDateFormat formatter;
    // Tests whether the epoch minute count is a whole hour; for example, 3,600,000 ms is 60
    // minutes, so the shorter "simple" pattern is used. The test matches local whole hours only in
    // time zones whose offset is a whole number of hours.
    if (minutes % 60 == 0L) {
      formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_today_simple), Locale.getDefault());
    } else {
      formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_today), Locale.getDefault());
    }

    String dateString = formatter.format(inputDate);
    Intrinsics.checkExpressionValueIsNotNull((Object) dateString, "formatter.format(inputDate)");
    return dateString;
  }

  public static final String formatRelativeTime(long timeMillis, boolean isDisplayAfterDay) {
    // A future time makes diff negative, which gives negative minutes and lands in the "now" case.
    long diff = System.currentTimeMillis() - timeMillis;
    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

    Date inputDate = new Date(timeMillis);
    String time;
    // toMinutes truncates, so anything under 2 minutes, such as 119,999 ms, shows as "now". From 2
    // to 59 minutes the result is the number followed by the minute_before text, for example "5"
    // plus that text.
    if (minutes <= 1L) {
      time = EfilcareApplication.Companion.getAppContext().getString(R.string.now);
      Intrinsics.checkExpressionValueIsNotNull((Object) time, "EfilcareApplication.appC\u2026).getString(R.string.now)");
    } else if (1L <= minutes && 59L >= minutes) {
      time = String.valueOf(minutes) + EfilcareApplication.Companion.getAppContext().getString(R.string.minute_before);
    } else if (diff > (long) 86400000) {
      SimpleDateFormat formatter;
      if (isDisplayAfterDay) {
        if (TimeUnit.MILLISECONDS.toMinutes(timeMillis) % 60 == 0L) {
          formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_comment_simple), Locale.getDefault());
        } else {
          formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_comment), Locale.getDefault());
        }

        time = formatter.format(inputDate);
      } else {
        time = "";
      }

      Intrinsics.checkExpressionValueIsNotNull((Object) time, "if (isDisplayAfterDay) {\u2026         \"\"\n            }");
    } else if (StringsKt.equals(getTodayDateString(), formatDateYyyyMMdd(timeMillis), true)) {
      SimpleDateFormat formatter;
      if (TimeUnit.MILLISECONDS.toMinutes(timeMillis) % 60 == 0L) {
        formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_today_simple), Locale.getDefault());
      } else {
        formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_today), Locale.getDefault());
      }
      time = formatter.format(inputDate);
      Intrinsics.checkExpressionValueIsNotNull((Object) time, "formatter.format(inputDate)");
    } else {
      SimpleDateFormat formatter;
      if (TimeUnit.MILLISECONDS.toMinutes(timeMillis) % 60 == 0L) {
        formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_comment_simple), Locale.getDefault());
      } else {
        formatter = new SimpleDateFormat(EfilcareApplication.Companion.getAppContext().getString(R.string.community_date_format_comment), Locale.getDefault());
      }

      time = formatter.format(inputDate);
      Intrinsics.checkExpressionValueIsNotNull((Object) time, "formatter.format(inputDate)");
    }

    return time;
  }



}
