package com.bun.miitmdid.supplier;

/** Stand-in for the MSA OAID SDK (miit_mdid): the identifier supplier. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    void shutDown();
}
