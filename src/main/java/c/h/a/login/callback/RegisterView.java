package c.h.a.login.callback;

import java.util.List;

import app.base.mvp.BaseCallback;
import c.h.a.cache.UserInfo;

/**
 * Logs in with account, password and device id, and exposes the locally saved accounts.
 */
public interface RegisterView extends BaseCallback<ProtocolView> {

    void login(String account, String password, String deviceId);

    List<UserInfo> getUserList();
}
