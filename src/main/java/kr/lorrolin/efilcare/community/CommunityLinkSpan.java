/*
 * Link span for community text: a tap opens the span's URL in WebViewActivity under the community
 * title, and the link is drawn without an underline in the app's link color.
 */
package kr.lorrolin.efilcare.community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;

public final class CommunityLinkSpan extends URLSpan {

  private final Activity activity;

  public CommunityLinkSpan(String url, Activity context) {
    super(url);
    this.activity = context;
  }

  @Override
  public void onClick(View view) {
    String url = getURL();
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("WEBVIEW_TITLE", activity.getString(R.string.community_title));
    intent.putExtra("WEBVIEW_URL", url);
    intent.putExtra("WEBVIEW_HEADER", "");
    activity.startActivity(intent);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // super runs first so that the underline and color it applies are then replaced; in the
    // reverse order the default styling would win.
    super.updateDrawState(ds);
    ds.setUnderlineText(false);
    ds.setColor(ContextCompat.getColor(activity, R.color.color_link));
  }
}
