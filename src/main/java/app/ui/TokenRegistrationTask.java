package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;

import api.RemoteOperation;
import auth.AuthApiClient;
import auth.AuthCallback;
import auth.ProfileUpdateRequest;
import auth.ResultCallback;
import auth.TokenResponse;
import base.AppHandle;
import cast.CastConnection;
import cast.LaunchSettings;
import castclient.CastServiceClient;
import castclient.CastServiceProxy;
import common.Checks;
import common.ServiceClient;
import errors.StatusMapper;
import internal.BinderProxy;
import internal.ParcelHelper;
import messaging.BroadcastProcessor;
import profile.ProfileChangeRequest;
import tasks.AsyncResult;
import tasks.ResultSource;
import tasks.SuccessStep;
import tasks.TaskResults;

/**
 * The fields depend on the constructor. Kind 5 means client, change request and AuthCallback for
 * onResult and onError. The four-argument form serves then() with FirebaseMessaging, a scope and
 * the previous entry, or execute() with a connection, a name and LaunchSettings.
 */
public final class TokenRegistrationTask implements RemoteOperation, ResultCallback, SuccessStep {


    public Object owner;
    public final int kind;
    public Object list;
    public Object progress;


    public TokenRegistrationTask(ConstraintLayout constraintLayout, ProgressBar progressBar, RecyclerView recyclerView) {
        kind = 1;
        owner = constraintLayout;
        list = progressBar;
        progress = recyclerView;
    }


    /**
     * Every branch casts owner, so a non-view owner fails here.
     */
    public final ConstraintLayout getRootLayout() {
        switch (kind) {
            case 1:
                return (ConstraintLayout)owner;
            case 2:
                return (ConstraintLayout)owner;
            default:
                return (ConstraintLayout)owner;
        }
    }

    @Override
    public void onResult(Object object) {
        TokenResponse response = (TokenResponse)object;
        ProfileUpdateRequest request = new ProfileUpdateRequest();
        String token = response.token;
        // An empty token is rejected before any request field is set.
        Checks.checkNotEmpty(token);
        request.idToken = token;
        Object change = owner;
        // A changed name that is null is sent as the deletion of "DISPLAY_NAME" rather than as a
        // value.
        if (((ProfileChangeRequest)change).displayNameChanged || ((ProfileChangeRequest)change).displayName != null) {
            String displayName = ((ProfileChangeRequest)change).displayName;
            if (displayName == null) {
                request.deletedAttributes.values.add("DISPLAY_NAME");
            } else {
                request.displayName = displayName;
            }
        }
        Object photoChange = owner;
        if (((ProfileChangeRequest)photoChange).photoChanged || ((ProfileChangeRequest)photoChange).photoUri != null) {
            String photoUrl = ((ProfileChangeRequest)photoChange).photoUrl;
            // A null photoUrl marks "PHOTO_URL" for deletion; otherwise the URL is sent.
            if (photoUrl == null) {
                request.deletedAttributes.values.add("PHOTO_URL");
            } else {
                request.photoUrl = photoUrl;
            }
        }
        // Passing this means failures come back to onError.
        AuthApiClient.updateProfile((AuthApiClient)list, (AuthCallback)progress, response, request, this);
    }

    @Override
    public AsyncResult then(Object object) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging)owner;
        String scope = (String)progress;
        com.google.firebase.messaging.a_2.a_3 previous = (com.google.firebase.messaging.a_2.a_3)list;
        String token = (String)object;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.d(firebaseMessaging.d);
        String keyPrefix = firebaseMessaging.e();
        String appVersion = firebaseMessaging.i.a();
        // The write happens under the store's monitor. commit is synchronous, and a null
        // serialization stores nothing.
        synchronized (store) {
            String serialized = com.google.firebase.messaging.a_2.a_3.a(token, appVersion, System.currentTimeMillis());
            if (serialized != null) {
                SharedPreferences.Editor editor = store.a.edit();
                editor.putString(store.a(keyPrefix, scope), serialized);
                editor.commit();
            }
        }
        // Broadcasts only when there was no previous entry or the token differs from it, and only
        // for the "[DEFAULT]" app.
        if (previous == null || !token.equals(previous.a)) {
            AppHandle app = firebaseMessaging.a;
            app.checkActive();
            if ("[DEFAULT]".equals(app.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    AppHandle currentApp = firebaseMessaging.a;
                    currentApp.checkActive();
                    String appName = String.valueOf(currentApp.name);
                    Log.d("FirebaseMessaging",
                            appName.length() != 0 ? "Invoking onNewToken for app: ".concat(appName)
                            : new String("Invoking onNewToken for app: "));
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new BroadcastProcessor(firebaseMessaging.d).dispatch(intent);
            }
        }
        // Completes with the token whether or not it changed.
        return TaskResults.completed(token);
    }


    @Override
    public void onError(String string) {
        Status status = StatusMapper.toStatus(string);
        ((AuthCallback)progress).onFailure(status);
    }


    @Override
    public void execute(Object target, Object completion) throws RemoteException {
        CastConnection connection = (CastConnection) owner;
        String name = (String) progress;
        LaunchSettings settings = (LaunchSettings) list;
        ServiceClient client = (CastServiceClient) target;
        ResultSource source = (ResultSource) completion;
        connection.checkConnected();
        BinderProxy proxy = (CastServiceProxy) client.getService();
        Parcel parcel = proxy.obtainData();
        parcel.writeString(name);
        ParcelHelper.writeParcelable(parcel, settings);
        // Code 13 receives the name first and then the launch settings.
        proxy.transact(13, parcel);
        connection.trackResult(source);
    }

    public TokenRegistrationTask(AuthApiClient client, ProfileChangeRequest request, AuthCallback callback) {
        kind = 5;
        list = client;
        owner = request;
        progress = callback;
    }

    /**
     * The second argument goes to progress and the third to list, not in field order.
     */
    public TokenRegistrationTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        owner = first;
        progress = second;
        list = third;
    }
}
