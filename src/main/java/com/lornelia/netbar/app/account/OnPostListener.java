/*
 * Generic form of the other result listeners; T is whatever the request returns.
 */
package com.lornelia.netbar.app.account;

/**
 * Result of a request: whether it succeeded and what came back.
 */
public interface OnPostListener<T> {
    void onResult(boolean isSuccess, T data);
}
