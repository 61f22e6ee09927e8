/*
 * Reads and writes single values in the app's private SharedPreferences file named "default",
 * looked up through the application-wide context on each call. Every typed put boxes its value and
 * passes it to putValue, which picks the editor method by the boxed type and commits. A read
 * returns the caller's default when the key is missing. getString2, getInt2, get and put only
 * forward to the typed methods, so every name reads and writes the same keys in the same file.
 */
package kr.lorrolin.efilcare.config;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.EfilcareApplication;

public final class Preferences {
  public static final Preferences INSTANCE = new Preferences();

  private Preferences() {
  }

  // The other names callers use for the same reads.
  public static String getString2(String key, String defaultValue) { return getString(key, defaultValue); }

  public static int getInt2(String key, int defaultValue) { return getInt(key, defaultValue); }

  public static String get(String key, String defaultValue) { return getString(key, defaultValue); }

  public static void put(String key, String value) { putString(key, value); }

  public static void putInt(String key, int value) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    putValue(key, Integer.valueOf(value));
  }

  /**
   * SharedPreferences throws ClassCastException, rather than returning the default, when the key
   * holds a value of another type, for example one written with putString.
   */
  public static int getInt(String key, int defaultValue) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    SharedPreferences sharedPreference = EfilcareApplication.Companion.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
    return sharedPreference.getInt(key, defaultValue);
  }

  public static void putString(String key, String value) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    Intrinsics.checkParameterIsNotNull(value, "value");
    putValue(key, value);
  }

  /**
   * Both key and defaultValue must be non-null, so a missing key yields defaultValue and the
   * non-null check on the result passes.
   */
  public static String getString(String key, String defaultValue) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");
    SharedPreferences sharedPreference = EfilcareApplication.Companion.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
    String o = sharedPreference.getString(key, defaultValue);
    Intrinsics.checkExpressionValueIsNotNull((Object) o, "sharedPreference.getString(key, defaultValue)");
    return o;
  }

  public static void putBoolean(String key, boolean value) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    putValue(key, Boolean.valueOf(value));
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    SharedPreferences sharedPreference = EfilcareApplication.Companion.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
    return sharedPreference.getBoolean(key, defaultValue);
  }

  /**
   * Re-fetches the "default" file and opens a fresh editor for each single write.
   */
  private static void putValue(String key, Object obj) {
    SharedPreferences sharedPreference = EfilcareApplication.Companion.getAppContext().getSharedPreferences("default", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreference.edit();

    if (obj instanceof Integer) {
      editor.putInt(key, (Integer) obj);
    } else if (obj instanceof Float) {
      editor.putFloat(key, (Float) obj);
    } else if (obj instanceof Long) {
      editor.putLong(key, (Long) obj);
    } else if (obj instanceof String) {
      editor.putString(key, (String) obj);
    } else if (obj instanceof Boolean) {
      editor.putBoolean(key, (Boolean) obj);
    } else {
      new RuntimeException();
    }

    // commit writes synchronously on the calling thread, so the value is persisted before the
    // method returns.
    editor.commit();
  }
}
