/*
 * Native login, payment, URL and device calls exposed to the Unity side; OverrideUnityActivity
 * declares them abstract.
 */
package com.dratefen.game;

public interface SDKInterface {
    void openApp(String packName);
    void callTelLogin(String phone, String code);
    void callTelQuickLogin();
    void callGetTelVerify(String phone);
    void callWXLogin();
    void callQQLogin();
    void callOpenUrl(String url);
    void getPay(String json);
    void debugMode(boolean isDebug);
    void checkLogin();
    void logout();
    void init();
    String getIMEI();
}
