/*
 * Records a voice note to a WAV file in the cache directory and plays it back, keeping the current
 * AudioCapture in callback and the current MediaPlayer in player. startRecording creates the
 * recorder and starts it on recordingPath. stopRecording stops it and resets it through
 * runCallback. startPlayback opens the same path with a new MediaPlayer, and stopPlayback releases
 * it. Each method returns CommandResult.Success; setup failures in recording or playback propagate
 * as IOException.
 */
package app.ui;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.util.Log;

import recorder.AudioCapture;
import recorder.CommandResult;

/**
 * The voice note's recorder and player: player is the MediaPlayer, callback the AudioCapture, recordingPath the
 * WAV file.
 */
public final class AudioCaptureHandler {
    public Object player;
    public Object callback;
    public String recordingPath;

    // Recording file in the cache directory, named after the current time in seconds.
    public AudioCaptureHandler(Context context) {
        // The name changes only once per second, so two handlers built within one second share a
        // file; for example, 1700000000123 ms gives 1700000000.wav.
        this.recordingPath = context.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() / 1000L + ".wav";
    }

    public CommandResult runCallback() {
        AudioCapture recorder = (AudioCapture)this.callback;
        if (recorder != null) {
            recorder.stop();

            try {
                // After stop, the recorder is rebuilt unless its state is already 4. The old
                // AudioRecord is released, output is cleared, and a new AudioRecord is made with
                // the same source, rate, channel, format and buffer size. It then gets the
                // position listener and period, and state becomes 1.
                if (recorder.state != 4) {
                    recorder.release();
                    recorder.output = null;
                    recorder.audioRecord = new AudioRecord(recorder.audioSource, recorder.sampleRate, recorder.channelConfig, recorder.audioFormat, recorder.bufferSize);
                    // getState() returning 1 is AudioRecord.STATE_INITIALIZED; any other value
                    // counts as a failed construction and is logged, with state set to 4.
                    if (recorder.audioRecord.getState() != 1) {
                        throw new Exception("AudioRecord initialization failed");
                    }

                    recorder.audioRecord.setRecordPositionUpdateListener(recorder.positionListener);
                    recorder.audioRecord.setPositionNotificationPeriod(recorder.notificationPeriod);
                    recorder.state = 1;
                }
            } catch (Exception e) {
                Log.e(AudioCapture.class.getName(), e.getMessage());
                recorder.state = 4;
            }

            // release() runs on every path once a recorder exists. The field is then cleared, so a
            // second stop with nothing recording just returns Success.
            recorder.release();
        }

        this.callback = null;
        return CommandResult.Success.INSTANCE;
    }

    public CommandResult releasePlayer() {
        MediaPlayer mediaPlayer = (MediaPlayer)this.player;
        // With no player this is a no-op that still returns Success.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        this.player = null;
        return CommandResult.Success.INSTANCE;
    }

    /** Starts recording the voice note into recordingPath. */
    public CommandResult startRecording() throws java.io.IOException {
        AudioCapture recorder = new AudioCapture();
        this.callback = recorder;
        recorder.start(this.recordingPath);
        return CommandResult.Success.INSTANCE;
    }

    /** Stops the recording; the WAV file is complete. */
    public CommandResult stopRecording() {
        return runCallback();
    }

    /** Plays the voice note; onCompletion gets the player when it ends. */
    public CommandResult startPlayback(kotlin.jvm.functions.Function1<Object, ?> onCompletion) throws java.io.IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.player = mediaPlayer;
        mediaPlayer.setDataSource(this.recordingPath);
        // The listener hands the finished MediaPlayer to onCompletion but does not release it;
        // only releasePlayer does that.
        mediaPlayer.setOnCompletionListener(onCompletion::invoke);
        // prepare() is synchronous and throws IOException when the file cannot be read; in that
        // case player already holds the unstarted MediaPlayer.
        mediaPlayer.prepare();
        mediaPlayer.start();
        return CommandResult.Success.INSTANCE;
    }

    public CommandResult stopPlayback() {
        return releasePlayer();
    }
}
