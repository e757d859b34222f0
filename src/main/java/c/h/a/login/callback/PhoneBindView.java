package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Binds a phone to the logged-in account with the code sent to it.
 */
public interface PhoneBindView extends BaseCallback<CancelableView> {
    void bindPhone(String phone, String code);
}
