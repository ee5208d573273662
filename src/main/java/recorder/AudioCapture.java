/*
 * Captures 16 kHz mono 16-bit microphone audio into a file in three steps. The constructor
 * prepares an AudioRecord with a position listener. start reserves a 44-byte header and begins
 * recording, and each 0.1 s notification calls read to append samples. stop drains the last
 * samples, then seeks back and fills the header with the sizes counted in dataSize. state tracks
 * the outcome, and release frees the recorder.
 */
package recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (16-bit mono PCM). state: 1 ready, 2 recording, 3 stopped, 4 failed.
 * The samples are read at each position notification and once more when recording stops.
 */
public class AudioCapture {
    public int state;
    public final int audioSource = MediaRecorder.AudioSource.MIC;
    public final int sampleRate = 16000;
    public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 1600 frames, so the listener fires every 0.1 s of audio.
     */
    public final int notificationPeriod = sampleRate / 10;
    /**
     * At least 6400 bytes, room for two notification periods of 2-byte samples, or the device's
     * minimum if that is larger.
     */
    public final int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat), notificationPeriod * 4);
    public AudioRecord audioRecord;
    public RandomAccessFile output;
    /**
     * 3200 bytes: one period of 1600 samples at 2 bytes each.
     */
    private final byte[] buffer = new byte[notificationPeriod * 2];
    private int dataSize;

    public final AudioRecord.OnRecordPositionUpdateListener positionListener = new AudioRecord.OnRecordPositionUpdateListener() {
        @Override
        public void onPeriodicNotification(AudioRecord recorder) {
            read();
        }

        @Override
        public void onMarkerReached(AudioRecord recorder) {
        }
    };

    public AudioCapture() {
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.setRecordPositionUpdateListener(positionListener);
            audioRecord.setPositionNotificationPeriod(notificationPeriod);
            state = 1;
        } else {
            state = 4;
        }
    }

    /** Starts recording into the file at path (its header is written when recording stops). */
    public void start(String path) throws IOException {
        output = new RandomAccessFile(path, "rw");
        output.setLength(0);
        // Placeholder for the WAV header, overwritten by stop once the data size is known.
        output.write(new byte[44]);
        dataSize = 0;
        audioRecord.startRecording();
        state = 2;
    }

    private void read() {
        int count = audioRecord.read(buffer, 0, buffer.length);
        try {
            if (count > 0 && output != null) {
                output.write(buffer, 0, count);
                dataSize += count;
            }
        } catch (IOException e) {
            state = 4;
        }
    }

    public void stop() {
        if (state != 2) {
            return;
        }
        // Appends the samples captured since the last notification before the recorder stops.
        read();
        audioRecord.stop();
        try {
            output.seek(0);
            output.writeBytes("RIFF");
            // reverseBytes makes the value little-endian, since RandomAccessFile writes
            // big-endian; 36 is the header bytes that follow this field.
            output.writeInt(Integer.reverseBytes(36 + dataSize));
            output.writeBytes("WAVEfmt ");
            output.writeInt(Integer.reverseBytes(16));
            output.writeShort(Short.reverseBytes((short) 1));
            output.writeShort(Short.reverseBytes((short) 1));
            output.writeInt(Integer.reverseBytes(sampleRate));
            output.writeInt(Integer.reverseBytes(sampleRate * 2));
            output.writeShort(Short.reverseBytes((short) 2));
            output.writeShort(Short.reverseBytes((short) 16));
            output.writeBytes("data");
            output.writeInt(Integer.reverseBytes(dataSize));
            output.close();
            state = 3;
        } catch (IOException e) {
            state = 4;
        }
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
        }
    }
}
