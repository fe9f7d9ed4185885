/* Stand-in for QQ's sign-in SDK (not served): the listener that hears QQ's answers. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
