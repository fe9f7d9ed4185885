/*
 * Stand-in for QQ's sign-in SDK (not served). login starts QQ's authorization for a result with
 * Constants.REQUEST_API; no QQ app answers it here, so the start or a test answers as QQ would:
 * RESULT_OK with the extras openid, access_token and expires_in.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String ACTION_LOGIN = "com.tencent.qq.action.LOGIN";
    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("app_id", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, Constants.REQUEST_API);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_API || listener == null) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject answer = new JSONObject();
            for (String key : new String[]{"openid", "access_token", "expires_in"}) {
                answer.put(key, data.getStringExtra(key));
            }
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onCancel();
        }
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The stub ignores expiresIn and nothing here reads the access token, while the real SDK keeps
     * both on its QQToken.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        // The stub returns a new token holding only the openid, while the real getQQToken gives
        // the instance's own token.
        return new QQToken(openId);
    }
}
