package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import analytics.AnalyticsClient;
import analytics.EventEnvelope;
import analytics.EventKind;
import analytics.EventTransport;
import api.RemoteOperation;
import auth.AuthApiClient;
import auth.AuthBackend;
import auth.AuthCallback;
import auth.AuthRequest;
import auth.RequestResultListener;
import auth.ResultCallback;
import auth.TokenResponse;
import backends.BackendContextFactory;
import cast.CastConnection;
import castclient.CastServiceClient;
import castclient.CastServiceProxy;
import common.ServiceClient;
import di.InstanceProvider;
import errors.StatusMapper;
import internal.BinderProxy;
import internal.SessionLogger;
import internal.SessionStartTask;
import recorder.AudioCapture;
import recorder.CommandResult;
import tasks.ResultSource;
import tasks.SuccessListener;
import time.TimeSource;

import java.util.Objects;

/**
 * The fields take a different role for each use. Recording uses player as a MediaPlayer and
 * callback as an AudioCapture. Auth uses path as the client, player as the request and callback as
 * an AuthCallback. Analytics uses player, callback and path as client, logger and preferences.
 * Cast uses them as connection, name and value.
 */
public final class AudioCaptureHandler implements InstanceProvider, SuccessListener, RemoteOperation, ResultCallback {
    public Object player;
    public Object callback;
    public Object path;

    public AudioCaptureHandler(Object player, Object callback, Object path) {
        this.player = player;
        this.callback = callback;
        this.path = path;
    }

    // Recording file in the cache directory, named after the current time in seconds.
    public AudioCaptureHandler(Context context) {
        // The name uses whole seconds: 1700000000123 ms gives "1700000000.wav". Two handlers made
        // within the same second share the same path.
        this.path = context.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() / 1000L + ".wav";
    }

    public AudioCaptureHandler(AuthApiClient client, AuthRequest request, AuthCallback authCallback) {
        this.path = client;
        this.player = request;
        this.callback = authCallback;
    }

    public CommandResult runCallback() {
        AudioCapture recorder = (AudioCapture)this.callback;
        if (recorder != null) {
            recorder.stop();

            try {
                // Unless the state is 4, this rebuilds the AudioRecord with the same settings and
                // sets state 1. An AudioRecord whose state is not initialized (1) counts as a
                // failure.
                if (recorder.state != 4) {
                    recorder.release();
                    recorder.output = null;
                    recorder.audioRecord = new AudioRecord(recorder.audioSource, recorder.sampleRate, recorder.channelConfig, recorder.audioFormat, recorder.bufferSize);
                    if (recorder.audioRecord.getState() != 1) {
                        throw new Exception("AudioRecord initialization failed");
                    }

                    recorder.audioRecord.setRecordPositionUpdateListener(recorder.positionListener);
                    recorder.audioRecord.setPositionNotificationPeriod(recorder.notificationPeriod);
                    recorder.state = 1;
                }
            } catch (Exception e) {
                Log.e(AudioCapture.class.getName(), e.getMessage());
                // On any failure the message is logged and the recorder is marked with state 4.
                recorder.state = 4;
            }

            recorder.release();
        }

        // Cleared even when it was already null, so calling this again is a no-op that still
        // returns Success.
        this.callback = null;
        return CommandResult.Success.INSTANCE;
    }

    public CommandResult releasePlayer() {
        MediaPlayer mediaPlayer = (MediaPlayer)this.player;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // Cleared so that a second call skips stop and release.
        this.player = null;
        return CommandResult.Success.INSTANCE;
    }

    @Override
    public Object get() {
        Context context = (Context)((InstanceProvider)this.player).get();
        TimeSource firstClock = (TimeSource)((InstanceProvider)this.callback).get();
        TimeSource secondClock = (TimeSource)((InstanceProvider)this.path).get();
        return new BackendContextFactory(context, firstClock, secondClock);
    }

    @Override
    public void onResult(Object result) {
        TokenResponse response = (TokenResponse)result;
        Object request = this.player;
        ((AuthRequest)request).token = response.token;
        ((AuthBackend)((AuthApiClient)this.path).backend).sendRequest(null, (AuthRequest)request, new RequestResultListener(this, 2));
    }

    @Override
    public void onSuccess(Object result) {
        AnalyticsClient client = (AnalyticsClient)this.player;
        SessionLogger logger = (SessionLogger)this.callback;
        SharedPreferences preferences = (SharedPreferences)this.path;
        Bundle bundle = (Bundle)result;
        // A client without a transport throws NullPointerException with "null reference" before
        // anything is sent.
        Objects.requireNonNull(client.transport, "null reference");
        String packageName = client.context.getPackageName();
        EventTransport transport = client.transport;
        SessionStartTask task = new SessionStartTask(preferences, logger, bundle, packageName);
        transport.send(new EventEnvelope(task), EventKind.class);
    }

    @Override
    public void onError(String message) {
        Status status = StatusMapper.toStatus(message);
        ((AuthCallback)this.callback).onFailure(status);
    }

    @Override
    public void execute(Object target, Object completion) {
        CastConnection connection = (CastConnection) this.player;
        String name = (String) this.callback;
        String value = (String) this.path;
        ServiceClient client = (CastServiceClient) target;
        ResultSource source = (ResultSource) completion;
        // The id is drawn before checkConnected, so a call rejected by the check still uses up an
        // id.
        long requestId = connection.requestCounter.incrementAndGet();
        connection.checkConnected();
        try {
            // The request is registered before transact. If transact throws, the entry is removed
            // and the task fails with that RemoteException.
            connection.pendingRequests.put(requestId, source);
            BinderProxy proxy = (CastServiceProxy)client.getService();
            Parcel parcel = proxy.obtainData();
            parcel.writeString(name);
            parcel.writeString(value);
            // Code 9 receives the name, the value and the request id, in that order.
            parcel.writeLong(requestId);
            proxy.transact(9, parcel);
        } catch (RemoteException e) {
            connection.pendingRequests.remove(Long.valueOf(requestId));
            source.task.setException(e);
        }
    }
}
