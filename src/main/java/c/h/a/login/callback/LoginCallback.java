package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Registers by phone and SMS code.
 */
public interface LoginCallback extends BaseCallback<Object> {
    void phoneRegister(String phone, String code);
}
