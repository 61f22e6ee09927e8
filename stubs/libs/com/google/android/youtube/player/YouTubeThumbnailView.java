// Stand-in for com.google.android.youtube.player.YouTubeThumbnailView (YouTube Android Player API, not served):
// an ImageView whose loader records the video it shows and reports it loaded (no image is fetched).
package com.google.android.youtube.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {
    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(final String developerKey, final OnInitializedListener listener) {
        post(() -> {
            // Any non-empty key gives a loader at once, while the library checks it with the
            // YouTube service.
            if (TextUtils.isEmpty(developerKey)) listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            else listener.onInitializationSuccess(this, new Loader());
        });
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    private final class Loader implements YouTubeThumbnailLoader {
        private OnThumbnailLoadedListener listener;
        private boolean released;

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        public void setVideo(String videoId) {
            if (released) throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
            setContentDescription(videoId);
            if (listener == null) return;
            if (TextUtils.isEmpty(videoId)) listener.onThumbnailError(YouTubeThumbnailView.this, ErrorReason.UNKNOWN);
            else listener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
        }

        @Override
        public void release() {
            released = true;
            listener = null;
        }
    }
}
