/*
 * Gives the video player one fixed error message for every playback failure, taken from the
 * fragment's string resources.
 */
package videoplayer;

import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.selmetec.internetacademy.R;

/** The player's error text (kind 0): the video could not be played. */
public final class PlayerErrorMessageProvider implements ErrorMessageProvider<PlaybackException> {
    public final Fragment fragment;
    public final int kind;

    public PlayerErrorMessageProvider(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Pair<Integer, String> getErrorMessage(PlaybackException error) {
        // The first element of the pair is 0 for every error, and resolving the string needs the
        // fragment to be attached.
        return Pair.create(0, fragment.getString(R.string.video_error));
    }
}
