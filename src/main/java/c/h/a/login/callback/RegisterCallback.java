package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Logs in by phone and SMS code.
 */
public interface RegisterCallback extends BaseCallback<ResetCallback> {
    void phoneLogin(String phone, String code);
}
