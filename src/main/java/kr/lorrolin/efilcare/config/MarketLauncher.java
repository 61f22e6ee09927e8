package kr.lorrolin.efilcare.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MarketLauncher {
  public static final void openAppOrStore(Context context, String packageName) {
    Intrinsics.checkParameterIsNotNull(packageName, "packageName");
    PackageManager packageManager = null;
    if (context != null) {
      packageManager = context.getPackageManager();
    }

    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

    // Lists the activities that answer MAIN/LAUNCHER. Each entry's package is compared
    // case-insensitively. A null context leaves the list null, so the code falls through to the
    // market intent.
    List list = (packageManager != null) ? packageManager.queryIntentActivities(mainIntent, 0) : null;
    if (list != null) {
      for (Object r : list) {
        ResolveInfo ri = (ResolveInfo) r;
        if (StringsKt.equals(packageName, ri.activityInfo.packageName, true)) {
          // The launch intent is looked up with the caller's spelling of the package name, not
          // with the matched entry's spelling.
          Intent i = packageManager.getLaunchIntentForPackage(packageName);
          context.startActivity(i);
          return;
        }
      }
    }

    // 설치되지 않은 경우 -> market 앱 화면으로 이동
    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
    marketLaunch.setData(Uri.parse("market://details?id=" + packageName));
    // With a null context no intent is started, so the call has no effect.
    if (context != null) {
      context.startActivity(marketLaunch);
    }
  }

  public static final void openStoreListing(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    context.getPackageManager();

    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
    marketLaunch.setData(Uri.parse("market://details?id=" + context.getPackageName()));
    context.startActivity(marketLaunch);
  }
}
