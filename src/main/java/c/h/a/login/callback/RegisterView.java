package c.h.a.login.callback;

import java.util.List;

import app.base.mvp.BaseCallback;
import c.h.a.cache.UserInfo;

/**
 * Shows the register form and exposes the locally cached users.
 */
public interface RegisterView extends BaseCallback<ProtocolView> {

    void showRegister(String account, String password, String confirm);

    List<UserInfo> getUserList();
}
