package auth.login;

import com.selmetec.dls.features.splash.SplashViewModel;

import h6.d_2;

import q9.n_2;

import qb.f;

import resource.Resource;

import t7.w0_2;
import t7.x0_2;

import tasks.StateUpdateTask;

import u7.x_2;

import w8.q;

/**
 * invoke dispatches on kind. i ignores kind and expects a SplashViewModel in target and the login
 * Resource in argument.
 */
public final class LoginResultCallback implements f, n_2.a_2 {
    // Selects which of the merged callbacks this instance runs in invoke.
    public final int kind;
    public final  Object target;
    public final  Object argument;

    @Override
    public final void invoke(Object args) {
        switch (this.kind) {
            case 1: {
                x_2.a_2 key = (x_2.a_2) this.target;
                w0_2 result = (w0_2) this.argument;
                x_2 listener = (x_2) args;
                listener.p0(key, result);
                return;
            }
            case 2: {
                x_2.a_2 key = (x_2.a_2) this.target;
                x0_2.b_2 update = (x0_2.b_2) this.argument;
                x_2 listener = (x_2) args;
                listener.O(key, update);
                return;
            }
            case 3: {
                x_2.a_2 key = (x_2.a_2) this.target;
                q status = (q) this.argument;
                x_2 listener = (x_2) args;
                listener.L(key, status);
                return;
            }
            // Every kind other than 1, 2 or 3, including 0, ends up here and expects x0_2.f in
            // both target and argument.
            default: {
                x0_2.f token = (x0_2.f) this.target;
                x0_2.f previousToken = (x0_2.f) this.argument;
                x0_2.c_2 sink = (x0_2.c_2) args;
                x0_2.b_2 defaultUpdate = z7.f.B;
                sink.l(0);
                sink.X(token, previousToken, 0);
                return;
            }
        }
    }

    public LoginResultCallback(Object object, Object object2, int n) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }

    @Override
    public final void i(Object object) {
        SplashViewModel viewModel = (SplashViewModel) this.target;
        Resource result = (Resource) this.argument;

        d_2.g(viewModel, "this$0");
        d_2.g(result, "$loginState");
        // The received value is cast to String. The casts above fail if this instance was built
        // for an invoke kind.
        viewModel.executor.execute(new StateUpdateTask(viewModel, result, (String) object, 1));
    }
}
