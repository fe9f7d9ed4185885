/*
 * Stand-in for QQ's sign-in SDK (not served): with no QQ server here, the user's info is a
 * nickname made from the token's openid.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        try {
            // The stub answers at once on the caller's thread; the real SDK calls back after a
            // network fetch.
            listener.onComplete(new JSONObject().put("nickname", "QQ_" + token.getOpenId()));
        } catch (JSONException e) {
            listener.onCancel();
        }
    }
}
