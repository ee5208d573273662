package app.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;

import auth.AuthApiClient;
import auth.AuthBackend;
import auth.AuthCallback;
import auth.ResultCallback;
import auth.TokenRequest;
import auth.TokenResponse;
import auth.TokenResultListener;
import errors.StatusMapper;

/**
 * The fields change meaning with the constructor. onResult and onError work only with the kind 5
 * constructor: content is the AuthApiClient, root the string and progress the AuthCallback.
 */
public final class StatusResultHandler implements ResultCallback {
    public final int kind;
    public Object progress;
    public Object root;
    public Object content;

    public StatusResultHandler() {
        kind = 4;
        progress = "";
    }

    /**
     * Every branch casts root to FrameLayout. The cast throws when root holds a String from the
     * kind 5 constructor or a ViewGroup that is not a FrameLayout.
     */
    public FrameLayout getRoot() {
        switch (kind) {
            case 0:
                return (FrameLayout) root;
            case 1:
                return (FrameLayout) root;
            default:
                return (FrameLayout) root;
        }
    }

    @Override
    public void onResult(Object result) {
        TokenResponse response = (TokenResponse) result;
        // Pairs the fresh token with the string given to the kind 5 constructor.
        TokenRequest request = new TokenRequest(response.token, (String) root);
        ((AuthBackend) ((AuthApiClient) content).backend).sendTokenRequest(request, new TokenResultListener(this, 2));
    }

    public StatusResultHandler(ViewGroup group, ProgressBar bar, RecyclerView view, int kind) {
        this.kind = kind;
        root = group;
        progress = bar;
        content = view;
    }

    public StatusResultHandler(FrameLayout layout, ViewGroup group, ProgressBar bar, int kind) {
        this.kind = kind;
        root = layout;
        content = group;
        progress = bar;
    }

    public StatusResultHandler(AuthApiClient client, String value, AuthCallback callback) {
        kind = 5;
        content = client;
        root = value;
        progress = callback;
    }

    @Override
    public void onError(String message) {
        // Maps the message to a Status and reports it through the callback stored in progress.
        Status status = StatusMapper.toStatus(message);
        ((AuthCallback) progress).onFailure(status);
    }
}
