/*
 * Holds the state of a message compose screen that can carry a recorded audio message. The screen
 * state starts as Ready and is exposed as LiveData, alongside a send result and a status text,
 * each backed by a MutableLiveData field. When registered as a lifecycle observer, stopping the
 * owner halts any recording or playback and moves the state to Stopped. Clearing the view model
 * deletes the recording file and returns the state to Ready. The nested factory supplies the four
 * constructor dependencies.
 */
package com.selmetec.dls.features.mailbox.compose;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.model.Navigator;

import app.ui.AudioCaptureHandler;

import state.ComposeState;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import resource.Resource;

public final class MessageComposeViewModel
        extends ViewModel
        implements DefaultLifecycleObserver {

    @NonNull
    public final HashMap<String, Uri> attachmentUris = new HashMap<>();

    @NonNull
    public final AudioCaptureHandler audioMessageLab;

    @NonNull
    public final ContentResolver contentResolver;

    @NonNull
    public final Executor executor;

    @NonNull
    public final Navigator repository;

    /**
     * Starts with no value, so observers of sendResult receive nothing until a value is set.
     */
    @NonNull
    public final MutableLiveData<Resource<ResponseBody>> mutableSendResult = new MutableLiveData<>();

    /**
     * The same object as mutableSendResult, exposed only as read-only LiveData.
     */
    @NonNull
    public final LiveData<Resource<ResponseBody>> sendResult = mutableSendResult;

    @NonNull
    public final MutableLiveData<ComposeState> mutableState = new MutableLiveData<>(ComposeState.Ready.INSTANCE);

    @NonNull
    public final LiveData<ComposeState> state = mutableState;

    /**
     * Starts as an empty string rather than null.
     */
    @NonNull
    public final MutableLiveData<String> mutableStatusText = new MutableLiveData<>("");

    @NonNull
    public final LiveData<String> statusText = mutableStatusText;

    public MessageComposeViewModel(
            @NonNull Navigator messageComposeRepository,
            @NonNull AudioCaptureHandler audioMessageLab,
            @NonNull ContentResolver contentResolver,
            @NonNull Executor executor
    ) {
        this.repository = messageComposeRepository;
        this.audioMessageLab = audioMessageLab;
        this.contentResolver = contentResolver;
        this.executor = executor;
    }

    @Override
    public void onCleared() {
        // Runs when the view model is cleared, so a recording left behind by the screen is
        // removed.
        deleteRecording();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // LiveData.setValue must run on the main thread, which is where lifecycle callbacks
        // arrive; any state other than Recording or Playing is left unchanged.
        ComposeState composeState = mutableState.getValue();

        // An active recording or playback is stopped
        if (composeState instanceof ComposeState.Recording) {
            audioMessageLab.stopRecording();
            mutableState.setValue(ComposeState.Stopped.INSTANCE);
        } else if (composeState instanceof ComposeState.Playing) {
            audioMessageLab.releasePlayer();
            mutableState.setValue(ComposeState.Stopped.INSTANCE);
        }
    }

    public final void deleteRecording() {
        // File.delete returns false rather than throwing when no file exists at the path; that
        // result is ignored and the state goes back to Ready either way.
        new File((String) audioMessageLab.recordingPath).delete();
        mutableState.setValue(ComposeState.Ready.INSTANCE);
    }

    /**
     * Needed because the view model has no no-argument constructor; each create call builds a new
     * instance from the same four stored dependencies.
     */
    public static final class MessageComposeViewModelFactory
            implements ViewModelProvider.Factory {

        @NonNull
        public final AudioCaptureHandler audioMessageLab;

        @NonNull
        public final ContentResolver contentResolver;

        @NonNull
        public final Executor executor;

        @NonNull
        public final Navigator repository;

        public MessageComposeViewModelFactory(
                @NonNull Navigator messageComposeRepository,
                @NonNull AudioCaptureHandler audioMessageLab,
                @NonNull ContentResolver contentResolver,
                @NonNull Executor executor
        ) {
            this.repository = messageComposeRepository;
            this.audioMessageLab = audioMessageLab;
            this.contentResolver = contentResolver;
            this.executor = executor;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom accepts this class or any supertype of it, so a request for
            // ViewModel.class also gets a MessageComposeViewModel; any other class throws.
            boolean assignable = modelClass.isAssignableFrom(MessageComposeViewModel.class);
            if (assignable) {
                return (T) new MessageComposeViewModel(repository, audioMessageLab, contentResolver, executor);
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }
}
