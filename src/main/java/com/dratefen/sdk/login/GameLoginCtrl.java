/*
 * Drives the SDK's account login over four routes: SMS phone login, QQ, WeChat and a web quick
 * login. Each server route signs its form with an MD5 signature and posts it. initData must run
 * once first, because it stores the Activity and builds the device-info object and the QQ and
 * WeChat API objects that every other method uses. Phone login takes two calls, callGetVerify and
 * then callTelLogin; QQ runs callQQLogin, then onActivityResult, BaseUiListener and Qq_Login;
 * WeChat runs callWXLogin, and Wx_Login takes the resulting code. Every server success saves a
 * LoginToken and reports through Delegate.listener.
 */
package com.dratefen.sdk.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dratefen.sdk.GameAppInfo;
import com.dratefen.sdk.HttpUtil;
import com.dratefen.sdk.HttpUtilCallback;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.callback.SdkCallbackListener;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.data.LoginToken;
import com.dratefen.sdk.mvp.imp.LoginPresenterImp;
import com.dratefen.sdk.tools.SPDataUtils;
import com.dratefen.sdk.tools.Utils;
import com.dratefen.sdk.utils.PermissionUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks report 0 for success and 1 when the server refuses or the user cancels. They report 2
 * when the response cannot be parsed or the network send fails.
 */
public class GameLoginCtrl {

    /**
     * Filled from GameAppInfo.mPhone in initData and kept in a public static field.
     */
    public static  String Phone;
    //request码
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * Shared by all instances and created in initData, so initData must precede any login call.
     * The login entry points re-query its device id each time.
     */
    public static GameAppInfo mGameAppInfo;

    private String QQPost_Url = HttpUrlConstants.QqLoginUrl;
    private String WXPost_Url = HttpUrlConstants.WxLoginUrl;
    private String Phone_Post_Url =HttpUrlConstants.MobileLoginUrl;
    private String verify_Post_Url =HttpUrlConstants.VerifyUrl;
    /**
     * Set by the nested QQ user-info callback and read later by Qq_Login.
     */
    private static String Nickname = ""; //qq昵称


    private static final String TAG = "GameLoginCtrl";
    private static final String COOKIE_PREF = "cookies_prefs";

    public static GameLoginCtrl instance;
    private Tencent mTencent;
    public static IWXAPI wx_api; //微信sdk
    /**
     * Makes initData run only once. Later calls, even with a different Activity, keep the first
     * Activity and SDK objects.
     */
    private boolean mIsInit = false;
    private BaseUiListener mIUiListener;
    private UserInfo mUserInfo;
    /**
     * These three fields are filled by BaseUiListener.onComplete from the QQ authorization
     * response and read by Qq_Login, so they hold only the latest authorization.
     */
    private String Last_qq_openid;
    private String Last_qq_access_token;
    private String Last_qq_expires_in;
    /**
     * Refreshed from mGameAppInfo at each login entry point. A null value there means the
     * permission is missing, and the permission dialog is shown instead of logging in. Wx_Login
     * and Qq_Login reuse the last value read.
     */
    private static String Imei = ""; //设备id
    private Activity activity;

    private LoginPresenterImp loginPresenterImp;

    public GameLoginCtrl() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. initData still
     * has to be called on it.
     */
    public static GameLoginCtrl getInstance() {
        if (instance == null) {
            instance = new GameLoginCtrl();
        }
        return instance;
    }

    public void initData(Activity activity) {
        if (mIsInit)
            return;
        this.activity = activity;
        mGameAppInfo = new GameAppInfo(activity);
        // getImei is called first so that the mIMEI value read next is current.
        mGameAppInfo.getImei();
        Imei =mGameAppInfo.mIMEI;
        Phone = mGameAppInfo.mPhone;
        Log.e(TAG, "imei: "+Imei);
        // The QQ and WeChat API objects are created and the WeChat app id registered here, once.
        // callQQLogin, callWXLogin and onActivityResult use them directly.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        // 通过WXAPIFactory获取实例，通过WXAPIFactory工厂，创建WXAPI的实例对象
        wx_api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        // 将APP的appid注册到微信
        wx_api.registerApp("YOUR_WX_APP_ID");

        mIsInit = true;
    }

