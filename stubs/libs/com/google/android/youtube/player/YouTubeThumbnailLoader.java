// Stand-in for com.google.android.youtube.player.YouTubeThumbnailLoader (YouTube Android Player API, not served).
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    /**
     * The library's loader also has setPlaylist, next and previous, which this stub lacks.
     */
    void setVideo(String videoId);

    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    enum ErrorReason { INTERNAL_ERROR, NETWORK_ERROR, UNKNOWN }
}
