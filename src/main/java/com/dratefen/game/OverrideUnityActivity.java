/*
 * Abstract Unity activity that re-declares the SDKInterface calls as abstract methods for a
 * subclass to implement, and adds a logging wrapper around UnityPlayer.UnitySendMessage. The
 * shared static instance is never assigned in this class, so a subclass has to set it before it is
 * used.
 */
package com.dratefen.game;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public abstract class OverrideUnityActivity extends UnityPlayerActivity implements SDKInterface{
    protected static OverrideUnityActivity instance;

    public abstract void openApp(String packName);

    public abstract void callTelLogin(String phone, String code);

    public abstract void callTelQuickLogin();

    public abstract void callGetTelVerify(String phone);

    public abstract void callWXLogin();

    public abstract void callQQLogin();

    public abstract void callOpenUrl(String url);

    public abstract void init();

    public abstract void debugMode(boolean isDebug);

    public abstract void checkLogin();

    public abstract void logout();

    public abstract void getPay(String json);

    public abstract boolean  verifyLogin();


    /**
     * Logs only the function name, then forwards the game object, method and message to Unity
     * unchanged.
     */
    protected void UnitySendMessage(String game, String function, String message){
        Log.d("UnitySendMessage:", function);
        UnityPlayer.UnitySendMessage(game, function, message);
    }
}
