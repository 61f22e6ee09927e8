/*
 * Sends Firebase Analytics events for clicks, screen views, banner views and app entry, and sends
 * them only when BuildConfig.USE_ANALYTICS is true. Event names and item types come from string
 * resources. Each event carries a bundle with item_screen, item_name and item_type. For clicks,
 * screen views and app entry, the screen name comes from the activity's toolbarTitle TextView when
 * that view exists, which overrides the menuName argument; banner views use the screenName they
 * are given. The $default methods follow the Kotlin default-argument convention, and the many
 * short overloads only forward to the four senders.
 */
package kr.lorrolin.efilcare.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.BuildConfig;
import kr.lorrolin.efilcare.R;

public final class Analytics {
  public static /* synthetic */ void logScreenView$default(Activity activity, String subScreenName, String menuName, int mask,
      Object marker) {
    // Bit value 4 marks the third parameter, menuName, as omitted and resets it to null. A caller
    // that passes mask 4 gets null even if it also passed a name. Other bits are ignored because
    // the first two parameters have no defaults.
    if ((mask & 4) != 0) {
      menuName = (String) null;
    }

    logScreenView(activity, subScreenName, menuName);
  }

  public static /* synthetic */ void logClick$default(Context context, String clickName, String menuName, int mask,
      Object marker) {
    if ((mask & 4) != 0) {
      menuName = (String) null;
    }

    logClick(context, clickName, menuName);
  }

  /**
   * The two-argument forms pass a null menuName, so item_screen becomes the toolbar title, or ""
   * when the activity has no toolbarTitle view.
   */
  public static void logClick(Context context, String clickName) { logClick(context, clickName, null); }

  public static void logScreenView(Activity activity, String subScreenName) { logScreenView(activity, subScreenName, null); }

  public static void logAppEnter(Context context, String clickName) { logAppEnter(context, clickName, null); }

  // The other names and argument forms callers use; a 2-arg banner or event name is a click.
  public static void logBannerView(Context context, String clickName) { logClick(context, clickName, null); }

  /**
   * Despite its name, this five-argument form records a click event, not a banner view.
   */
  public static void logBannerView(Context context, String clickName, String menuName, int mask, Object marker) { logClick$default(context, clickName, menuName, mask, marker); }

  public static void logBannerView$default(Context context, String clickName, String menuName, int mask, Object marker) { logClick$default(context, clickName, menuName, mask, marker); }

  public static void logEvent(Context context, String clickName) { logClick(context, clickName, null); }

  public static void logEvent(Context context, String clickName, String menuName, int mask, Object marker) { logClick$default(context, clickName, menuName, mask, marker); }

  public static void logEvent$default(Context context, String clickName, String menuName, int mask, Object marker) { logClick$default(context, clickName, menuName, mask, marker); }

  public static void logClickWithDefaults(Context context, String clickName, String menuName, int mask, Object marker) { logClick$default(context, clickName, menuName, mask, marker); }

  public static void logScreen(Activity activity, String subScreenName, String menuName) { logScreenView(activity, subScreenName, menuName); }

  public static void logScreenView(Activity activity, String subScreenName, String menuName, int mask, Object marker) { logScreenView$default(activity, subScreenName, menuName, mask, marker); }

  public static void logScreenWithDefaults(Activity activity, String subScreenName, String menuName, int mask, Object marker) { logScreenView$default(activity, subScreenName, menuName, mask, marker); }

  /**
   * Forwards to the three-argument logBannerView, which is the only method here that sends the
   * banner-view event.
   */
  public static void logBanner(Context context, String screenName, String bannerName) { logBannerView(context, screenName, bannerName); }

  /**
   * A context that is not an Activity only logs an error and sends nothing, because the screen
   * name is read from the activity's views.
   */
  public static final void logClick(Context context, String clickName, String menuName) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(clickName, "clickName");
    // This is a boxed build flag. When it is false the method returns before any resource is read.
    Boolean useAnalytics = BuildConfig.USE_ANALYTICS;
    Intrinsics.checkExpressionValueIsNotNull(useAnalytics, "BuildConfig.USE_ANALYTICS");
    if (!useAnalytics) return;

    String analyticsLogBtnEvent = context.getString(R.string.analytics_log_event_click_event);
    String analyticsItemType = context.getString(R.string.analytics_item_type_click_event);
    // An empty clickName is only logged, and the event is still sent with an empty item_name.
    if (clickName.length() == 0) {
      Logger.e("clickName is null !!!!!!!!!!!!!!!!");
    }

