/*
 * Runs the SDK login screen and offers five ways in: one-tap phone login, SMS-code login, QQ
 * authorization, WeChat authorization and a web page. Each server path sends a form-encoded POST
 * whose signature is an MD5 of the sorted key/value pairs plus a secret. When the server answers
 * with code 1, the path stores a LoginToken in preferences, sets the static User state, calls
 * Delegate.listener with status 0 and finishes the activity. If User.isuser is already true,
 * initData reports the cached token and closes without showing any UI. The screens page1, page2
 * and page3 are shown and hidden to move between the home, one-tap and account views.
 */
package com.dratefen.sdk.login;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.sdk.HttpUtil;
import com.dratefen.sdk.HttpUtilCallback;
import com.dratefen.sdk.R;
import com.dratefen.sdk.base.SdkBaseActivity;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.data.LoginToken;
import com.dratefen.sdk.mvp.imp.LoginPresenterImp;
import com.dratefen.sdk.mvp.view.MVPLoginView;
import com.dratefen.sdk.tools.SPDataUtils;
import com.dratefen.sdk.tools.Utils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GameLogin extends SdkBaseActivity implements MVPLoginView {
    /**
     * BaseUiListener.onComplete fills these three fields from the QQ authorization response, and
     * Qq_Login reads them afterwards, so they hold values only after a QQ authorization has
     * succeeded.
     */
    private String Last_qq_openid;
    private String Last_qq_access_token;
    private String Last_qq_expires_in;

    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private LinearLayout page1;
    private LinearLayout page2;
    private LinearLayout page3;
    /**
     * Every login path refreshes this from mGameAppInfo before it runs, and the value is sent to
     * the server as the uuid parameter.
     */
    private static String Imei= "";
    /**
     * initData assigns this, and the HTTP callbacks use it to close the screen once login is done.
     */
    public static GameLogin instance;
    public static IWXAPI wx_api;
    private Tencent mTencent;
    private Button goback;
    /**
     * Filled from the QQ user-info call just before Qq_Login runs. It goes into the parameters
     * URL-encoded but into the signature string raw.
     */
    private static String Nickname = "";
    private BaseUiListener mIUiListener;
    private LoginPresenterImp loginPresenterImp;
    private Button qqlogin;
    private Button wxlogin;
    private Button kuaisu;
    private final static String TAG = "GameLogin";
    private static final String COOKIE_PREF = "cookies_prefs";

    private String Qq_Post_Url = HttpUrlConstants.QqLoginUrl;
    private String Wx_Post_Url = HttpUrlConstants.WxLoginUrl;
    private String Phone_Post_Url = HttpUrlConstants.MobileLoginUrl;
    private String verify_Post_Url = HttpUrlConstants.VerifyUrl;
    private TextView benji;

    @Override
    public void processClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ API results are passed to the Tencent SDK. They go to the mIUiListener that
        // loginqq set, so the answer reaches BaseUiListener.
        if (requestCode == Constants.REQUEST_API) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getLayoutId() {
        // An already-logged-in user gets no layout, and initData then finishes the activity
        // straight away.
        if (User.isuser){
            return 0;
        }


        return R.layout.activity_gamelogin;
    }

    @Override
    public void initListener() {
        // goback only exists when the login layout was inflated, so the listener is attached only
        // in the not-logged-in case.
        if (!User.isuser){
            setTouch(goback);
        }



    }


    @Override
    public void initViews() {
        page1 = $(R.id.home);
        page2 = $(R.id.home2);
        page3 = $(R.id.home3);

        goback = $(R.id.goback);
        quake_edit_fast_phone = $(R.id.quake_edit_fast_phone);
        benji = $(R.id.benji);

        quake_tv_fast_getVerify = $(R.id.quake_tv_fast_getVerify);

        quake_edit_fast_verify = $(R.id.quake_edit_fast_verify);
    }

    @Override
    public void initData() {
        instance = this;


        if (User.isuser){
            // Replays the cached token to the caller as a success (status 0) without contacting
            // the server.
            Delegate.listener.callback(0,User.loginToken.getJson().toString());
            instance.finish();
        }
        else {
            // getImei refreshes mIMEI. The copy in Imei is the value that the requests send.
            mGameAppInfo.getImei();
            Imei = mGameAppInfo.mIMEI;

            loginPresenterImp = new LoginPresenterImp();
            loginPresenterImp.attachView(this);
            Log.e(TAG, "imei: "+Imei );
            mTencent = Tencent.createInstance("YOUR_QQ_LOGIN_APP_ID", this.getApplicationContext());


            // wxlogin reads the API object from GameLoginCtrl.wx_api, so this registration has to
            // run before any WeChat login attempt.
            GameLoginCtrl.wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_LOGIN_APP_ID", true);
            GameLoginCtrl.wx_api.registerApp("YOUR_WX_LOGIN_APP_ID");
        }





    }

    private EditText quake_edit_fast_phone;
    public void benjilogin(View view){
        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        // Without an IMEI the flow stops at setBuilder and no login page opens. userLogin,
        // loginqq, wxlogin and kuaiSuLogin use the same guard.
        if (Imei == null) {
            setBuilder(instance);
        }
        else{
            Phone = mGameAppInfo.mPhone;
            // When the device reports no phone number, the user is sent to the account page
            // (page3) instead of the one-tap page.
            if (Phone==null||Phone.isEmpty()){
                Toast.makeText(this, "您的设备或者SIM无法一键登陆，帮您跳转到账号登陆", Toast.LENGTH_SHORT).show();
                page3.setVisibility(View.VISIBLE);
                page1.setVisibility(View.GONE);
                return;
            }
            // Drops the first three characters when a plus sign is present. For example,
            // "+8613800000000" becomes "13800000000". Spaces are removed next, so "138 0000 0000"
            // also ends as "13800000000".
            if (Phone.contains("+")){
                Phone = Phone.substring(3);
            }
            Phone = Phone.replace(" ","");
            // The cleaned number stays in Phone for onelogin, which runs when the user confirms on
            // page2.
            page2.setVisibility(View.VISIBLE);
            page1.setVisibility(View.GONE);
        }




    }
    public void userLogin(View view){
        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        }
            else{
            page3.setVisibility(View.VISIBLE);
            page1.setVisibility(View.GONE);
        }

    }
    //phonelogin
    public void onelogin(View view) {
        // The timestamp is in seconds. The same value goes into both the signature string and the
        // parameters, so they must not be computed separately.
        long time = System.currentTimeMillis() / 1000;
        // Keys and values are joined in alphabetical key order and followed by the secret. smscode
        // 0 with type 2 marks the one-tap login, while usernamelogin sends type 1 with the typed
        // code.
        String signstr = "app_id"+"1"+"channel"+"1"+"mobile"+Phone+"smscode"+0+"timestamp"+time+"type"+2+"uuid"+Imei+"YOUR_SIGN_SECRET";
        String params = "mobile="+Phone+"&smscode="+0+"&uuid="+Imei+"&app_id="+1
                +"&channel="+1+"&timestamp="+time
                +"&type="+2+"&signature="+md5(signstr);
        Log.d("phonelogin", "params data: "+params);
        Log.d("phonelogin", "signstr data: "+signstr);
        HttpUtil.httpPost(Phone_Post_Url, params, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) { //回调函数的实现
                Log.e("KSK",message);
                try {
                    JSONObject object = new JSONObject(message);
                    // Code 1 is the only success value. Any other code shows the server's msg
                    // text.
                    if (object.getInt("code") == 1) {
                        LoginToken loginToken = new LoginToken();
                        loginToken.SetData(object);
                        // The token is persisted under "loginToken" using the Unity activity as
                        // context, so it can be restored outside this screen.
                        SPDataUtils.getInstance(UnityPlayer.currentActivity).setObject("loginToken",loginToken);

                        Delegate.listener.callback(0,message);
                        User.isuser = true;
                        User.loginToken = loginToken;
                        Log.d("phonelogin", "成功: "+message);
                        instance.finish();

                    } else {
                        toast("登陆失败:"+object.getString("msg"));
                        Log.d("phonelogin", "失败: "+message);
                    }

                }
                catch (Exception e){
                    Log.d("phonelogin", "其他错误");
                    toast("网络错误！请重试");
                }
            }
            @Override
            public void onHttpSendError(String message) {
                toast("网络错误！请重试");
            }
        });
    }

    private EditText quake_edit_fast_verify;
    private Button quake_tv_fast_getVerify;


    // 点击获取验证码
    public void getVerify(View view) {
        String phone = null;
        try {
            // The number is DES-encoded before sending. If encoding throws, phone stays null.
            phone = Utils.desEncode("YOUR_DES_KEY", quake_edit_fast_phone.getText().toString().trim(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long time = System.currentTimeMillis() / 1000;
        // The SMS request is signed over mobile, timestamp and type 1 only, in that key order.
        String signstr = "mobile"+phone+"timestamp"+time+"type"+1+"YOUR_SIGN_SECRET";
        String params = "mobile="+phone+"&timestamp="+time+"&type="+1+"&signature="+ md5(signstr);
        Log.d("KSK","data="+params);
        HttpUtil.httpPost(verify_Post_Url, params, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) { //回调函数的实现
                Log.e("KSK",message);
                try {
                            JSONObject object = new JSONObject(message);
                            if (object.getInt("code") == 1) {

                                // After a successful send, a 60-second countdown ticks once per
                                // second and keeps the button disabled until it ends.
                                MyCountDownTimer timer = new MyCountDownTimer(60000, 1000);
                                timer.start();
                                toast(object.getString("msg"));
                                Log.d("Verify", "成功: "+message);

                            } else {
                                Log.d("Verify", "失败: "+message);
                                toast("获取验证码失败:"+object.getString("msg"));

                            }

                }
                catch (Exception e){
                    Log.d("Verify", "其他错误");

                }
            }
            @Override
            public void onHttpSendError(String message) {
            }
        });
    }

    /**
     * Shows the remaining seconds on the verify button while the button is disabled. When the time
     * runs out, it clears the text, restores the first background and enables the button again.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            quake_tv_fast_getVerify.setBackgroundResource(R.drawable.checkcode_2);
            quake_tv_fast_getVerify.setEnabled(false);
            // Integer division truncates, so 59999 ms left is shown as "59s".
            quake_tv_fast_getVerify.setText((millisUntilFinished / 1000) + "s");

        }

        @Override
        public void onFinish() {
            quake_tv_fast_getVerify.setText("");
            quake_tv_fast_getVerify.setBackgroundResource(R.drawable.checkcode_1);
            quake_tv_fast_getVerify.setEnabled(true);
        }
    }

    public void usernamelogin(View view){

        String phone = null;
        String verify = null;

        try {
            phone = Utils.desEncode("YOUR_DES_KEY", quake_edit_fast_phone.getText().toString().trim(), true);
            verify = quake_edit_fast_verify.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // phone is null only when DES encoding threw. The code must be exactly 6 characters; for
        // example, "12345" is rejected before any request is made.
        if (phone==null){
            toast("登陆失败:手机号为空");
        }
        else if(verify==null||verify.length()!=6){
            toast("登陆失败:验证码不正确");
        }
        else {
            long time = System.currentTimeMillis() / 1000;
            // Same layout as the one-tap signature, except that it uses type 1, the typed code and
            // HttpUrlConstants.QUKU_APP_ID.
            String signstr = "app_id" + HttpUrlConstants.QUKU_APP_ID + "channel" + "1" + "mobile" + phone + "smscode" + verify + "timestamp" + time + "type" + 1 + "uuid" + Imei + "YOUR_SIGN_SECRET";
            String params = "mobile=" + phone + "&smscode=" + verify + "&uuid=" + Imei + "&app_id=" + HttpUrlConstants.QUKU_APP_ID
                    + "&channel=" + 1 + "&timestamp=" + time
                    + "&type=" + 1 + "&signature=" + md5(signstr);
            Log.d("phonelogin", "params data: " + params);
            Log.d("phonelogin", "signstr data: " + signstr);
            HttpUtil.httpPost(Phone_Post_Url, params, new HttpUtilCallback() {
                @Override
                public void onHttpReceive(String message) { //回调函数的实现
                    Log.e("KSK",message);
                    try {
                        JSONObject object = new JSONObject(message);
                        if (object.getInt("code") == 1) {
                            // data arrives as a nested JSON string. getString throws if
                            // access_token or user_id is missing, so such a reply falls into the
                            // catch block, is shown as a network error, and no token is stored.
                            JSONObject data = new JSONObject(object.getString("data"));
                            data.getString("access_token");
                            data.getString("user_id");
                            LoginToken loginToken = new LoginToken();
                            loginToken.SetData(object);
                            SPDataUtils.getInstance(UnityPlayer.currentActivity).setObject("loginToken",loginToken);
                            Delegate.listener.callback(0, message);
                            User.isuser = true;
                            User.loginToken = loginToken;
                            instance.finish();
                        } else {
                            // Unlike the other paths, a rejected SMS login is also reported to the
                            // listener, with status 1 and the raw reply.
                            Delegate.listener.callback(1,message);

                            toast("登陆失败:"+object.getString("msg"));
                            Log.d("phonelogin", "失败: " + message);
                        }

                    } catch (Exception e) {
                        Log.d("phonelogin", "其他错误");
                        toast("网络错误！请重试");
                    }
                }

                @Override
                public void onHttpSendError(String message) {
                    toast("网络错误！请重试");
                }
            });
        }
    }

    public void gameback(View view){

        this.finish();
    }


    public void loginqq(View view) {
        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        }
        else {
            // A new listener is created for each attempt and kept in the field, because
            // onActivityResult hands the SDK result to this same object.
            mIUiListener = new BaseUiListener();
            mTencent.login(this, "all", mIUiListener);

        }
    }



    public void wxlogin(View view) {

        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        }
        else {
            // This method only sends the authorization request. Wx_Login is the step that
            // exchanges the returned code with the server.
            if(!GameLoginCtrl.wx_api.isWXAppInstalled()){
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "fkys_wx_login";
            GameLoginCtrl.wx_api.sendReq(req);
        }
    }

    /**
     * Works in two stages. The first response supplies openid, token and expiry, which are applied
     * to mTencent. A UserInfo request then fetches the nickname and calls Qq_Login. Cancelling
     * closes the screen, and errors in the first stage are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "response received");

            JSONObject obj = (JSONObject) response;
            try {
                Last_qq_openid = obj.getString("openid");
                Last_qq_access_token = obj.getString("access_token");
                Last_qq_expires_in = obj.getString("expires_in");
                // The openid and token must be set before getQQToken, so that the UserInfo request
                // carries the new credentials.
                mTencent.setOpenId(Last_qq_openid);
                mTencent.setAccessToken(Last_qq_access_token,
                        Last_qq_expires_in);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(GameLogin.this.getApplicationContext(),
                        qqToken);
                mUserInfo.getUserInfo(new IUiListener() {


                    @Override
                    public void onComplete(final Object response) {
                        JSONObject obj = (JSONObject) response;
                        try {
                            Nickname = obj.getString("nickname");
                            Qq_Login();

                        } catch (JSONException e) {
                            Toast.makeText(GameLogin.this, "回调失败:" + e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(final UiError e) {
                        Log.e(TAG, "登录失败" + e.toString());

                        Toast.makeText(GameLogin.this, "登录失败:" + e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "登录取消");
                        Toast.makeText(GameLogin.this, "登录取消:", Toast.LENGTH_SHORT).show();

                    }
                });
            } catch (JSONException e) {
                Toast.makeText(GameLogin.this, "qq登陆失败:" + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
            // Cancelling the QQ dialog closes the whole login screen rather than going back to the
            // home page.
            instance.finish();
        }
    }

    private UserInfo mUserInfo;


    public void Wx_Login(String code){
        long time = System.currentTimeMillis() / 1000;
        // pid is fixed at 1 and the WeChat code is signed as received. The parameter order may
        // differ from the signature order, but the value set must be the same.
        String signstr = "app_id"+HttpUrlConstants.QUKU_APP_ID+"channel"+"1"+"code"+code+"pid"+"1"+"timestamp"+time+"uuid"+Imei+"YOUR_SIGN_SECRET";
        String params = "code="+code+"&timestamp="+time+"&channel="+"1"+"&app_id="+HttpUrlConstants.QUKU_APP_ID+"&pid="+ "1" +"&uuid="
                + Imei+"&signature="+md5(signstr);
        Log.d("wxlogin", "wxlogin data: "+params);
        Log.d("wxlogin", "signstr data: "+signstr);
        HttpUtil.httpPost(Wx_Post_Url, params, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) { //回调函数的实现
                try {
                    JSONObject object = new JSONObject(message);
                    // A non-success reply is only logged. The user sees no message and the
                    // listener is not called.
                    if (object.getInt("code") == 1) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        data.getString("access_token");
                        data.getString("user_id");
                        LoginToken loginToken = new LoginToken();
                        loginToken.SetData(object);
                        SPDataUtils.getInstance(UnityPlayer.currentActivity).setObject("loginToken",loginToken);

                        Delegate.listener.callback(0,message);
                        User.isuser = true;
                        User.loginToken = loginToken;
                        Log.d("wxlogin", "成功: "+message);
                        instance.finish();

                    } else {
                        Log.d("wxlogin", "失败: "+message);
                    }

                }
                catch (Exception e){
                    Log.d("wxlogin", "其他错误");

                }
                Log.d("wxlogin", "onHttpReceive: "+message);
            }

            @Override
            public void onHttpSendError(String message) {
                toast("微信网络错误"+message);
            }
        });
    }

    public void Qq_Login(){
        long time = System.currentTimeMillis() / 1000;
        // The signature covers Nickname unencoded, while the parameter is encoded with Uri.encode.
        // For example, a nickname containing a space is signed with the space but sent as %20.
        String signstr = "access_token"+Last_qq_access_token+"app_id"+HttpUrlConstants.QUKU_APP_ID+"channel"+"1"+"expires_in"+Last_qq_expires_in+"openid"+Last_qq_openid+"pid"+"1"+"timestamp"+time+"uname"+Nickname+"uuid"+Imei+"YOUR_SIGN_SECRET";
        String params = "openid="+Last_qq_openid+"&access_token="+Last_qq_access_token+"&timestamp="+time+"&expires_in="+Last_qq_expires_in
                +"&channel="+"1"+"&app_id="+HttpUrlConstants.QUKU_APP_ID+"&uname="+Uri.encode(Nickname)+"&uuid="
                + Imei +"&pid=1"+"&signature="+md5(signstr);
        Log.d("qqlogin", "qqlogin openid: "+Last_qq_openid);
        HttpUtil.httpPost(Qq_Post_Url, params, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) { //回调函数的实现
                Log.e("KSK",message);
                try {
                    JSONObject object = new JSONObject(message);
                    // There is no else branch, so a rejected QQ login only shows up in the log
                    // line after the try block.
                    if (object.getInt("code") == 1) {

                        JSONObject data = new JSONObject(object.getString("data"));
                        data.getString("access_token");
                        data.getString("user_id");
                        LoginToken loginToken = new LoginToken();
                        loginToken.SetData(object);
                        SPDataUtils.getInstance(UnityPlayer.currentActivity).setObject("loginToken",loginToken);
                        User.isuser = true;
                        User.loginToken = loginToken;
                        Delegate.listener.callback(0, message);

                        GameLogin.this.finish();
                    }
                }
                catch (Exception e){
                    Toast.makeText(GameLogin.this, "qq登陆错误"+e.toString(), Toast.LENGTH_SHORT).show();

                }
                Log.d("qqlogin", "onHttpReceive: "+message);
            }

            @Override
            public void onHttpSendError(String message) {
                Toast.makeText(GameLogin.this, "QQ网络错误"+message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void loginSuccess(String message,String cookie) {
    }

    @Override
    public void loginFailed(String message,String cookie) {
    }

    @Override
    public void showAppInfo(String message, String cookie) {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Hands login to a web page. The IMEI is appended as a query parameter, and this screen closes
     * once the page is started.
     */
    public void kuaiSuLogin() {

        mGameAppInfo.getImei();
        Imei = mGameAppInfo.mIMEI;
        if (Imei == null) {
            setBuilder(instance);
        }
        else {
            // The URL is passed through a static field rather than the Intent, so it must be
            // assigned before startActivity.
            CommonWebActivity.url = HttpUrlConstants.WebLoginUrl+"?imei="+Imei;
            Intent intent = new Intent(instance, CommonWebActivity.class);
            instance.startActivity(intent);
            instance.finish();
        }

    }

}
