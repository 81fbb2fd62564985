/*
 * Immutable, because both ids are final and set only in the constructor. No equals is defined, so
 * two filters compare by identity.
 */
package com.privilin.hmcp.beans;

/** A USB game pad known by its vendor and product id. */
public class UsbFilter {
    public final int vendorId;
    public final int productId;

    public UsbFilter(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }
}
