/*
 * A dialog that displays one GIF resource and that the user cannot close. Unlike the other dialogs
 * here it does not show itself, so the caller must call show() and later dismiss().
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

import pl.droidsonroids.gif.GifImageView;

public final class GifDialog extends Dialog {

    public GifDialog(final Context context, final int resId) {
        super(context, R.style.DialogTheme);
        Intrinsics.checkParameterIsNotNull(context, "context");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gif);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // setStatusBarColor exists only from Lollipop on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window2 = getWindow();
            if (window2 != null) {
                window2.setStatusBarColor(Color.parseColor("#00000000"));
            }
        }
        // The back key and outside taps are both disabled, so only code can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((GifImageView) findViewById(ViewIds.iv_gif)).setImageResource(resId);
    }
}
