/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in service: a plain stand-in. What a QQ
 * login reports to.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
