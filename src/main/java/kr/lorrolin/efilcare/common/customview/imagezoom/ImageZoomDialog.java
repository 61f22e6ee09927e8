/*
 * Shows one image full screen in a dialog with a transparent window, loading it by URL with Glide
 * into a zoomable PhotoView. The constructor builds the views, shows the dialog itself, and then
 * turns the overlay controls on. After that, each tap on the image toggles the controls.
 * showControls and hideControls change the same close area, top bar, bottom bar and cancel button
 * in opposite ways, and both keep controlsVisible in step so the tap handler can read it to choose
 * the next action.
 */
package kr.lorrolin.efilcare.common.customview.imagezoom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

/**
 * 이미지 Zoom 다이얼로그
 */
public final class ImageZoomDialog extends Dialog {

    /**
     * 컨트롤뷰 visible 여부
     */
    private boolean controlsVisible = true;

    /**
     * 컨스트럭터
     *
     * @param context  Context
     * @param imageUrl String
     */
    public ImageZoomDialog(final Context context, final String imageUrl) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_image_zoom);
        // The transparent window background means only the layout's own views are drawn, so the
        // translucent bars tinted in showControls are what frame the image.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the content do not close the dialog; the cancel button wired below calls
        // cancel() instead.
        setCanceledOnTouchOutside(false);
        Glide.with(context)
                .load(imageUrl)
                .into((PhotoView) findViewById(ViewIds.report_zoom_image));
        final Button button = findViewById(ViewIds.report_zoom_image_cancel_btn);
        button.setOnClickListener(view -> cancel());

        // The constructor calls show() itself, so creating an instance displays it at once and
        // callers do not call show() again.
        show();

        // 자동으로 컨트롤뷰 보여주기
        showControls();

        // This is the same PhotoView that Glide loads into above; the click listener on it is what
        // toggles the overlay.
        final PhotoView imageView = findViewById(ViewIds.report_zoom_image);
        imageView.setOnClickListener(view -> {
            // 컨트롤뷰가 보여진 상태라면 감추기
            if (isControlsVisible()) {
                hideControls();
            } else {
                // 안보이는 상태라면 보여주기
                showControls();
            }
        });
    }

    /**
     * 컨트롤 뷰 보여주기
     */
    private void showControls() {
        // Makes the close area and cancel button visible and tints both bars with the translucent
        // black color; the flag is set last so it matches the views it describes.
        final FrameLayout closeLayout = findViewById(ViewIds.layout_close);
        closeLayout.setVisibility(View.VISIBLE);
        final LinearLayout topLayout = findViewById(ViewIds.layout_top);
        topLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_black_transparent));
        final LinearLayout bottomLayout = findViewById(ViewIds.layout_bottom);
        bottomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_black_transparent));

        final Button button = findViewById(ViewIds.report_zoom_image_cancel_btn);
        button.setVisibility(View.VISIBLE);

        controlsVisible = true;
    }

    /**
     * 컨트롤 뷰 감추기
     */
    private void hideControls() {
        // INVISIBLE rather than GONE keeps each hidden view's space, so the image and bars do not
        // shift when the controls toggle; the bars turn fully transparent instead of being hidden.
        final FrameLayout closeLayout = findViewById(ViewIds.layout_close);
        closeLayout.setVisibility(View.INVISIBLE);
        final LinearLayout topLayout = findViewById(ViewIds.layout_top);
        topLayout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        final LinearLayout bottomLayout = findViewById(ViewIds.layout_bottom);
        bottomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        final Button button = findViewById(ViewIds.report_zoom_image_cancel_btn);
        button.setVisibility(View.INVISIBLE);

        controlsVisible = false;
    }

    /**
     * becomes true when the controls view is visible and false when it is hidden.
     *
     * @return boolean
     */
    public final boolean isControlsVisible() {
        return controlsVisible;
    }
}
