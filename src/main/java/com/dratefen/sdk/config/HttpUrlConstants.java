/*
 * The SDK server's endpoint URLs, kept as mutable statics and all built from one host by
 * debugMode; the static block fills them from the release host when the class loads.
 */
package com.dratefen.sdk.config;

/**
 * The SDK server's URLs. GameLoginCtrl and GameLogin copy them when they are created, so
 * debugMode must be called before init.
 */
public class HttpUrlConstants {
    /**
     * Sent as app_id in GamePay's pay form and signature.
     */
    public static final int QUKU_APP_ID = 2;
    public static final String RELEASE_HOST = "https://sdk.game-portal.example/";
    /** The debug server: the stand-in server on this machine. */
    public static String DEBUG_HOST = "http://localhost:8080/";

    public static String VerifyUrl;
    public static String MobileLoginUrl;
    public static String WxLoginUrl;
    public static String QqLoginUrl;
    public static String WebLoginUrl;
    public static String PayUrl;

    static {
        debugMode(false);
    }

    public static void debugMode(boolean isDebug) {
        // Each call rebuilds all six URLs from the chosen host, so a change to DEBUG_HOST only
        // takes effect at the next debugMode(true).
        String host = isDebug ? DEBUG_HOST : RELEASE_HOST;
        VerifyUrl = host + "sdk/verify";
        MobileLoginUrl = host + "sdk/login/mobile";
        WxLoginUrl = host + "sdk/login/wx";
        QqLoginUrl = host + "sdk/login/qq";
        WebLoginUrl = host + "sdk/weblogin";
        PayUrl = host + "sdk/pay";
    }
}
