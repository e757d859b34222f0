package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback told once the bound phone has been changed.
 */
public interface ChangePasswordView extends ResultCallback {
    void changeSuccess();
}
