package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Supplies the typed credentials and can switch to phone login.
 */
public interface LoginView extends BaseCallback<BundleView> {

    String getAccount();

    String getPassword();

    void showPhoneLogin(String tips, String phone);
}
