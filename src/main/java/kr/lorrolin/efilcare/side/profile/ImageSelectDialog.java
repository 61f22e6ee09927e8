/*
 * Modal dialog offering gallery, camera or cancel for choosing a profile image. The constructor
 * inflates the layout, wires the three controls and shows the dialog, so callers only construct
 * it. Each choice button passes the dialog itself to the caller's callback, which decides whether
 * to dismiss it. Of the three controls, only cancel dismisses by itself.
 */
package kr.lorrolin.efilcare.side.profile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

public final class ImageSelectDialog extends Dialog {
	private final Function1<ImageSelectDialog, Object> galleryListener;
	private final Function1<ImageSelectDialog, Object> cameraListener;

	public final Function1<ImageSelectDialog, Object> getCameraListener() {
		return this.cameraListener;
	}

	public final Function1<ImageSelectDialog, Object> getGalleryListener() {
		return this.galleryListener;
	}

	public ImageSelectDialog(Activity activity, final Function1<? super ImageSelectDialog, ? extends Object> onClickGallery, Function1<? super ImageSelectDialog, ? extends Object> onClickCamera) {
		super(activity, R.style.DialogTheme);
		// Raw casts fit the wildcard parameter types into the field type; the click handlers
		// ignore the returned Object.
		this.galleryListener = (Function1) onClickGallery;
		this.cameraListener = (Function1) onClickCamera;
		setContentView(R.layout.dialog_image_select);
		// Color 0 is fully transparent, so only the inflated layout draws a background.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(false);
		((ImageButton) findViewById(ViewIds.btn_profile_select_gallery)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				ImageSelectDialog.this.getGalleryListener().invoke(ImageSelectDialog.this);
			}
		});
		((ImageButton) findViewById(ViewIds.btn_profile_select_camera)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				ImageSelectDialog.this.getCameraListener().invoke(ImageSelectDialog.this);
			}
		});
		((ImageView) findViewById(ViewIds.profile_image_select_cancel_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				ImageSelectDialog.this.dismiss();
			}
		});
		// Showing here means the dialog appears as soon as it is constructed.
		show();
	}
}
