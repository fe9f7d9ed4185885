/*
 * Keeps the MVPLoginView passed to attachView, replacing any earlier one.
 */
package com.dratefen.sdk.mvp.imp;

import com.dratefen.sdk.mvp.view.MVPLoginView;

public class LoginPresenterImp {
    private MVPLoginView view;

    public void attachView(MVPLoginView view) {
        this.view = view;
    }
}
