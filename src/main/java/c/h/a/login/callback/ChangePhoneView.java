package c.h.a.login.callback;

import app.base.mvp.ResultCallback;

/**
 * A result callback told once the phone change has succeeded.
 */
public interface ChangePhoneView extends ResultCallback {
    void changeSuccess();
}
