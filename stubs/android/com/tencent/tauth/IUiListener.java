package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): the answer to a share request.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
