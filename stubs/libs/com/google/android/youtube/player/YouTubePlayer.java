// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, a jar Google
// shipped outside any Maven repository): the player interface and its listener types, members the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void cueVideo(String videoId);

    void play();

    void pause();

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    void setFullscreen(boolean fullscreen);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void release();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /**
     * The player API's ErrorReason has more values than these five, EMBEDDING_DISABLED among them;
     * this stub can report none of the others.
     */
    enum ErrorReason { EMPTY_PLAYLIST, NETWORK_ERROR, NOT_PLAYABLE, UNAUTHORIZED_OVERLAY, UNKNOWN }
}
