/*
 * Receives an HTTP call's result: the body on success, or an error text such as the status code.
 */
package com.dratefen.sdk;

public interface HttpUtilCallback {
    void onHttpReceive(String message);

    void onHttpSendError(String message);
}
