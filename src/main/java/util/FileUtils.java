package util;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** All the bytes of the stream (the second argument is unused). */
    public static byte[] readStream(InputStream stream, Object unused) throws IOException {
        return Okio.buffer(Okio.source(stream)).readByteArray();
    }
}
