/*
 * Background loader that downloads a video into the app's external Downloads folder and returns
 * the File, or null on failure. It resolves the lower-cased name inside that folder, refuses names
 * whose canonical path leaves it, reuses a file that already exists, and otherwise creates the
 * file and streams the response body into it through Okio. Each failure after creation deletes the
 * file, so the exists check on a later call never mistakes a partial or empty file for a finished
 * download.
 */
package app.video;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import common.BaseApiLoader;

import okio.BufferedSink;
import okio.Okio;

public final class VideoDownloadLoader extends BaseApiLoader<Object> {
    public String url;
    public String fileName;
    private static final String TAG = "a";

    /** @noinspection deprecation*/
    @Override
    public Object loadInBackground() {
        File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Lower-casing maps "Clip.MP4" and "clip.mp4" to the same file.
        File file = new File(downloadsDir, fileName.toLowerCase());

        // A name such as "../other.mp4" resolves outside the folder and is refused before any file
        // is created.
        if (!isInsideFolder(downloadsDir, file)) {
            Log.d(TAG, "loadInBackground: file name outside of downloads folder");
            return null;
        }

        // An already existing file is returned without downloading it again
        if (file.exists())
            return file;

        try {
            file.createNewFile();

            Call<ResponseBody> call = api.downloadVideoFile(url);

            // Synchronous operation can be in AsyncLoader.loadInBackground
            Response<ResponseBody> response = call.execute();

            // An HTTP error status logs code and message and removes the placeholder file.
            if (!response.isSuccessful()) {
                Log.d(TAG, "loadInBackground: "
                        + response.code()
                        + ", "
                        + response.message()
                );
                file.delete();
                return null;
            }

            ResponseBody body = response.body();
            if (body == null) {
                file.delete();
                return null;
            }

            // The response body is a binary stream which is saved directly to the destination:
            // a buffered sink over the file reads the data from the server and writes it to the file
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(body.source());
            sink.close();

        } catch (IOException e) {
            Log.e(TAG, "loadInBackground: ", e);
            file.delete();
            return null;
        }

        return file;
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // getExternalFilesDir returns null when storage is unavailable; an empty path then
            // stands in, whose canonical form is the working directory.
            String base = (folder != null ? folder : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops a sibling such as Downloads2 from passing as inside
            // Downloads.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    public VideoDownloadLoader(Context context, String url, String fileName) {
        super(context);
        this.url = url;
        this.fileName = fileName;
    }
}
