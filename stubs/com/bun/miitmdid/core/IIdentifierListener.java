package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/** Stand-in for the MSA OAID SDK (miit_mdid): the result callback. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
