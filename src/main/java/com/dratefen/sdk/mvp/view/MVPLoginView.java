/*
 * Callbacks a login presenter uses to report success, failure or app info, each with the server's
 * message and a cookie.
 */
package com.dratefen.sdk.mvp.view;

public interface MVPLoginView {
    void loginSuccess(String message, String cookie);

    void loginFailed(String message, String cookie);

    void showAppInfo(String message, String cookie);
}