    if (!(context instanceof Activity)) {
      Logger.e("activity type is not Activity !!!!!!!!!!!!!!!!!");
    } else {
      // A toolbarTitle view replaces menuName with its text, even when that text is empty.
      // menuName survives only when the activity has no such view. For example, a toolbar showing
      // "Settings" with menuName "Home" gives item_screen "Settings".
      TextView toolbarTitle = ((Activity) context).findViewById(R.id.toolbarTitle);
      String toolbarTitleText = null;
      if (toolbarTitle != null) {
        CharSequence v = toolbarTitle.getText();
        if (v != null) {
          toolbarTitleText = v.toString();
          if (toolbarTitleText != null) {
            menuName = toolbarTitleText;
          }
        }
      }

      // A missing title together with a null menuName becomes "", so item_screen is never null in
      // the bundle.
      if (menuName == null) {
        Logger.e("toolbarTitle is null !!!!!!!!!!!!!!!!!");
        menuName = "";
      }

      Bundle bundle = new Bundle();
      bundle.putString("item_screen", menuName);
      bundle.putString("item_name", clickName);
      bundle.putString("item_type", analyticsItemType);
      // The Firebase instance is fetched for each event from the given context, and the event is
      // logged under the resource-defined click event name.
      FirebaseAnalytics.getInstance(context).logEvent(analyticsLogBtnEvent, bundle);
    }

  }

  /**
   * Takes an Activity directly, so there is no type check, and every call made with analytics on
   * sends an event.
   */
  public static final void logScreenView(Activity activity, String subScreenName, String menuName) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(subScreenName, "subScreenName");
    Boolean useAnalytics = BuildConfig.USE_ANALYTICS;
    Intrinsics.checkExpressionValueIsNotNull(useAnalytics, "BuildConfig.USE_ANALYTICS");
    if (!useAnalytics) return;

    String analyticsLogScreenEvent = activity.getString(R.string.analytics_log_event_screen_enter);
    String analyticsItemType = activity.getString(R.string.analytics_item_type_screen_view);
    if (subScreenName.length() == 0) {
      Logger.e("subScreenName is null !!!!!!!!!!!!!!!!");
    }

    // Uses the same toolbar-title override and "" fallback as logClick, with subScreenName as
    // item_name.
    TextView toolbarTitle = activity.findViewById(R.id.toolbarTitle);
    String toolbarTitleText = null;
    if (toolbarTitle != null) {
      CharSequence v = toolbarTitle.getText();
      if (v != null) {
        toolbarTitleText = v.toString();
        if (toolbarTitleText != null) {
          menuName = toolbarTitleText;
        }
      }
    }

    if (menuName == null) {
      Logger.e("toolbarTitle is null !!!!!!!!!!!!!!!!!");
      menuName = "";
    }

    Bundle bundle = new Bundle();
    bundle.putString("item_screen", menuName);
    bundle.putString("item_name", subScreenName);
    bundle.putString("item_type", analyticsItemType);
    FirebaseAnalytics.getInstance(activity).logEvent(analyticsLogScreenEvent, bundle);
  }

  /**
   * Uses screenName as given and never consults the toolbar, so it works with any Context.
   */
  public static final void logBannerView(Context context, String screenName, String bannerName) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(screenName, "screenName");
    Intrinsics.checkParameterIsNotNull(bannerName, "bannerName");
    Boolean useAnalytics = BuildConfig.USE_ANALYTICS;
    Intrinsics.checkExpressionValueIsNotNull(useAnalytics, "BuildConfig.USE_ANALYTICS");
    if (!useAnalytics) return;

    String analyticsLogBannerEvent = context.getString(R.string.analytics_log_event_banner_view);
    String analyticsItemType = context.getString(R.string.analytics_item_type_banner_view);
    // An empty bannerName is only logged, and the event is still sent.
    if (bannerName.length() == 0) {
      Logger.e("bannerName is null !!!!!!!!!!!!!!!!");
    }

    Bundle bundle = new Bundle();
    bundle.putString("item_screen", screenName);
    bundle.putString("item_name", bannerName);
    bundle.putString("item_type", analyticsItemType);
    FirebaseAnalytics.getInstance(context).logEvent(analyticsLogBannerEvent, bundle);
  }

  public static /* synthetic */ void logAppEnter$default(
      Context context,
      String clickName,
      String menuName,
      int mask,
      Object marker
  ) {
    // Applies the same mask rule as the other $default methods: bit value 4 clears menuName.
    if ((mask & 4) != 0) {
      menuName = (String) null;
    }
    logAppEnter(context, clickName, menuName);
  }

  /**
   * Follows the same flow as logClick, including dropping non-Activity contexts, but uses the
   * app-enter event name and item type resources.
   */
  public static final void logAppEnter(Context context, String clickName, String menuName) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(clickName, "clickName");
    Boolean useAnalytics = BuildConfig.USE_ANALYTICS;
    Intrinsics.checkExpressionValueIsNotNull(useAnalytics, "BuildConfig.USE_ANALYTICS");
    if (!useAnalytics) return;

    String analyticsLogEnterEvent = context.getString(R.string.analytics_log_event_app_enter);
    String analyticsItemType = context.getString(R.string.analytics_item_type_app_enter);
    if (clickName.length() == 0) {
      Logger.e("clickName is null !!!!!!!!!!!!!!!!");
    }

    if (!(context instanceof Activity)) {
      Logger.e("activity type is not Activity !!!!!!!!!!!!!!!!!");
    } else {
      TextView toolbarTitle = ((Activity) context).findViewById(R.id.toolbarTitle);
      String toolbarTitleText = null;
      if (toolbarTitle != null) {
        CharSequence v = toolbarTitle.getText();
        if (v != null) {
          toolbarTitleText = v.toString();
          if (toolbarTitleText != null) {
            menuName = toolbarTitleText;
          }
        }
      }

      if (menuName == null) {
        Logger.e("toolbarTitle is null !!!!!!!!!!!!!!!!!");
        menuName = "";
      }

      Bundle bundle = new Bundle();
      bundle.putString("item_screen", menuName);
      bundle.putString("item_name", clickName);
      bundle.putString("item_type", analyticsItemType);
      FirebaseAnalytics.getInstance(context).logEvent(analyticsLogEnterEvent, bundle);
    }

  }
}
