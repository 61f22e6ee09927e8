/*
 * Handles YouTube player start failures for its subclasses. A recoverable error shows the
 * library's recovery dialog under request code 1, and any other error shows a toast with the
 * result. A return for that request code starts the player from the subclass's provider again with
 * the app's key.
 */
package kr.lorrolin.efilcare.exercise;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import kr.lorrolin.efilcare.EfilcareApplication;

/**
 * Base for screens that play YouTube videos: a failed player start offers the YouTube recovery dialog,
 * and coming back from it starts the player from getPlayerProvider() again.
 */
public abstract class BaseYouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private static final int RECOVERY_REQUEST = 1;

    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Only the player library decides whether a failure can be recovered; a failure it cannot
        // recover from only gets a toast.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECOVERY_REQUEST) {
            // Runs for any resultCode, so a cancelled recovery dialog also leads to another start,
            // with this activity again as the listener.
            getPlayerProvider().initialize(EfilcareApplication.Companion.getYoutubeKey(), this);
        }
    }
}
