/*
 * Receives a valid OAID through OAIDObserver.valid and passes it unchanged to AppConfig.saveOaid.
 */
package com.u2020.sdk.logging.lifecycle;

import com.u2020.sdk.logging.OAIDObserver;
import com.u2020.sdk.logging.event.AppConfig;

public final class OaidObserver implements OAIDObserver {
    @Override
    public void valid(String id) {
        AppConfig.saveOaid(id);
    }
}
