package com.galravex.gamesdk.callback;

import java.util.List;

/** Answer of a runtime permission request. */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean quick);
}
