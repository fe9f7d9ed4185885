/*
 * A lazily created singleton behind each SDK call. sdkInit restores a login saved by an earlier
 * session and records whether the network is down, then answers at once. Login and pay park their
 * listener and data in Delegate before starting their screens, and those screens answer later.
 * Logout clears both the static User state and the stored token, so the next sdkInit finds no
 * login.
 */
package com.dratefen.sdk.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dratefen.sdk.base.User;
import com.dratefen.sdk.callback.SdkCallbackListener;
import com.dratefen.sdk.data.LoginToken;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.login.GameLoginCtrl;
import com.dratefen.sdk.mvp.model.MVPPayBean;
import com.dratefen.sdk.pay.GamePay;
import com.dratefen.sdk.tools.SPDataUtils;

/**
 * The SDK's entry points, as MainUnityActivity calls them.
 */
public class GameSdkLogic {
    private static GameSdkLogic instance;

    public static GameSdkLogic getInstance() {
        if (instance == null) {
            instance = new GameSdkLogic();
        }
        return instance;
    }

    public void sdkInit(Activity activity, Object obj, SdkCallbackListener<String> listener) {
        GameLoginCtrl.getInstance().initData(activity);
        // Only a stored LoginToken counts; nothing stored, or anything else, leaves User as it
        // was.
        Object saved = SPDataUtils.getInstance(activity).getObject("loginToken");
        if (saved instanceof LoginToken) {
            User.loginToken = (LoginToken) saved;
            User.isuser = true;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // isNetError reflects the network at init time; nothing in this class updates it later.
        User.isNetError = network == null || !network.isConnected();
        // Status 0 with empty data is sent whether or not a login was restored.
        listener.callback(0, "");
    }

    public void sdkUILogin(Activity activity, SdkCallbackListener<String> listener) {
        // Stored before the screen starts because the login screens answer through
        // Delegate.listener, not through an argument.
        Delegate.listener = listener;
        activity.startActivity(new Intent(activity, GameLogin.class));
    }

    public void sdklogout(Activity activity, SdkCallbackListener<String> listener) {
        User.isuser = false;
        User.loginToken = null;
        // Null makes SPDataUtils remove the key rather than store anything.
        SPDataUtils.getInstance(activity).setObject("loginToken", null);
        listener.callback(0, "");
    }

    public void sdkApp(Activity activity, String url, SdkCallbackListener<String> listener) {
        // If no app can view the url, startActivity throws ActivityNotFoundException and the
        // listener is never called.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        listener.callback(0, url);
    }

    public void sdkPay(Activity activity, MVPPayBean payBean, SdkCallbackListener<String> listener) {
        // GamePay reads payBean in onCreate, so it must be set before startActivity.
        Delegate.payBean = payBean;
        Delegate.payListener = listener;
        activity.startActivity(new Intent(activity, GamePay.class));
    }
}