    //请求发送验证码
    public void callGetVerify(String mobile, SdkCallbackListener<String> callback){
        // The mobile number is DES-encoded before signing, so the signature and the posted form
        // both carry the encoded value. An encoding failure reports code 1 and sends nothing.
        try {
            mobile = Utils.desEncode("YOUR_DES_KEY",mobile.trim(),true);
        }catch (Exception e){
            callback.callback(1,"");
            toast("获取验证码异常");
            return;
        }

        // The timestamp is in seconds: 1234567 ms becomes 1234. The same value must appear in both
        // the signature string and the form.
        long timestamp = System.currentTimeMillis() / 1000;
        // Keys and values are joined with no separators, in alphabetical key order, and then the
        // salt constant is appended. For example, encoded mobile M at timestamp 1234 gives
        // "mobileMtimestamp1234type1" plus the salt, and its MD5 becomes the signature.
        String signstr = "mobile" + mobile + "timestamp" + timestamp + "type1"+"YOUR_SIGN_SALT";
        String data = "mobile=" + mobile + "&timestamp=" + timestamp + "&type=1"
                + "&signature=" + md5(signstr);
        Log.d("KSK","data="+data);
        HttpUtil.httpPost(verify_Post_Url, data, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) {
                Log.e("KSK",message);
                try {
                    JSONObject obj = new JSONObject(message);
                    int code = obj.getInt("code");
                    // Only code 1 is success. The callback gets 0 then and 1 for any refusal,
                    // parse error or network failure.
                    if (code == 1) {
                        Log.d("Verify", "成功: " + message);
                        callback.callback(0,"");
                        toast(obj.optString("msg"));
                    } else {
                        toast("获取验证码异常！");
                        toast(obj.getString("msg"));
                        callback.callback(1,"");
                    }
                } catch (Exception e) {
                    Log.d("Verify", "其他错误");
                    callback.callback(1,"");
                }
            }

            @Override
            public void onHttpSendError(String message) {
                toast("获取验证码失败，当前网络不可用！");
                callback.callback(1,"");
            }
        });

    }

    //请求手机号登录
    public void callTelLogin(String mobile,String codes){
        // Re-reads the device id so that a permission granted after initData is picked up.
        mGameAppInfo.getImei();
        Imei =mGameAppInfo.mIMEI;
        if (Imei==null) { //没有授权权限
            setBuilder(activity);
            return;
        }
        String smscode = codes.trim();
        try{
            mobile = Utils.desEncode("YOUR_DES_KEY",mobile.trim(),true);
        }catch (Exception e){
            toast("获取验证码异常");
            return;
        }
        if(mobile==null){
            toast("登陆失败:手机号为空");
            return;
        }
        // Accepts only a code that is exactly six characters after trimming. For example, " 123456
        // " passes and "12345" is rejected before any request.
        if(smscode ==null || smscode.length()!=6){
            toast("登陆失败:验证码不正确");
            return;
        }
        long timestamp = System.currentTimeMillis() / 1000;
        // The signed keys are in alphabetical order: app_id, channel, mobile, smscode, timestamp,
        // type, uuid. The form lists the same pairs in another order, which only the signature
        // string cares about.
        String signstr = "app_id" + HttpUrlConstants.QUKU_APP_ID + "channel1"
                +"mobile"+mobile+"smscode"+smscode+"timestamp"+timestamp+"type1"+"uuid"+Imei
                +"YOUR_SIGN_SALT";
        String data = "mobile=" + mobile + "&smscode=" + smscode+"&uuid=" + Imei
                +"&app_id=" + HttpUrlConstants.QUKU_APP_ID +"&channel=1"
                + "&timestamp=" + timestamp+"&type=1"+ "&signature=" + md5(signstr);
        Log.d("phonelogin", "params data: " + data);
        HttpUtil.httpPost(Phone_Post_Url, data, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) {
                Log.e("KSK",message);
                try {
                    JSONObject obj = new JSONObject(message);
                    int code = obj.getInt("code");
                    if (code == 1) {
                        JSONObject mobject = new JSONObject(obj.getString("data"));
                        // These getString calls discard their values but throw when access_token
                        // or user_id is missing. The response then falls to the catch, which
                        // reports code 2.
                        mobject.getString("access_token");
                        mobject.getString("user_id");

                        LoginToken mloginToken = new LoginToken();
                        // The token is filled from the whole response, not just data, then stored
                        // under the key loginToken and published through the static User fields.
                        mloginToken.SetData(obj);
                        // 保存token用户
                        SPDataUtils.getInstance(UnityPlayer.currentActivity).setObject("loginToken",mloginToken);

                        Delegate.listener.callback(0,message);
                        User.isuser=true;
                        User.loginToken = mloginToken;
                        Log.d("phonelogin", "成功: " + message);
                    } else {
                        Delegate.listener.callback(1,message);
                        toast("登陆失败:"+obj.getString("msg"));
                        Log.d("phonelogin", "失败: " + message);
                    }
                } catch (Exception e) {
                    Delegate.listener.callback(2,message);
                    Log.d("phonelogin", "其他错误");
                }
            }

            @Override
            public void onHttpSendError(String message) {
                Delegate.listener.callback(2,message);
                toast("网络错误！请重试");
            }
        });
    }
    /**
     * QQ登陆
     */
    public void callQQLogin() {
        // mIUiListener is replaced on each attempt and must stay set, because onActivityResult
        // hands the QQ result to it.
        mGameAppInfo.getImei();
        Imei =mGameAppInfo.mIMEI;
        if (Imei==null) { //没有授权权限
            setBuilder(activity);
        } else {
            // 发起界面登陆
            mIUiListener = new BaseUiListener();
            mTencent.login(activity, "all", mIUiListener);
        }
    }

    /**
     * 微信登陆
     */
    public void callWXLogin() {
        mGameAppInfo.getImei();
        Imei =mGameAppInfo.mIMEI;
        if (Imei==null) { //没有授权权限
            setBuilder(activity);
        } else {
            if (!wx_api.isWXAppInstalled()) { // 判断是否安装了微信客户端
                toast("您还未安装微信客户端");
                return;
            }
            // The state value travels with the request. The reply is not handled in this method;
            // Wx_Login takes its code.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "fkys_wx_login";
            Log.d("wxlogin", "=========wx_api.sendReq ");
            wx_api.sendReq(req);

        }
    }

    /**
     * 没有授权，不能获取设备imei
     *
     * @param context
     */

    public void setBuilder(Context context) {
        // The dialog has only a positive button, which opens settings for the stored activity
        // rather than for the passed context. Dismissing the dialog starts no login and triggers
        // no listener callback.
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("很抱歉，应用无法获取SIM信息。请开启权限后在使用。")
                .setPositiveButton("马上授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.GoToSetting(activity);
                    }
                })
                .create()
                .show();
    }

    /**
     * QQ登录授权监听
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "QQ登录授权返回");
            // Casts the response to a JSONObject. If openid, access_token or expires_in is
            // missing, control lands in the catch below, which reports code 1.
            JSONObject jsonObject = (JSONObject) response;
            try {
                Last_qq_openid = jsonObject.getString("openid");
                Last_qq_access_token = jsonObject.getString("access_token");
                Last_qq_expires_in = jsonObject.getString("expires_in");
                // The id and token must be set on mTencent before getQQToken, so that the UserInfo
                // request is made for this user.
                mTencent.setOpenId(Last_qq_openid);//设置openid和访问token
                mTencent.setAccessToken(Last_qq_access_token, Last_qq_expires_in);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(activity.getApplicationContext(), qqToken);
                // The server login waits for the nickname: Qq_Login is called only from this
                // nested onComplete, after Nickname is set.
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        Log.e(TAG, "QQ登录授权成功");
                        final JSONObject jsonObject = (JSONObject) o;
                        try {
                            Nickname = jsonObject.getString("nickname");
                            Qq_Login();
                        } catch (JSONException e) {
                            toast("回调失败:" + e.toString());
                            Delegate.listener.callback(1, e.toString());
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e(TAG, "登录失败" + uiError.toString());
                        Delegate.listener.callback(1, "");
                        toast("登录失败:" + uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "登录取消");
                        Delegate.listener.callback(1, "取消登录");
                        toast("登录取消:");
                    }
                });
            } catch (JSONException e) {
                toast("qq登陆失败:" + e.toString());
                Delegate.listener.callback(1, "");
                e.printStackTrace();
            }
        }


        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "QQ授权失败" + uiError.toString());
            // Authorization errors and cancellation both report code 1 to the listener.
            Delegate.listener.callback(1, "");
            toast("登录失败:" + uiError.toString());
        }

        @Override
        public void onCancel() {
            Delegate.listener.callback(1, "取消登录");
            toast("登录取消:");
        }

    }

    /**
     * 授权回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的请求码
        if (requestCode == Constants.REQUEST_API) {
            // Only the QQ request code is forwarded, and the result goes to mIUiListener. That
            // field is null if callQQLogin has not run on this instance.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
    }

    /**
     * 微信登陆
     *
     * @param code 微信登录code
     */
    public void Wx_Login(String code) {
        // Uses the device id from the last read rather than reading it again. The signed keys are
        // in alphabetical order: app_id, channel, code, pid, timestamp, uuid, with channel and pid
        // fixed at 1.
        long timestamp = System.currentTimeMillis() / 1000;
        String signstr = "app_id" + HttpUrlConstants.QUKU_APP_ID + "channel1"+"code" +
                code + "pid1" + "timestamp" + timestamp + "uuid" + Imei +
                "YOUR_SIGN_SALT";
        String data = "code=" + code + "&timestamp=" + timestamp + "&channel=1"+"&app_id=" +
                HttpUrlConstants.QUKU_APP_ID + "&pid=" + "1" + "&uuid=" + Imei
                + "&signature=" + md5(signstr);
        Log.d("wxlogin", "wxlogin data: " + data);
        HttpUtil.httpPost(WXPost_Url, data, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    int code = obj.getInt("code");
                    if (code == 1) {
                        JSONObject mobject = new JSONObject(obj.getString("data"));
                        // Presence checks only: a missing access_token or user_id throws into the
                        // catch, which reports code 2.
                        mobject.getString("access_token");
                        mobject.getString("user_id");

                        LoginToken mloginToken = new LoginToken();
                        mloginToken.SetData(obj);

                        // 保存token用户
                        SPDataUtils.getInstance(UnityPlayer.currentActivity).setObject("loginToken",mloginToken);

                        Delegate.listener.callback(0,message);
                        User.isuser=true;
                        User.loginToken = mloginToken;
                        Log.d("wxlogin", "成功: " + message);
                    } else {
                        // Unlike the phone route, a server refusal here shows no toast; the caller
                        // learns of it only through code 1.
                        Delegate.listener.callback(1,message);
                        Log.d("wxlogin", "失败: " + message);
                    }
                } catch (Exception e) {
                    Delegate.listener.callback(2,message);
                    Log.d("wxlogin", "其他错误");
                }
                Log.d("wxlogin", "onHttpReceive: " + message);
            }

            @Override
            public void onHttpSendError(String message) {
                Delegate.listener.callback(2,message);
                toast("微信网络错误" + message);
            }
        });
    }




    /**
     *  快速登录点击事件
     *  参数： view
     */
    public void kuaisuView( View view) {
        // Click adapter for a View; the view argument is not used.
        kuaiSuLogin();
    }


    public void kuaiSuLogin(){
        mGameAppInfo.getImei();
        Imei =mGameAppInfo.mIMEI;
        if (Imei==null) { //没有授权权限
            setBuilder(activity);
        } else {
            // Quick login makes no HTTP call from this class. It opens the web login page with the
            // device id as the imei query parameter, giving WebLoginUrl?imei=<id>.
            String Url = HttpUrlConstants.WebLoginUrl+"?imei="+Imei;
            OpenUrl(Url);
        }
    }
    public void OpenUrl(String url){
        Log.d("OpenUrl", "url = " + url);
        // The URL goes both into a static field on CommonWebActivity and into preferences under
        // the key url, before the activity starts.
        CommonWebActivity.url = url;
        SPDataUtils.getInstance(activity).saveString("url",url);
        Intent intent = new Intent(activity, CommonWebActivity.class);
        activity.startActivity(intent);
    }

    /**
     *  QQ登录请求
     */
    public void Qq_Login() {
        long timestamp = System.currentTimeMillis() / 1000; // 获取时间戳
        // The signed keys run alphabetically from access_token to uuid. The signature covers the
        // raw Nickname, while the body carries Uri.encode(Nickname), so a nickname with spaces or
        // non-ASCII characters differs between the two.
        String signstr = "access_token" + Last_qq_access_token
                + "app_id" + HttpUrlConstants.QUKU_APP_ID + "channel1" + "expires_in"
                + Last_qq_expires_in + "openid" + Last_qq_openid + "pid" + "1" + "timestamp" + timestamp
                + "uname" + Nickname + "uuid" +Imei +  "YOUR_SIGN_SALT";
        String data = "openid=" + Last_qq_openid + "&access_token=" + Last_qq_access_token
                + "&timestamp=" + timestamp + "&expires_in=" + Last_qq_expires_in + "&channel=1"
                + "&app_id=" + HttpUrlConstants.QUKU_APP_ID + "&uname=" + Uri.encode(Nickname)
                + "&uuid="+Imei+"&pid=" + "1"+ "&signature=" + md5(signstr)  ;
        HttpUtil.httpPost(QQPost_Url, data, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) {
                Log.e("KSK",message);
                try {
                    JSONObject obj = new JSONObject(message);
                    int code = obj.getInt("code");
                    if (code == 1) {
                        JSONObject mobject = new JSONObject(obj.getString("data"));
                        mobject.getString("access_token");
                        mobject.getString("user_id");

                        LoginToken mloginToken = new LoginToken();
                        mloginToken.SetData(obj);

                        // 保存token用户
                        SPDataUtils.getInstance(UnityPlayer.currentActivity).setObject("loginToken",mloginToken);
                        // The user state is set before the listener is told of success, so a
                        // listener reading User sees the new token.
                        User.isuser=true;
                        User.loginToken = mloginToken;
                        Delegate.listener.callback(0,message);
                    } else {
                        toast("qq登陆失败");
                        Delegate.listener.callback(1,message);
                    }
                } catch (Exception e) {
                    Delegate.listener.callback(2,message);
                    toast("qq登陆错误" + e.toString());
                }
                Log.d("qqlogin", "onHttpReceive: " + message);
            }

            @Override
            public void onHttpSendError(String message) {
                Delegate.listener.callback(2,message);
                toast("QQ网络错误" + message);
            }
        });
    }


    /**
     * 显示短时Toast
     */
    public void toast(String str) {
        // Uses the application context of the stored activity, so initData must have run.
        Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }


    /*
     * 用来把字节数据作十六进计的显示
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 计算MD5值
     *
     * @param text
     * @param toUpper    false 时转为小写（HEX 本身为小写）
     * @return
     */
    @SuppressLint("DefaultLocale")
    public final static String md5(String text, boolean toUpper) {
        String result = null;
        try {
            // Any exception, such as an unavailable algorithm or charset, makes the method return
            // null instead of throwing.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(text.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            StringBuffer buf = new StringBuffer();
            for (byte b : bytes) {
                // Each byte becomes two hex digits, high nibble first. Byte -89 (0xA7) gives 10,
                // which is 'a', and 7, which is '7', so the 16 digest bytes yield 32 characters.
                // Masking with 0xF0 drops the sign extension of negative bytes before the shift.
                buf.append(HEX[(b & 0xF0) >>> 4]);
                buf.append(HEX[b & 0x0F]);
            }
            result = buf.toString();
            // HEX holds only lowercase digits and nothing converts to uppercase, so the result is
            // lowercase whatever toUpper is.
            if (!toUpper) {
                result = result.toLowerCase();
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }


    /**
     * 计算MD5值，输出小写的MD5
     *
     * @param text
     * @return
     */
    public final static String md5(String text) {
        // Every signature in this class is built through this overload, so all of them are
        // 32-character lowercase hex strings.
        return md5(text, true);
    }
}
