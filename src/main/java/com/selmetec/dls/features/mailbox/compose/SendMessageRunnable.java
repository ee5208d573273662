/*
 * Runs on the view model's executor and sends the composed message as one multipart request. Each
 * attachment URI is read fully into memory through the content resolver. The recorded voice file
 * is added when the state is Stopped and the file exists. The blocking call's JSON reply is
 * checked for a "result" object. Success or Error is posted to mutableSendResult; postValue is
 * needed because this runs off the main thread.
 */
package com.selmetec.dls.features.mailbox.compose;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Okio;

import org.json.JSONObject;

import resource.ApiException;
import resource.Resource;

import state.ComposeState;

import t3.ApiClient;

/** Sends the composed message with its attachments and the recorded voice note; the outcome goes to sendResult. */
public final class SendMessageRunnable implements Runnable {
    public final MessageComposeViewModel viewModel;
    public final JSONObject message;

    public SendMessageRunnable(MessageComposeViewModel viewModel, JSONObject message) {
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            ApiClient apiClient = viewModel.repository.apiClient;
            List<MultipartBody.Part> files = new ArrayList<>();
            for (Map.Entry<String, Uri> attachment : viewModel.attachmentUris.entrySet()) {
                // A URI whose type the resolver cannot tell is sent as application/octet-stream.
                String type = viewModel.contentResolver.getType(attachment.getValue());
                // try-with-resources closes each stream after its bytes are read into the request
                // body.
                try (InputStream in = viewModel.contentResolver.openInputStream(attachment.getValue())) {
                    files.add(MultipartBody.Part.createFormData("attachments[]", attachment.getKey(), RequestBody.create(
                            MediaType.parse(type != null ? type : "application/octet-stream"), Okio.buffer(Okio.source(in)).readByteArray())));
                }
            }
            File voice = new File(viewModel.audioMessageLab.recordingPath);
            // Only a finished recording (Stopped) is sent. While recording or playing, the voice
            // note is left out even if the file exists.
            if (viewModel.state.getValue() instanceof ComposeState.Stopped && voice.exists()) {
                files.add(MultipartBody.Part.createFormData("audio", voice.getName(), RequestBody.create(MediaType.parse("audio/wav"), voice)));
            }
            // execute() blocks until the server replies. A null body makes string() throw, and the
            // catch below handles it.
            String text = apiClient.getApi().sendMessage(MultipartBody.Part.createFormData("method", "JsonPregledPoruka.posaljiPoruku"),
                    MultipartBody.Part.createFormData("id", "1"), MultipartBody.Part.createFormData("licence", "," + apiClient.getToken()),
                    MultipartBody.Part.createFormData("params", message.toString()), files).execute().body().string();
            JSONObject answer = new JSONObject(text);
            // A reply without a "result" object counts as a failure. optString gives an empty
            // message when "error" is missing.
            if (answer.optJSONObject("result") == null) {
                throw new ApiException(answer.optString("error"));
            }
            // string() has already consumed the original body, so the text is wrapped in a new
            // ResponseBody for the Success value.
            viewModel.mutableSendResult.postValue(new Resource.Success<>(ResponseBody.create(MediaType.parse("application/json"), text)));
        } catch (Exception e) {
            // Every exception lands here, including I/O errors from attachments and ApiException,
            // so the screen always gets an outcome.
            viewModel.mutableSendResult.postValue(new Resource.Error<>(e));
        }
    }
}
