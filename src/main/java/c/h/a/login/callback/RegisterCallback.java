package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Reports the outcome of registering as a code and message.
 */
public interface RegisterCallback extends BaseCallback<ResetCallback> {
    void showRegisterResult(String code, String message);
}
