/*
 * The pay screen: onCreate registers the WeChat API, shows the order taken from Delegate.payBean
 * and wires the back and pay buttons. pay() builds a signed form from the order and the stored
 * login token and posts it to PayUrl. On a code 1 answer it tells Delegate.payListener with status
 * 200, then starts payment with the answer's data: a WeChat PayReq when the WeChat option is
 * checked, otherwise the data's url in CommonWebActivity. Send errors, other codes and malformed
 * answers only show a toast and leave the listener unanswered.
 */
package com.dratefen.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dratefen.sdk.HttpUtil;
import com.dratefen.sdk.HttpUtilCallback;
import com.dratefen.sdk.base.User;
import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.config.HttpUrlConstants;
import com.dratefen.sdk.databinding.ActivityGamepayBinding;
import com.dratefen.sdk.login.CommonWebActivity;
import com.dratefen.sdk.login.GameLoginCtrl;
import com.dratefen.sdk.mvp.model.MVPPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * The pay screen: shows Delegate.payBean, posts the order and hands it to WeChat or Alipay.
 */
public class GamePay extends Activity {
    /**
     * Set to the newest pay screen in onCreate; this class never clears it.
     */
    public static GamePay instance;
    /**
     * Replaced by each onCreate; pay() uses it for the installed check and for sendReq.
     */
    public static IWXAPI pay_wx_api;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private ActivityGamepayBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        pay_wx_api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        pay_wx_api.registerApp(WX_APP_ID);
        binding = ActivityGamepayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Delegate.payBean must already be set, as sdkPay does before starting this screen.
        MVPPayBean bean = Delegate.payBean;
        binding.quakeTvPayProductName.setText(bean.getDes());
        binding.quakeTvPayProductPrice.setText("￥" + bean.getAmount());
        binding.quakeTvPayUsername.setText(bean.getNickname());
        binding.goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        MVPPayBean bean = Delegate.payBean;
        // With no stored login, or no data object in it, user id and token become empty strings
        // rather than failing.
        JSONObject user = User.loginToken == null ? null : User.loginToken.getJson().optJSONObject("data");
        String userId = user == null ? "" : user.optString("user_id");
        String token = user == null ? "" : user.optString("access_token");
        // Read once at click time, so the answer handler follows the choice made then even if the
        // radio buttons change while the request runs.
        final boolean wechat = binding.rbwechatpay.isChecked();
        // 1 for WeChat, 2 otherwise; the same number goes into both the signature and the form.
        int payType = wechat ? 1 : 2;
        // Seconds, not milliseconds; one value is shared by signature and form so that they agree.
        long timestamp = System.currentTimeMillis() / 1000;
        // Parameter names in alphabetical order, each followed directly by its value with no
        // separators, then the salt; the MD5 of this text is sent as signature. An amount of 6
        // enters as amount6.0, and a null extra enters as extranull.
        String signstr = "access_token" + token + "amount" + bean.getAmount() + "app_id" + HttpUrlConstants.QUKU_APP_ID
                + "extra" + bean.getExtra() + "pay_type" + payType + "product" + bean.getProduct()
                + "roleid" + bean.getRoleid() + "serverid" + bean.getServerid() + "timestamp" + timestamp
                + "user_id" + userId + "YOUR_SIGN_SALT";
        // des and nickname are posted but are not part of the signature.
        String data = "amount=" + bean.getAmount() + "&des=" + bean.getDes() + "&product=" + bean.getProduct()
                + "&roleid=" + bean.getRoleid() + "&serverid=" + bean.getServerid() + "&extra=" + bean.getExtra()
                + "&nickname=" + bean.getNickname() + "&user_id=" + userId + "&access_token=" + token
                + "&pay_type=" + payType + "&app_id=" + HttpUrlConstants.QUKU_APP_ID
                + "&timestamp=" + timestamp + "&signature=" + GameLoginCtrl.md5(signstr);
        Log.d("pay", "data: " + data);
        HttpUtil.httpPost(HttpUrlConstants.PayUrl, data, new HttpUtilCallback() {
            @Override
            public void onHttpReceive(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    // Any code other than 1 shows the server's msg and stops; a missing code or
                    // msg key throws and shows the generic payment error instead.
                    if (obj.getInt("code") != 1) {
                        toast(obj.getString("msg"));
                        return;
                    }
                    // The listener hears 200 with the whole answer as soon as the server accepts
                    // the order, before payment starts or finishes.
                    Delegate.payListener.callback(200, message);
                    JSONObject order = obj.getJSONObject("data");
                    if (wechat) {
                        // The listener has already been answered, so a missing WeChat app only
                        // shows a toast.
                        if (!pay_wx_api.isWXAppInstalled()) {
                            toast("您还未安装微信客户端");
                            return;
                        }
                        // Every PayReq field is copied from the answer's data by name; a missing
                        // key throws and shows the generic payment error.
                        PayReq req = new PayReq();
                        req.appId = order.getString("appid");
                        req.partnerId = order.getString("partnerid");
                        req.prepayId = order.getString("prepayid");
                        req.packageValue = order.getString("package");
                        req.nonceStr = order.getString("noncestr");
                        req.timeStamp = order.getString("timestamp");
                        req.sign = order.getString("sign");
                        pay_wx_api.sendReq(req);
                    } else {
                        // Must be set before the screen starts, because CommonWebActivity loads
                        // url in its onCreate.
                        CommonWebActivity.url = order.getString("url");
                        startActivity(new Intent(GamePay.this, CommonWebActivity.class));
                    }
                } catch (Exception e) {
                    toast("支付异常");
                }
            }

            @Override
            public void onHttpSendError(String message) {
                // Send failures only toast; Delegate.payListener is not called.
                toast("网络错误！请重试");
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
