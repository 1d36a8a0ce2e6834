// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.interfaces), which no registry serves.
// Hands over the device's identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
