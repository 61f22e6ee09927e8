// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API, not served):
// the Activity a YouTubePlayerView must live in; it releases the views' players when it is destroyed.
package com.google.android.youtube.player;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public class YouTubeBaseActivity extends Activity {
    final List<YouTubePlayerView> playerViews = new ArrayList<>();

    /**
     * Only destruction reaches the players; the library's activity forwards its other lifecycle
     * events too.
     */
    @Override
    protected void onDestroy() {
        for (YouTubePlayerView view : playerViews) view.release();
        super.onDestroy();
    }
}
