/* Stand-in for QQ's sign-in SDK (not served): the signed-in QQ account's openid. */
package com.tencent.connect.auth;

public class QQToken {
    private final String openId;

    /**
     * The stub's constructor takes the openid; the real QQToken's constructor takes the app id.
     */
    public QQToken(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
