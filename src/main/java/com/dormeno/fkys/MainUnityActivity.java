/*
 * Bridges a Unity game to a login and payment SDK. Unity calls the overridden methods, and most of
 * them forward to a GameSdkLogic, GameLoginCtrl or GameLogin singleton. Results come back later
 * through SdkCallbackListener callbacks, which relay strings to the Unity receiver with
 * UnitySendMessage. Both onCreate and init publish this object in the static instance field, and
 * getIMEI relies on init having run first. Results of the READ_PHONE_STATE request are also turned
 * into Unity messages, or into a dialog pointing to the system settings.
 */
package com.dormeno.fkys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.dratefen.game.OverrideUnityActivity;
import com.dratefen.sdk.GameAppInfo;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.call.GameSdkLogic;
import com.dratefen.sdk.callback.SdkCallbackListener;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.login.GameLoginCtrl;
import com.dratefen.sdk.mvp.model.MVPPayBean;
import com.dratefen.sdk.tools.LoggerUtils;
import com.dratefen.sdk.utils.PermissionUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class MainUnityActivity extends OverrideUnityActivity {
    private Activity mainActivity;
    /**
     * Guards init so that repeated calls from Unity do not rebuild GameAppInfo or re-run sdkInit;
     * it is never reset, so init runs at most once per activity object.
     */
    private boolean isInit = false;
    private static final String Key_GetAccountInfo = "getAccountInfo";//获取用户信息
    /**
     * Static handle to the live activity, set in both onCreate and init; showWarningDialog passes
     * it to PermissionUtil.
     */
    public static OverrideUnityActivity instance;
    /**
     * Assigned only in init, so getIMEI called before init has no object to read.
     */
    private GameAppInfo mGameAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the superclass so GameLoginCtrl sees every result this activity receives,
        // whatever the request code.
        GameLoginCtrl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init() {
        if (isInit) return;
        isInit = true;
        // Uses the activity Unity reports as current rather than this, for both GameAppInfo and
        // sdkInit.
        mainActivity = UnityPlayer.currentActivity;
        mGameAppInfo = new GameAppInfo(mainActivity);
        instance = this;
        // The callback ignores its status, so init reports nothing back to Unity.
        GameSdkLogic.getInstance().sdkInit(mainActivity, new Object(), new SdkCallbackListener<String>() {
            @Override
            public void callback(int status, String data) {
            }
        });
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        GameSdkLogic.getInstance().sdklogout(UnityPlayer.currentActivity, new SdkCallbackListener<String>() {
            @Override
            public void callback(int status, String object) {
                // Only status 0 is relayed, with the SDK's string passed to SignOut; any other
                // status is dropped without a message.
                if (status == 0) {
                    LoggerUtils.i("logout callBack succeed");
                    UnitySendMessage("AdjustSdk", "SignOut", object);
                }
            }
        });
    }

    /**
     * App下载链接
     *
     * @param url 下载连接
     */
    @Override
    public void openApp(String url) {
        GameSdkLogic.getInstance().sdkApp(UnityPlayer.currentActivity, url, new SdkCallbackListener<String>() {
            @Override
            public void callback(int status, String object) {
                // Only status 0 is logged, and nothing is sent to Unity for any status.
                if (status == 0) {
                    LoggerUtils.i("openapp callBack succeed");
                }
            }
        });
    }

    @Override
    public boolean verifyLogin() {
        return User.verifyLogin();
    }


    /**
     * 拉起登录界面，登录结果通过 LoginSucceed / LoginFail 回传给 Unity
     */
    @Override
    public void checkLogin() {
        // While User.isNetError is set, the login UI is not opened and Unity gets neither
        // LoginSucceed nor LoginFail, so no reply arrives for this call.
        if (User.isNetError) {
            return;
        }
        SdkCallbackListener<String> listener = new SdkCallbackListener<String>() {
            @Override
            public void callback(int status, String data) {
                // Status 0 passes the SDK data through. Statuses 1 and 2 both send LoginFail with
                // the status as text (status 2 sends "2") and keep the data only for the log. Any
                // other status sends nothing.
                switch (status) {
                    case 0:
                        UnitySendMessage("AdjustSdk", "LoginSucceed", data);
                        LoggerUtils.i("login callBack data : " + data);
                        break;
                    case 1:
                        UnitySendMessage("AdjustSdk", "LoginFail", status + "");
                        LoggerUtils.i("login error callBack data : " + data);
                        break;
                    case 2:
                        UnitySendMessage("AdjustSdk", "LoginFail", status + "");
                        LoggerUtils.i("login other callBack data : " + data);
                        break;
                }
            }
        };
        GameSdkLogic.getInstance().sdkUILogin(UnityPlayer.currentActivity, listener);
    }

    @Override
    public void callQQLogin() {
        GameLoginCtrl.getInstance().callQQLogin();
    }

    @Override
    public void callWXLogin() {
        GameLoginCtrl.getInstance().callWXLogin();
    }

    @Override
    public void callTelLogin(String phoneNumber, String verifyNumber) {
        GameLoginCtrl.getInstance().callTelLogin(phoneNumber, verifyNumber);
    }

    @Override
    public void callGetTelVerify(String phoneNumber) {
        GameLoginCtrl.getInstance().callGetVerify(phoneNumber, new SdkCallbackListener<String>() {
            @Override
            public void callback(int status, String object) {
                LoggerUtils.i("TelTelVerifyResult : " + object);
                // Unity gets "1" for status 0 and "0" for any other status, so the SDK's detail
                // text only reaches the log.
                if (status == 0)
                    UnitySendMessage("AdjustSdk", "TelTelVerifyResult", "1");
                else
                    UnitySendMessage("AdjustSdk", "TelTelVerifyResult", "0");
            }
        });
    }

    @Override
    public void callTelQuickLogin() {
        GameLogin.instance.kuaiSuLogin();
    }

    @Override
    public void callOpenUrl(String url) {

        // Delegate.listener is a static slot, so this empty callback replaces whatever listener
        // was set before, and anything delivered to it is ignored.
        Delegate.listener = new SdkCallbackListener<String>() {
            @Override
            public void callback(int status, String data) {

            }
        };
        GameLoginCtrl.getInstance().OpenUrl(url);
    }


    @Override
    public void getPay(String payMent) {
        try {
            // Every key read below must be present: getDouble and getString throw JSONException on
            // a missing key, or on a non-numeric amount, which the catch logs, and then sdkPay is
            // never called.
            JSONObject jsonObject = new JSONObject(payMent);
            Log.d("pay", payMent);
            MVPPayBean pay = new MVPPayBean();
            pay.setAmount(jsonObject.getDouble("amount"));
            pay.setDes(jsonObject.getString("productName"));
            pay.setProduct(jsonObject.getString("description"));
            pay.setRoleid(jsonObject.getString("game_roleid"));
            pay.setServerid(jsonObject.getString("serverid"));
            pay.setExtra(jsonObject.getString("extra"));
            pay.setNickname(jsonObject.getString("nickname"));
            pay.setJsonStr(payMent);
            GameSdkLogic.getInstance().sdkPay(UnityPlayer.currentActivity, pay, new SdkCallbackListener<String>() {
                @Override
                public void callback(int status, String object) {
                    // Only status 200 is logged; this callback sends no result to Unity.
                    switch (status) {
                        case 200:
                            LoggerUtils.i("pay callBack data : " + object);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("拉起支付", e.toString());
        }
    }

    /**
     * Relays a tracking string to the StatisticsPoint handler on the Unity side.
     */
    private void statisticsPoint(String logCardPoint) {
        UnitySendMessage("AdjustSdk", "StatisticsPoint", logCardPoint);
    }

    /**
     * debug请求接口
     *
     * @param isOpen 是否使用debug服务器
     */
    @Override
    public void debugMode(boolean isOpen) {
        HttpUrlConstants.debugMode(isOpen);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void RequestPermission(String[] perms, int requestCode) {
        Log.d("fkys", "======RequestPermission=============" + requestCode);
        // Requests READ_PHONE_STATE under the caller's requestCode; onRequestPermissionsResult
        // acts on the outcome only when that code is 928756.
        requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("fkys", "======onRequestPermissionsResult=============" + requestCode);
        // Any other request code is ignored after the superclass call.
        switch (requestCode) {
            case 928756:
                Log.d("fkys", "======onRequestPermissionsResult=============>>>>");
                for (int i = 0; i < permissions.length; i++) {
                    String perm = permissions[i];
                    // Entries are matched by index, so grantResults[i] belongs to permissions[i];
                    // permissions other than READ_PHONE_STATE are skipped.
                    if (perm.equals("android.permission.READ_PHONE_STATE")) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // On a grant, Unity receives the permission name through its
                            // onRequestPermissionsResult handler.
                            UnitySendMessage("AdjustSdk", "onRequestPermissionsResult", perm);

                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            // denied permanently: point the user to the settings
                            showWarningDialog(permissions[i]);
                        } else {
                            // Denied while the system would still show a rationale: Unity receives
                            // onPermissionsFail and can choose to ask again.
                            UnitySendMessage("AdjustSdk", "onPermissionsFail", perm);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The positive button opens the app's system settings via PermissionUtil. The negative button
     * sends onPermissionsFail to Unity and leaves any further handling to the game.
     */
    private void showWarningDialog(String perm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("为了保证游戏正常运行，需要您在设置中勾选如下权限：电话权限（读取手机状态、移动网络信息）。");
        builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PermissionUtil.GoToSetting(instance);
            }
        });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UnitySendMessage("AdjustSdk", "onPermissionsFail", perm);
            }
        });
        builder.show();
    }


    @Override
    public String getIMEI() {
        // getImei is called for its effect of filling mIMEI, which is then returned.
        mGameAppInfo.getImei();
        return mGameAppInfo.mIMEI;
    }
}
