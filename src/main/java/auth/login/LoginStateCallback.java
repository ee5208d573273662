/*
 * Success listener that queues a StateUpdateTask: it casts target to SplashViewModel, argument to
 * Resource and the received value to String, then hands the task to the view model's executor.
 */
package auth.login;

import com.selmetec.dls.features.splash.SplashViewModel;

import com.google.android.gms.tasks.OnSuccessListener;

import h6.d_2;

import resource.Resource;

import tasks.StateUpdateTask;

public final class LoginStateCallback implements OnSuccessListener<Object> {
    /**
     * Set from the constructor's third argument; onSuccess never reads it.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onSuccess(Object object) {
        SplashViewModel viewModel = (SplashViewModel) this.target;
        Resource result = (Resource) this.argument;

        d_2.g(viewModel, "this$0");
        d_2.g(result, "$loginState");
        // Like LoginResultCallback, this hands off to the state update, on the view model's executor.
        viewModel.executor.execute(new StateUpdateTask(viewModel, result, (String) object));
    }

    public LoginStateCallback(Object object, Object object2, int n) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }
}
