package c.h.a.login.callback;

import app.base.mvp.BaseCallback;

/**
 * Supplies the account and password from the screen's bundle and registers them.
 */
public interface LoginView extends BaseCallback<BundleView> {

    String getAccount();

    String getPassword();

    void register(String account, String password);
}
