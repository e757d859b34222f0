package com.galravex.gamesdk.callback;

/** Host callback: the session ended. */
public interface ILogoutCallback {
    void logout();
}
