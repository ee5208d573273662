/*
 * Background loader that requests the video files of one folder and returns the raw Retrofit
 * Response wrapping an ApiEnvelope list, or null when the request throws an IOException.
 */
package app.video;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiEnvelope;
import common.BaseApiLoader;

public final class VideoFileListLoader extends BaseApiLoader<Object> {
    public final String folder;

    public VideoFileListLoader(Context context, String folder) {
        super(context);
        this.folder = folder;
    }

    /** @noinspection deprecation*/
    @Override
    public Object loadInBackground() {

        Response<ApiEnvelope<ArrayList<VideoFile>>> response;

        try {
            // A fixed service method name, an empty string, the current token and the value 1 are
            // sent with each request; only the folder varies between loaders.
            Call<ApiEnvelope<ArrayList<VideoFile>>> call = api.unitVideoFiles(
                    "LiveClassServis.getCallUisForOtherMaterials",
                    "",
                    getToken(),
                    1,
                    folder
            );

            // Synchronous operation can be in AsyncLoader.loadInBackground
            response = call.execute();

            // The Response is returned without checking its status, so callers see HTTP errors
            // only through it.
            return response;

        } catch (IOException e) {
            return null;
        }
    }
}
