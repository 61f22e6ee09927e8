/*
 * Watches the Glide image load for one preview row. When the load fails, it hides the image view
 * and the placeholder line so that the row shows text only. Both callbacks return false, so Glide
 * still carries out its own handling of the target.
 */
package kr.lorrolin.efilcare.opengraph;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kr.lorrolin.efilcare.ViewIds;

public final class GlideLoadListener implements RequestListener<Drawable> {


    final ImageView imageView;
    final View targetView;

    /**
     * Returning false lets Glide set the loaded drawable into the image view as usual.
     */
    @Override
    public boolean onResourceReady(@NotNull Drawable resource, @NotNull Object model, @NotNull Target<Drawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<Drawable> target, boolean isFirstResource) {
        // 오픈그래프 이미지가 있지만 실패하는 경우
        // 이미지 공간 안보이게
        ImageView img = imageView;
        img.setVisibility(View.GONE);

            // 이미지 더미데이터 안보이게
            View dummy = targetView.findViewById(ViewIds.link_dummy_line);
            // The placeholder line is looked up in the row, not in the image view, so targetView
            // must be the section that contains it.
            dummy.setVisibility(View.GONE);
            return false;
    }

    GlideLoadListener(
            ImageView imageView,
            View targetView
    ) {
        this.imageView = imageView;
        this.targetView = targetView;
    }
}
