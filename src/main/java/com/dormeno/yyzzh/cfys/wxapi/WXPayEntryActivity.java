/*
 * Receives WeChat payment results. onCreate hands the launching intent to GamePay.pay_wx_api,
 * which calls back onResp. Only pay-type responses are inspected: success sends Delegate.payBean's
 * JSON to the Unity object AdjustSdk's RechargeSucceed method, while cancel and other errors just
 * show a toast. GamePay.instance and this activity are both finished afterwards, so
 * GamePay.instance must still be set when the result arrives.
 */
package com.dormeno.yyzzh.cfys.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dratefen.sdk.call.Delegate;
import com.dratefen.sdk.pay.GamePay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GamePay.pay_wx_api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    //支付成功
                    UnityPlayer.UnitySendMessage("AdjustSdk", "RechargeSucceed", Delegate.payBean.getJsonStr());
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) { //用户取消
                    Toast.makeText(getApplicationContext(), "取消支付",Toast.LENGTH_SHORT).show();
                } else { //支付失败
                    Toast.makeText(getApplicationContext(), "支付异常",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

        // Runs for every response type, including the ones the switch ignores.
        GamePay.instance.finish();
        finish();
    }
}
