/*
 * When run, stores the given push token under "push.token" in the app's preference store, which it
 * reaches through the view model's application.
 */
package tasks;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.splash.SplashViewModel;

import resource.Resource;

/** After a login, keeps the device's push token with the app's settings. */
public class StateUpdateTask implements Runnable {
    public final SplashViewModel viewModel;
    public final Resource loginState;
    public final String pushToken;
    public final int kind;

    public StateUpdateTask(SplashViewModel viewModel, Resource loginState, String pushToken, int kind) {
        this.viewModel = viewModel;
        this.loginState = loginState;
        this.pushToken = pushToken;
        this.kind = kind;
    }

    /**
     * The two short constructors take the same three values in a different order, and both set
     * kind to 0.
     */
    public StateUpdateTask(SplashViewModel viewModel, Resource loginState, String pushToken) {
        this(viewModel, loginState, pushToken, 0);
    }

    public StateUpdateTask(String pushToken, SplashViewModel viewModel, Resource loginState) {
        this(viewModel, loginState, pushToken, 0);
    }

    /**
     * Each run overwrites the stored token, so the most recent run decides the value that is kept.
     */
    @Override
    public void run() {
        ((DlsApp) viewModel.getApplication()).prefs.putString("push.token", pushToken);
    }
}
