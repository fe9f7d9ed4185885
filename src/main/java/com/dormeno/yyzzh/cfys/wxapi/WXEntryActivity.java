/*
 * Receives the WeChat OpenSDK login result. onCreate hands the launching intent to
 * GameLoginCtrl.wx_api, which calls back onResp on this activity. Denial, cancel and any other
 * error report code 1 with an empty string to Delegate.listener, while success passes the auth
 * code to GameLoginCtrl.Wx_Login.
 */
package com.dormeno.yyzzh.cfys.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.login.GameLoginCtrl;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WXEntryActivity", "================onCreate");
        // Passing this as the event handler is what routes the result into onResp below.
        GameLoginCtrl.wx_api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.e("wxlogin","授权回调");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                Delegate.listener.callback(1,"");
                GameLoginCtrl.getInstance().toast("取消授权");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.e("wxlogin","同意授权");
                GameLoginCtrl.getInstance().Wx_Login(((SendAuth.Resp) resp).code);
                break;
            default:
                Delegate.listener.callback(1,"");
                break;
        }
        // Runs on every branch, so the activity lives only for a single callback.
        finish();
    }
}
