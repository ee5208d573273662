package auth.login;

import com.selmetec.dls.features.splash.SplashViewModel;

import com.google.android.gms.tasks.OnSuccessListener;

import h6.d_2;

import resource.Resource;

import tasks.StateUpdateTask;

/**
 * Receives the push token after a login. It ignores kind and expects a SplashViewModel in target and
 * the login Resource in argument.
 */
public final class LoginResultCallback implements OnSuccessListener<Object> {
    public final int kind;
    public final  Object target;
    public final  Object argument;

    public LoginResultCallback(Object object, Object object2, int n) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }

    @Override
    public final void onSuccess(Object object) {
        SplashViewModel viewModel = (SplashViewModel) this.target;
        Resource result = (Resource) this.argument;

        d_2.g(viewModel, "this$0");
        d_2.g(result, "$loginState");
        // The received value is cast to String.
        viewModel.executor.execute(new StateUpdateTask(viewModel, result, (String) object, 1));
    }
}
