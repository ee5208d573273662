package auth.login;

import com.selmetec.dls.features.splash.SplashViewModel;

import h6.d_2;

import q9.n_2;

import qb.f;

import resource.Resource;

import t7.u0_2;

import u7.x_2;

import work.StateChangeTask;

import x7.e_2;

public final class LoginStateCallback implements f, n_2.a_2 {
    // Selects which of the merged callbacks this instance runs in invoke.
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void invoke(Object args) {
        switch (this.kind) {
            // Every kind except 1 runs here and returns. Kind 1 leaves the switch and runs the
            // code below.
            default: {
                x_2.a_2 key = (x_2.a_2) this.target;
                e_2 request = (e_2) this.argument;
                x_2 listener = (x_2) args;
                listener.Z(key, request);
                // Z runs before Y, and Y always gets the literal 1.
                listener.Y(key, 1, request);
                return;
            }
            case 1: 
        }

        // Reached only when kind is 1.
        x_2.a_2 key = (x_2.a_2) this.target;
        u0_2 loginInfo = (u0_2) this.argument;
        x_2 listener = (x_2) args;
        listener.W(key, loginInfo);
    }

    @Override
    public final void i(Object object) {
        SplashViewModel viewModel = (SplashViewModel) this.target;
        Resource result = (Resource) this.argument;

        d_2.g(viewModel, "this$0");
        d_2.g(result, "$loginState");
        // Unlike LoginResultCallback, this hands off to StateChangeTask, still on the view model's
        // executor.
        viewModel.executor.execute(new StateChangeTask(viewModel, result, (String) object));
    }

    public LoginStateCallback(Object object, Object object2, int n) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }
}
