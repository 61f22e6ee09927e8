// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player API, not served).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED,
    SERVICE_INVALID, ERROR_CONNECTING_TO_SERVICE, CLIENT_LIBRARY_UPDATE_REQUIRED, NETWORK_ERROR, DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE;

    /** The user can mend these by installing, updating or enabling the YouTube app. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    /** A dialog that leads to the YouTube app's store page; its answer comes back under requestCode. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        // Every error gets the same store-page dialog naming the constant, while the library's
        // wording and action depend on the error.
        return new AlertDialog.Builder(activity).setMessage("YouTube: " + name())
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.youtube")), requestCode))
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
