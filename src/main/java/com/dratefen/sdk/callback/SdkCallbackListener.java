/*
 * A single-method callback the SDK answers with a status code and a payload, such as 0 with the
 * login answer.
 */
package com.dratefen.sdk.callback;

public interface SdkCallbackListener<T> {
    void callback(int status, T data);
}
