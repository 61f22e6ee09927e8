// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API, not served):
// a view that hands out a player keeping the cued video, the play position and the listeners (no video is drawn).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private Player player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub accepts any Context, but the player API throws when the view's context is not
        // a YouTubeBaseActivity.
        if (context instanceof YouTubeBaseActivity) ((YouTubeBaseActivity) context).playerViews.add(this);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(() -> {
            // Any non-empty key succeeds in this stub, while the player API checks the key with
            // the YouTube service.
            if (TextUtils.isEmpty(developerKey)) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                return;
            }
            boolean restored = player != null;
            if (player == null) player = new Player();
            listener.onInitializationSuccess(this, player, restored);
        });
    }

    void release() {
        if (player != null) player.release();
    }

    private static final class Player implements YouTubePlayer {
        private YouTubePlayer.PlayerStateChangeListener stateListener;
        private YouTubePlayer.OnFullscreenListener fullscreenListener;
        private String videoId;
        private int positionMillis;
        private long playingSince = -1;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            positionMillis = 0;
            playingSince = -1;
            if (stateListener == null) return;
            stateListener.onLoading();
            if (TextUtils.isEmpty(videoId)) stateListener.onError(ErrorReason.NOT_PLAYABLE);
            else stateListener.onLoaded(videoId);
        }

        @Override
        public void play() {
            if (videoId == null || playingSince >= 0) return;
            playingSince = SystemClock.uptimeMillis();
            if (stateListener != null) stateListener.onVideoStarted();
        }

        @Override
        public void pause() {
            positionMillis = getCurrentTimeMillis();
            playingSince = -1;
        }

        @Override
        public void seekToMillis(int millis) {
            positionMillis = Math.max(0, millis);
            if (playingSince >= 0) playingSince = SystemClock.uptimeMillis();
        }

        @Override
        public int getCurrentTimeMillis() {
            // Time keeps running on the uptime clock past any video length, so onVideoEnded is
            // never called.
            return positionMillis + (playingSince < 0 ? 0 : (int) (SystemClock.uptimeMillis() - playingSince));
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setPlayerStateChangeListener(YouTubePlayer.PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setOnFullscreenListener(YouTubePlayer.OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void release() {
            pause();
            videoId = null;
            stateListener = null;
            fullscreenListener = null;
        }
    }
}
