// Stand-in for the OAID identifier SDK (device advertising id); not the real SDK.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
